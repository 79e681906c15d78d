/*
 * Shows a list of exercises as cards with a name and an image, and reports a tapped card's
 * exercise to a listener. onCreateViewHolder delegates to createHolder to inflate each card, and
 * onBindViewHolder casts to GameViewHolder and fills it in bindGameItem. Each image is looked up
 * by name among the app's drawables. The click handler calls the listener directly, so setListener
 * must be called before any card is tapped.
 */
package com.example.adrian.learnlanguages.adapter;

import android.content.Context;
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

public class GameSelectAdapter extends RecyclerView.Adapter {
    private ArrayList<Exercise> games;
    private Context context;
    private OnGameSelectedListener listener;

    public void setListener(OnGameSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGameSelectedListener {
        void onGameSelected(Exercise exercise);
    }

    public GameSelectAdapter(Context context, ArrayList<Exercise> games) {
        this.context = context;
        this.games = games;
    }


    @Override
    public int getItemCount() {
        return games.size();
    }

    public GameSelectAdapter.GameViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_select_item,
                parent, false);
        return new GameSelectAdapter.GameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGameItem((GameSelectAdapter.GameViewHolder) holder, position);
    }

    public void bindGameItem(GameSelectAdapter.GameViewHolder holder, int position) {
        final Exercise e = games.get(position);
        holder.gameText.setText(e.name);
        // e.image is a drawable resource name; getIdentifier returns 0 when no drawable has that
        // name.
        int id = context.getResources().getIdentifier(e.image, "drawable", context.getPackageName());
        holder.gameImage.setImageResource(id);
        // The exercise is stored on the card as its tag and read back from the clicked view, so a
        // recycled card reports the item it currently shows.
        holder.gameCard.setTag(e);
        holder.gameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGameSelected((Exercise) v.getTag());
            }
        });
    }

    @Override
    public GameSelectAdapter.GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        ImageView gameImage;
        TextView gameText;
        CardView gameCard;

        public GameViewHolder(View view) {
            super(view);
            gameImage = view.findViewById(R.id.gameImage);
            gameText = view.findViewById(R.id.gameText);
            gameCard = view.findViewById(R.id.gameCard);
        }
    }
}
