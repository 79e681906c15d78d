/*
 * Lists the words of one lecture, chosen by the int extra "id" of the launching intent, in a
 * vertical RecyclerView with dividers through a SearchAdapter. Without that extra the screen
 * closes at once.
 */
package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.SearchAdapter;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;

import java.util.ArrayList;

public class WordsAllActivity extends BaseActivity {
    ArrayList<Word> words = new ArrayList<>();
    RecyclerView recyclerView;
    private SearchAdapter adapter;

    /**
     * Without the extra, this returns before the adapter and toolbar are set up.
     */
    void loadWords(){

        recyclerView = findViewById(R.id.lectureRecycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        if(!getIntent().hasExtra("id")) {
            finish();
            return;
        }

        int id = getIntent().getIntExtra("id", 0);

        // Words for the lecture id come from wordRepository's database; the result is kept in
        // words and passed to the adapter.
        words = wordRepository.getDatabase().getWordsForLecture(id);
        adapter = new SearchAdapter(this, words);

        recyclerView.setAdapter(adapter);

        setupToolbar();
    }

    /**
     * Shows the back arrow and lets ToolbarHelper wire the rate and share icons; unlike the game
     * screens, no title or subtitle is set here.
     */
    void setupToolbar(){

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button

        ImageView rateButton = findViewById(R.id.rate_toolbar);
        ImageView shareButton = findViewById(R.id.share_toolbar);

        ToolbarHelper.setupToolbar(toolbar, rateButton, shareButton, getApplicationContext(), this);
    }

    @Override
    public void onBackPressed(){
        // Runs the default back action and then calls finish as well.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadWords runs after the content view is set, so its view lookups find this layout.
        setContentView(R.layout.lecture_select_layout);
        super.onCreate(savedInstanceState);
        loadWords();
    }
}
