/*
 * Shows lectures in a RecyclerView, one row each with its number, word count and two progress bars
 * on a 0–100 scale. onCreateViewHolder inflates the row and also fetches the AppSettings instance
 * into appManager, which bindLecture then reads, so a row must be created before any bind. Tapping
 * a row loads the lecture's words through LectureLoader and opens them in a nested list inside the
 * row. The play button loads the words only if none are present yet, then hands this adapter and
 * the row position to GameLauncher.
 */
package com.example.adrian.learnlanguages.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.GameLauncher;
import com.example.adrian.learnlanguages.helpers.LectureLoader;

import java.util.List;

public class LectureAdapter extends RecyclerView.Adapter{
    /**
     * Stays null until the first createLectureViewHolder call; bindLecture dereferences it, so it
     * relies on RecyclerView creating a holder before binding one.
     */
    AppSettings appManager;
    private Activity activity;

    private List<Lecture> lectures;

    public LectureAdapter(Activity activity, List<Lecture> lectures) {
        this.activity = activity;
        this.lectures = lectures;
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    public LectureViewHolder createLectureViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lecture_item_layout, parent, false);
        // Fetched again on every inflate rather than once in the constructor.
        appManager = AppSettings.getInstance(activity);

        return new LectureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLecture((LectureViewHolder)holder, position);
    }

    /**
     * Payload binds pass through bindLecturePayloads to the RecyclerView.Adapter default, which
     * calls onBindViewHolder(holder, position), so they end up in bindLecture as a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindLecturePayloads((LectureViewHolder)holder, position, payloads);
    }

    public void bindLecture(final LectureViewHolder holder, final int position) {
        // A one-element array lets the anonymous listeners below swap in the word-loaded lecture,
        // which a plain final local would not allow.
        final Lecture[] lecture = {lectures.get(position)};

        // Numbering is 1-based, so position 0 shows as "Lecture 1".
        holder.titleView.setText("Lecture " + (position + 1));
        holder.countView.setText(String.valueOf(lecture[0].getWordCount()));

        // A last score of -1 marks a lecture that was never scored; the second bar then shows 0.
        if (lecture[0].getLastScore() != -1) {
            holder.secondProgressBar.setProgress(lecture[0].getLastScorePercent());
        } else {
            holder.secondProgressBar.setProgress(0);
        }

        // Overall progress comes from preferences keyed by the lecture id rather than from the
        // Lecture object itself.
        holder.progressBar.setProgress(appManager.getPreferences().getLectureProgress(lecture[0].getId()).getPercent());

        // Recycled holders may still have an open word panel from another lecture, so every bind
        // collapses it.
        holder.backgroundLayout.setVisibility(View.GONE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reloads the words and builds a new SearchAdapter and layout manager
                // for the nested list.
                lecture[0] = LectureLoader.getInstance(appManager).loadWords(lecture[0]);
                SearchAdapter adapter = new SearchAdapter(activity, lecture[0].getWords());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                holder.wordsRecycler.setLayoutManager(layoutManager);
                holder.wordsRecycler.setAdapter(adapter);
                holder.backgroundLayout.setVisibility(View.VISIBLE);
                AppSettings.logEvent("Lecture", "LecturePressed");
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The load is skipped when a row tap has already filled the words.
                if (lecture[0].getWords().size() == 0) {
                    lecture[0] = LectureLoader.getInstance(appManager).loadWords(lecture[0]);
                }
                new GameLauncher(activity, LectureAdapter.this, position).start();
                AppSettings.logEvent("Lecture", "StartGames");
            }
        });
    }

    public void bindLecturePayloads(LectureViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLectureViewHolder(parent, viewType);
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    public class LectureViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        ProgressBar progressBar;
        ProgressBar secondProgressBar;
        Button playButton;
        ConstraintLayout container;
        LinearLayout backgroundLayout;
        RecyclerView wordsRecycler;

        public LectureViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.lecture_main);
            titleView = itemView.findViewById(R.id.textView45);
            countView = itemView.findViewById(R.id.textView46);
            backgroundLayout = itemView.findViewById(R.id.background_layout);
            wordsRecycler = itemView.findViewById(R.id.words_recycler);
            playButton = itemView.findViewById(R.id.button15);
            progressBar = itemView.findViewById(R.id.progressBar2);
            secondProgressBar = itemView.findViewById(R.id.progressBar3);

            // With a maximum of 100, percent values map directly, so a value of 45 fills 45% of
            // the bar.
            progressBar.setMax(100);
            secondProgressBar.setMax(100);
        }
    }
}
