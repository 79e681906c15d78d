/*
 * Shows the database's languages, ordered by their position, in a list. The adapter gets this
 * screen's intent, so it can read the extras the caller passed.
 */
package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.LanguageAdapter;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;

/**
 * Lists the languages to choose from; the "isSecond" extra tells which language is chosen.
 */
public class SelectLanguage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which fills the wordRepository used below for
        // the database.
        setContentView(R.layout.lecture_select_layout);
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarHelper.setupToolbar(toolbar, (ImageView) findViewById(R.id.rate_toolbar),
                (ImageView) findViewById(R.id.share_toolbar), getApplicationContext(), this);

        RecyclerView languageList = findViewById(R.id.lectureRecycleView);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(new LanguageAdapter(wordRepository.getDatabase().getLanguages(), getIntent()));
    }
}
