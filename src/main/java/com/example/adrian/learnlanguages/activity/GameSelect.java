/*
 * Lists in a vertical RecyclerView the exercises that the repository database returns for the key
 * "7500", and turns a tap on one into a game choice. The tapped exercise's id is mapped to a game
 * activity class, and both are stored in static AppSettings fields instead of Intent extras.
 * LectureSelect is then started with a plain Intent and reads the game id back from AppSettings.
 * The toolbar is configured last, taking its title and subtitle from AppSettings after loadTexts
 * has run.
 */
package com.example.adrian.learnlanguages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.games.ListenWrite;
import com.example.adrian.learnlanguages.activity.games.MatchWord;
import com.example.adrian.learnlanguages.activity.games.MatchWords;
import com.example.adrian.learnlanguages.activity.games.OrderWords;
import com.example.adrian.learnlanguages.activity.games.Pronunciation;
import com.example.adrian.learnlanguages.adapter.GameSelectAdapter;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;
import com.example.adrian.learnlanguages.model.Exercise;

import java.util.ArrayList;

public class GameSelect extends BaseActivity {

    /** Applies some properties to the toolbar */
    void setupToolbar() {
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar only returns this toolbar after the setSupportActionBar call above,
        // so these two steps must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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

    // Sets up activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that findViewById below can find the list and toolbar views.
        setContentView(R.layout.game_select_layout);
        super.onCreate(savedInstanceState);

        final GameSelectAdapter gameSelectAdapter;
        final RecyclerView gameList;
        // The list is fetched once here; the adapter is built from this same list and is not
        // refreshed later in this activity.
        ArrayList<Exercise> exercises = wordRepository.getDatabase().getExercises("7500");

        // Setup recycler view list
        gameList = findViewById(R.id.gameRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        gameList.setLayoutManager(manager);
        gameList.setItemAnimator(new DefaultItemAnimator());

        // Setup adapter
        gameSelectAdapter = new GameSelectAdapter(getApplicationContext(), exercises);
        gameList.setAdapter(gameSelectAdapter);
        // Asks the list to redraw all rows from the adapter just attached.
        gameSelectAdapter.notifyDataSetChanged();

        // Register for on game selected
        gameSelectAdapter.setListener(new GameSelectAdapter.OnGameSelectedListener() {
            @Override
            public void onGameSelected(Exercise value) {
                // Any id outside the five cases below leaves destination null, so tapping that
                // exercise does nothing; for example "7506" opens no screen.
                Class destination = null;
                switch (value.id) {
                    case "7502":
                        destination = MatchWord.class;
                        break;
                    case "7503":
                        destination = OrderWords.class;
                        break;
                    case "7504":
                        destination = MatchWords.class;
                        break;
                    case "7505":
                        destination = ListenWrite.class;
                        break;
                    case "7507":
                        destination = Pronunciation.class;
                        break;
                }
                if (destination != null) {
                    // Hands the chosen game on to LectureSelect and GameLauncher
                    AppSettings.currentGameId = value.id;
                    AppSettings.gameClass = destination;
                    // Launch the activity
                    Intent i = new Intent(getApplicationContext(), LectureSelect.class);
                    startActivity(i);
                }
            }
        });

        // Runs after the adapter and listener are set, once the layout set at the top of onCreate
        // holds the toolbar, rate and share views.
        setupToolbar();
    }
}
