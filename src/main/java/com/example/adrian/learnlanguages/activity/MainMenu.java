/*
 * Builds the main screen from the database and the shared settings. Clicking a menu item fills the
 * dictionary fragment with words, the search box filters that fragment, and the lecture fragment
 * is reloaded on every resume. onCreate needs a set order: layout, then super (which sets
 * wordRepository), then the texts, fragments, menu and listeners. The full word list is given to
 * the fragment only in onPostCreate.
 */
package com.example.adrian.learnlanguages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.MenuAdapter;
import com.example.adrian.learnlanguages.e.DictionaryFragment;
import com.example.adrian.learnlanguages.e.LectureFragment;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.FeedbackDialogs;
import com.example.adrian.learnlanguages.helpers.Preferences;
import com.example.adrian.learnlanguages.helpers.ScoreSyncManager;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;
import com.example.adrian.learnlanguages.model.Exercise;
import com.example.adrian.learnlanguages.model.Word;

import java.util.ArrayList;

/**
 * The main screen: the menu, the search box, the word list and the lectures. Each start is
 * counted for the review prompt, and starts the score sync.
 */
public class MainMenu extends BaseActivity {

    /**
     * Both fragments are created in onCreate and used by the menu, search and resume callbacks,
     * all of which run after it.
     */
    DictionaryFragment dictionaryFragment;
    LectureFragment lectureFragment;

    void setupMenu() {
        // The menu rows are the items whose parent is 7520, in their stored order.
        MenuAdapter menuAdapter = new MenuAdapter(this, wordRepository.getDatabase().getExercises("7520"));
        menuAdapter.setListener(new MenuAdapter.ItemClickListener() {
            @Override
            public void onItemAction(Exercise item, boolean toggle) {
                // Item 7500 opens the game chooser and -110 shows the favourites. Any other id
                // fills the list with the words of that item and of the items directly under it.
                if (item.id.equals("7500")) {
                    startActivity(new Intent(MainMenu.this, GameSelect.class));
                } else if (item.id.equals("-110")) {
                    dictionaryFragment.setWords(getFavoriteWords());
                } else {
                    ArrayList<Word> words = new ArrayList<>();
                    wordRepository.getDatabase().loadWords(words, item.id);
                    dictionaryFragment.setWords(words);
                }
            }
        });

        RecyclerView menuList = findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(menuAdapter);
    }

    /**
     * Keeps the order of AppSettings.wordList: with stored favourites [7,3], words 3 and 7 come
     * back in list order. Favourite ids missing from the list are skipped.
     */
    ArrayList<Word> getFavoriteWords() {
        ArrayList<Integer> favorites = wordRepository.getPreferences().getIntList("favorites");
        ArrayList<Word> words = new ArrayList<>();
        for (Word word : AppSettings.wordList) {
            if (favorites.contains(word.getId())) {
                words.add(word);
            }
        }
        return words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which fills wordRepository, so every use of
        // wordRepository must come after super.
        setContentView(R.layout.main_menu_layout);
        super.onCreate(savedInstanceState);

        Preferences preferences = wordRepository.getPreferences();
        // Adds one to the stored start count and commits it at once, before maybeShowReview runs
        // below.
        preferences.putInt("openCounter", preferences.getInt("openCounter", 0) + 1).commit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // loadTexts must run before titleItem and subtitleItem are read. It queries the database
        // only while its loaded items are empty, and reuses them after that.
        AppSettings.loadTexts(this);
        setTitle(AppSettings.titleItem.name);
        toolbar.setSubtitle(AppSettings.subtitleItem.name);
        ToolbarHelper.setupToolbar(toolbar, (ImageView) findViewById(R.id.rate_toolbar),
                (ImageView) findViewById(R.id.share_toolbar), getApplicationContext(), this);

        dictionaryFragment = new DictionaryFragment();
        lectureFragment = new LectureFragment();
        // commitNow adds the fragments synchronously, so they are attached before the menu and
        // search callbacks can reach them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dictionary_frame, dictionaryFragment)
                .add(R.id.lecture_frame, lectureFragment)
                .commitNow();

        setupMenu();

        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change passes the whole current search text to the dictionary fragment.
                dictionaryFragment.search(s.toString());
            }
        });

        FeedbackDialogs.getInstance(this).maybeShowReview();
        ScoreSyncManager.getInstance(wordRepository);
    }

    /** The fragments have their views once the screen has started. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        dictionaryFragment.setWords(AppSettings.wordList);
    }

    /** The lectures come from the server after the start, so they are shown again on return. */
    @Override
    protected void onResume() {
        super.onResume();
        lectureFragment.loadLectures("");
    }
}
