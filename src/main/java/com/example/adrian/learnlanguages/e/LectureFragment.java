/*
 * Shows the lectures of the current game in a RecyclerView through LectureAdapter. onCreateView
 * inflates the layout, fetches AppSettings and attaches the adapter, so loadLectures can only be
 * called after it, since it uses appManager, lectureAdapter and lectureList. The lectures field is
 * the same list object the adapter holds, so loadLectures refills it in place, notifies the
 * adapter and scrolls back to the top. The list's scroll listener clears scrollReady for one
 * second each time the bottom is reached.
 */
package com.example.adrian.learnlanguages.e;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.LectureAdapter;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.helpers.AppSettings;

import java.util.ArrayList;

public class LectureFragment extends BaseFragment {
    View rootView;
    // elements
    TextView headerText;
    RecyclerView lectureList;
    // list of lectures
    ArrayList<Lecture> lectures = new ArrayList<>();
    LectureAdapter lectureAdapter;
    RecyclerView.LayoutManager layoutManager;
    AppSettings appManager;
    Context appContext;
    /**
     * Cleared when the list reaches its bottom and set again one second later by the scroll
     * listener.
     */
    boolean scrollReady = true;

    private void setupLectureList() {
        // The adapter receives the lectures field itself, so later refills show up after a notify
        // and the list is never replaced.
        lectureAdapter = new LectureAdapter(getActivity(), lectures);

        // setting up lectureList
        layoutManager = new LinearLayoutManager(getContext());
        lectureList.setLayoutManager(layoutManager);
        lectureList.setItemAnimator(new DefaultItemAnimator());
        lectureList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        lectureList.setAdapter(lectureAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lecture_layout, container, false);

        appManager = AppSettings.getInstance(getActivity());
        appContext = getActivity().getApplicationContext();

        // setting up header
        headerText = rootView.findViewById(R.id.textView8);
        lectureList = rootView.findViewById(R.id.fragment_list);
        lectureList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once the list can no longer scroll down, the flag is cleared and restored one
                // second later; further bottom hits within that second start no new timer.
                if (!recyclerView.canScrollVertically(1)) {
                    if (scrollReady) {
                        scrollReady = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollReady = true;
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Runs after lectureList is found, since it attaches the adapter to it.
        setupLectureList();

        // setting up gridLayout
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);

        return rootView;
    }

    /**
     * The filter argument is not used; every lecture of currentGameId is loaded.
     */
    public void loadLectures(String filter) {
        lectures.clear();
        // A null result leaves the list empty; the adapter is still notified so stale rows
        // disappear.
        ArrayList<Lecture> results = appManager.getLectures(AppSettings.currentGameId);
        if (results != null)
            lectures.addAll(results);
        lectureAdapter.notifyDataSetChanged();
        // Every reload returns the list to its first lecture.
        lectureList.scrollToPosition(0);
    }
}
