/*
 * Shows Exercise items as cards and forwards user actions to one registered ItemClickListener: a
 * tap reports toggle false, a long press reports toggle true. Each card carries its Exercise as a
 * view tag, so the handlers report whatever item the card was last bound to, not a position
 * captured earlier. setListener has to be called before any card is touched, because the handlers
 * call the listener without a null check. Names are shortened for display, and each card's image
 * is found from its drawable name at bind time.
 */
package com.example.adrian.learnlanguages.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.model.Exercise;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * The same callback serves both gestures; the boolean tells them apart.
     */
    public interface ItemClickListener {
        void onItemAction(Exercise item, boolean toggle);
    }
    private ItemClickListener listener;
    private Context context;
    private ArrayList<Exercise> items;
    public MenuAdapter(Context context, ArrayList<Exercise> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(MenuAdapter.MenuViewHolder holder, int position) {
        bindMenuItem(holder, position);
    }
    public class MenuViewHolder extends RecyclerView.ViewHolder{
        CardView card;
        ImageView image;
        TextView text;
        public MenuViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.menuCard1);
            image = itemView.findViewById(R.id.menuImage1);
            text = itemView.findViewById(R.id.menuText1);
        }
    }
    public MenuViewHolder createMenuViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);
        return new MenuAdapter.MenuViewHolder(view);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindMenuItem(MenuViewHolder holder, final int position) {
        // The card is made visible on every bind, so a recycled card never stays hidden.
        holder.card.setVisibility(View.VISIBLE);

        String subject = items.get(position).name;
        // Names up to 24 characters are shown whole; longer ones keep their first 22 characters
        // plus "...", so a 30-character name becomes 25 characters.
        holder.text.setText(subject.length() < 25 ? subject :
                subject.substring(0, 22) + "...");

        // getIdentifier looks the drawable up by its name string and returns 0 when no drawable
        // has that name.
        int resID = context.getResources().getIdentifier(
                items.get(position).image, "drawable", context.getPackageName());
        holder.image.setImageResource(resID);
        // Only the item with id "-110" gets the favorites color; any other item gets a null tint
        // list, which also clears a tint left on a recycled card.
        ImageViewCompat.setImageTintList(holder.image, items.get(position).id.equals("-110") ?
                ColorStateList.valueOf(context.getResources().getColor(R.color.favorites)) : null);
        // The tag is refreshed on each bind so both handlers read the item currently shown.
        holder.card.setTag(items.get(position));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction((Exercise) v.getTag(), false);
            }
        });

        holder.card.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                listener.onItemAction((Exercise) v.getTag(), true);
                // The long press is consumed, so releasing the card does not also click it.
                return true;
            }
        });

    }
}
