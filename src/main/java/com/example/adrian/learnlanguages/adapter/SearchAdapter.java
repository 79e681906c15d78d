/*
 * Shows search-result words as rows with native and foreign text, and expands the selected row
 * into a strip of actions: favorite, copy, share, full screen and a word-list screen. The
 * selection is kept in the static AppSettings.selectedItem, and selectItem refreshes both the
 * previous and the new row so only one stays highlighted. createHolder loads the AppSettings
 * instance and the favorite id list that binding reads, so session and favoriteIds are set before
 * the first bind. While the app is locked, rows past a free share of the list show a locked text
 * instead of the foreign text, and a per-word score is shown when scores are visible.
 */
package com.example.adrian.learnlanguages.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.FullScreenActivity;
import com.example.adrian.learnlanguages.activity.WordsAllActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    protected List<Word> items;
    protected Activity activity;
    /**
     * -1 means the next bind of the selected row should expand its action strip; that bind sets it
     * back to 0.
     */
    protected int selectedPosition = 0;
    protected AppSettings session;
    /**
     * Copy of the "favorites" preference list, reread after each favorite toggle.
     */
    ArrayList<Integer> favoriteIds;

    public SearchAdapter(Activity activity, List<Word> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    int getFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            return R.drawable.ic_favorite_black_24dp;
        }
        return R.drawable.ic_favorite_border_black_24dp;
    }

    public SearchAdapter.SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_layout,
                parent, false);
        // Both are reloaded for each new holder; binds of reused holders use the list as last
        // loaded or toggled.
        session = AppSettings.getInstance(activity);
        favoriteIds = session.getPreferences().getIntList("favorites");
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchResult((SearchAdapter.SearchViewHolder) holder, position);
    }

    public void bindSearchResult(final SearchAdapter.SearchViewHolder holder, final int position) {

        final Word saved = items.get(position);
        holder.fromText.setText(saved.getNativeText());

        // Integer division sets the free limit: with 30 results and a divisor of 3, rows from
        // position 10 on show the locked text while locked.
        if (position >= items.size() / AppSettings.getFreeDivisor() && AppSettings.isLocked()) {
            holder.toText.setText(AppSettings.lockedText);
        } else {
            holder.toText.setText(saved.getForeignText());
        }
        // Both texts are made visible first because holders are reused; then hiddenSide 1 hides
        // the native text and any other nonzero value hides the foreign text, keeping its space in
        // the layout.
        holder.fromText.setVisibility(View.VISIBLE);
        holder.toText.setVisibility(View.VISIBLE);
        if (AppSettings.hiddenSide != 0) {
            (AppSettings.hiddenSide == 1 ? holder.fromText : holder.toText).setVisibility(View.INVISIBLE);
        }
        holder.favoriteIcon.setImageResource(getFavoriteIcon(favoriteIds.contains(saved.getId())));
        holder.favoriteIcon.setColorFilter(ContextCompat.getColor(activity, R.color.favorites));
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles membership, then the list is reread so the icon reflects the
                // stored state rather than a guess.
                if (favoriteIds.contains(saved.getId())) {
                    session.getPreferences().removeFromList(saved.getId(), "favorites");
                } else {
                    session.addFavorite(saved.getId());
                }
                favoriteIds = session.getPreferences().getIntList("favorites");
                holder.favoriteIcon.setImageResource(getFavoriteIcon(favoriteIds.contains(saved.getId())));
                holder.favoriteIcon.setColorFilter(ContextCompat.getColor(activity, R.color.favorites));
                // Setting -1 before selectItem makes the rebind of this row open its action strip.
                selectedPosition = -1;
                selectItem(position);
                AppSettings.favoritesChanged = true;
                AppSettings.logEvent("Search", "AddToFavorites");
            }
        });
        holder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The foreign text is copied as plain text under the label "text".
                ClipData myClip = ClipData.newPlainText("text", saved.getForeignText());
                clipboardManager.setPrimaryClip(myClip);
                Toast.makeText(activity.getApplicationContext(), "Text copied", Toast.LENGTH_SHORT).show();
                AppSettings.logEvent("Search", "CopyText");
            }
        });
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, saved.getForeignText());
                activity.startActivity(Intent.createChooser(sendIntent, "Share"));
                AppSettings.logEvent("Search", "ShareText");
            }
        });
        holder.fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.logEvent("Search", "ShowFullScreen");
                // The event is logged before the check, but empty foreign text opens no screen.
                if (saved.getForeignText().length() > 0) {
                    Intent intent = new Intent(activity, FullScreenActivity.class);
                    intent.putExtra("text", saved.getForeignText());
                    activity.startActivity(intent);
                }
            }
        });
        // Other rows always collapse; the selected row's strip is forced open only when
        // selectedPosition is -1, otherwise it keeps the visibility the reused view already had.
        if (AppSettings.selectedItem == position) {//if this is the selected item
            holder.foregroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.selected));
            if (selectedPosition == -1) {
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.fromText.setVisibility(View.VISIBLE);
                holder.toText.setVisibility(View.VISIBLE);
                // Reset so later rebinds of this row, for example while scrolling, do not force
                // the strip open again.
                selectedPosition = 0;
            }
        } else {
            holder.secondLayout.setVisibility(View.GONE);
            holder.foregroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        if (session.isScoreVisible()) {
            holder.numberText.setVisibility(View.VISIBLE);
            int point = session.getScore(saved);
            // A score of -1 means the word has none, so the number is hidden even when scores are
            // visible.
            if (point == -1) {
                holder.numberText.setVisibility(View.GONE);
            } else {
                holder.numberText.setText(String.valueOf(point));
            }
        } else {
            holder.numberText.setVisibility(View.GONE);
        }
        holder.wordsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WordsAllActivity.class);
                intent.putExtra("id", saved.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public SearchAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //method used for selecting a different phrase
    public void selectItem(int position) {

        // The session records the word's id, while the static selectedItem holds the adapter
        // position.
        session.selectWord(items.get(position).getId());
        AppSettings.lastSelectedItem = AppSettings.selectedItem;//keep track of last selected item
        notifyItemChanged(AppSettings.lastSelectedItem);//refresh old item
        AppSettings.selectedItem = position;
        notifyItemChanged(position);//refresh selected item
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView fromText, toText, numberText;
        public ImageView favoriteIcon;
        public ImageView copyIcon, shareIcon, fullScreenIcon, imageIcon, wordsIcon, learnedIcon;
        public ConstraintLayout foregroundLayout, secondLayout;

        public SearchViewHolder(View view) {
            super(view);
            fromText = view.findViewById(R.id.textFrom);
            toText = view.findViewById(R.id.textTo);
            favoriteIcon = view.findViewById(R.id.speakButton);
            learnedIcon = view.findViewById(R.id.isLearned);
            copyIcon = view.findViewById(R.id.copyImage);
            shareIcon = view.findViewById(R.id.shareImage);
            fullScreenIcon = view.findViewById(R.id.imageView34);
            foregroundLayout = view.findViewById(R.id.view_foreground);
            secondLayout = view.findViewById(R.id.second_foreground);
            numberText = view.findViewById(R.id.textView40);
            wordsIcon = view.findViewById(R.id.imageView40);
            imageIcon = view.findViewById(R.id.imageView);
        }
    }
}
