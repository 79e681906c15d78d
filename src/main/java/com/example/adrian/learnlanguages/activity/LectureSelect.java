package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.LectureAdapter;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;
import com.example.adrian.learnlanguages.model.Lecture;

import java.util.ArrayList;

public class LectureSelect extends BaseActivity {
    ArrayList<Lecture> lectures = new ArrayList<>();

    RecyclerView lectureList;
    private LectureAdapter lectureAdapter;

    // Loads lectures into the lectureRecycleView
    void loadLectures() {
        // Loads layout of the recycle view
        lectureList = findViewById(R.id.lectureRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lectureList.setLayoutManager(manager);
        lectureList.setItemAnimator(new DefaultItemAnimator());
        lectureList.addItemDecoration(new DividerItemDecoration(
                LectureSelect.this,
                DividerItemDecoration.VERTICAL));

        // Loads lectures
        lectures = wordRepository.getLectures(AppSettings.currentGameId);

        // Display toast if no internet connection
        if (lectures == null) {
            Toast.makeText(LectureSelect.this, "No internet connection", Toast.LENGTH_SHORT).show();
            // Pending requests are dropped so no response arrives for a finishing screen.
            wordRepository.getApiClient().cancelRequests();
            // finish does not return from this method, so the adapter below is still built, with a
            // null list.
            finish();
        }

        lectureAdapter = new LectureAdapter(LectureSelect.this, lectures);
        lectureList.setAdapter(lectureAdapter);
    }

    /** Applies some properties to the toolbar */
    void setupToolbar() {
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Texts are reloaded before each read so the title and subtitle use the current language.
        AppSettings.loadTexts(getApplicationContext());
        setTitle(AppSettings.titleItem.name);
        AppSettings.loadTexts(getApplicationContext());
        toolbar.setSubtitle(AppSettings.subtitleItem.name);

        ToolbarHelper.setupToolbar(toolbar, findViewById(R.id.rate_toolbar),
                findViewById(R.id.share_toolbar),
                getApplicationContext(), this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use this layout
        setContentView(R.layout.lecture_select_layout);
        // The base onCreate runs after the layout is set, so loadLectures can find the recycler
        // view.
        super.onCreate(savedInstanceState);

        // Loads lectures to the view
        loadLectures();

        // Setup toolbar
        setupToolbar();
    }
}
