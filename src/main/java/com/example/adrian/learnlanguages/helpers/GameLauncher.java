package com.example.adrian.learnlanguages.helpers;

import android.app.Activity;

import com.example.adrian.learnlanguages.adapter.LectureAdapter;

/**
 * Starts the chosen game on the lecture of one row of a lecture list.
 */
public class GameLauncher {

    private Activity activity;
    private LectureAdapter adapter;
    private int position;

    public GameLauncher(Activity activity, LectureAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The adapter's lectures are read when the game starts, so the list is the current one; this
     * activity becomes the one that starts the game screen.
     */
    public void start() {
        GameManager.getInstance(activity).startGame(adapter.getLectures(), position);
    }
}
