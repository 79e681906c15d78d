/*
 * A fill-in-the-letters game: the current word's foreign text is shown with blanks at positions a
 * subclass chooses, and the player fills them one at a time by clicking option buttons. onCreate
 * loads a pool of words and gathers their distinct lowercase letters, which later pad the option
 * grid. In each round setupRound shows the native text, resetState clears the answer lists and
 * lets the subclass's buildOptions refill them, and revealAnswer redraws the partly blanked word.
 * A correct click or a skip moves index to the next blank, and once index passes the last position
 * the round finishes through the base class.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.ui.GameButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class MatchWordActivity extends GameActivity {

    /**
     * Which blank the player is filling; answer lookups use this value, and updateDisplay blanks
     * every position from it onward.
     */
    int index = 0;
    int score = 0;

    Button promptButton;
    GridLayout optionsGrid;
    TextView skipView;
    ArrayList<String> uniqueAnswers = new ArrayList<>();//avoid having 2 options with same text
    ArrayList<Integer> answerIndices = new ArrayList<>();
    ArrayList<String> answerWords = new ArrayList<>();
    /**
     * Character offsets into the foreign text that start out blank; its size is the number of
     * steps in a round.
     */
    ArrayList<Integer> answerPositions = new ArrayList<>();
    /**
     * Distinct lowercase letters from the word pool, used only to pad the option grid.
     */
    ArrayList<String> letters = new ArrayList<>();
    ArrayList<Word> wordPool;

    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            // Case-insensitive match against the expected answer for this blank; the modulo wraps
            // index onto answerWords, so with 2 answer words and index 3 the check uses entry 1.
            boolean correctAnswer = btn.getText().toString().toLowerCase().
                    equals(answerWords.get(index % answerWords.size()).toLowerCase());
            ((GameButton) v).setBackground(correctAnswer);
            if (correctAnswer) {
                nextRound();
            } else {
                // A wrong click leaves index unchanged so the player can try again, but the round
                // no longer counts as perfect.
                perfect = false;
            }
        }
    };

    private void applyCaps(boolean state) {
        for (GameButton btn : options) {
            btn.setAllCaps(state);
        }
    }

    private void loadWordPool() {
        // The pool is fetched once, in onCreate, and the same pool serves every round.
        wordPool = wordRepository.getDatabase().getWords(5, true, 10);
    }

    private void collectLetters() {
        // Either guard leaves letters empty, and populateOptions then shows only the answers
        // themselves.
        if (wordPool == null) {
            return;
        }
        if (wordPool.size() == 0) {
            return;
        }
        for (Word w : wordPool) {
            for (int i = 0; i < w.getForeignText().length(); i++) {
                if (Character.isLetter(w.getForeignText().charAt(i))) {
                    // Letters are tested on the original text but stored lowercased, so "Ana" adds
                    // only "a" and "n".
                    if (!letters.contains(String.valueOf(w.getForeignText().toLowerCase().charAt(i)))) {
                        letters.add(String.valueOf(w.getForeignText().toLowerCase().charAt(i)));
                    }
                }
            }
        }
    }

    @Override
    protected void updateDisplay(boolean showAnswer) {
        if (currentWord == null) {
            return;
        }
        if (showAnswer) {
            answerButton.setText(currentWord.getForeignText());
        } else {
            // toLowerCase returns the same instance when the text has no capitals
            boolean showCaps = answerWords.get(index % answerWords.size()).toLowerCase() ==
                    answerWords.get(index % answerWords.size());
            // Option buttons switch to capitals only when the current answer contains capitals; an
            // all-lowercase answer turns caps off.
            applyCaps(!showCaps);
            StringBuilder answer = new StringBuilder(currentWord.getForeignText());
            // Every position from the current blank onward becomes '_', so filled blanks show
            // their real letters; "kava" with positions [1,3] shows "k_v_" at index 0 and "kav_"
            // at index 1.
            for (int i = index; i < answerPositions.size(); i++) {
                answer.setCharAt(answerPositions.get(i), '_');
            }
            answerButton.setText(answer);
        }
    }

    @Override
    protected boolean isWordVisible(int level) {
        // The word is never shown outright at any level; it appears only as the partly blanked
        // text.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_word_new, mainLayout);
        screenName = "BaseMatchNew";
        answerButton = findViewById(R.id.textView);
        optionsGrid = findViewById(R.id.container);
        promptButton = findViewById(R.id.textView13);
        skipView = findViewById(R.id.textView33);
        random = new Random();
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);
            }
        });
        // Letters are gathered before startGame, so they are ready when the first round's options
        // are built.
        loadWordPool();
        collectLetters();
        startGame();
    }

    @Override
    protected void setupRound() {
        promptButton.setText(currentWord.getNativeText());
        resetState();
        revealAnswer();
    }

    /**
     * All answer lists must be empty, and index back at the first blank, before buildOptions
     * refills them for the new word.
     */
    protected void resetState() {
        index = 0;
        uniqueAnswers.clear();
        answerWords.clear();
        answerPositions.clear();
        answerIndices.clear();
        buildOptions();
    }

    /**
     * Subclasses fill answerWords and answerPositions for currentWord here; collectAnswers and
     * populateOptions are the protected helpers that turn them into option buttons.
     */
    abstract void buildOptions();

    /**
     * Keeps one lowercased copy of each answer, so repeats or answers differing only by case give
     * a single button; it must run before populateOptions.
     */
    protected void collectAnswers() {
        for (int i = 0; i < answerWords.size(); i++) {
            if (!uniqueAnswers.contains(answerWords.get(i).toLowerCase())) {
                uniqueAnswers.add(answerWords.get(i).toLowerCase());
            }
        }
    }

    protected void populateOptions() {
        options.clear();
        ArrayList<String> allOptions = new ArrayList<>();
        allOptions.addAll(uniqueAnswers);
        // Pool letters not already present are added until there are 12 options; if the answers
        // alone reach 12 or more, nothing is added and none are dropped.
        if (allOptions.size() < 12) {
            for (String l : letters) {
                if (!allOptions.contains(l)) {
                    allOptions.add(l);
                }
                if (allOptions.size() == 12) {
                    break;
                }
            }
        }
        // The grid is shown in alphabetical order, so answers and padding letters are interleaved.
        Collections.sort(allOptions);
        // Old buttons leave both the options list and the grid, so only this round's buttons
        // respond.
        optionsGrid.removeAllViews();
        for (String s : allOptions) {
            GameButton button = new GameButton(this);
            button.setText(s);
            button.setOnClickListener(optionClickListener);
            options.add(button);
            optionsGrid.addView(button);
        }
    }

    @Override
    protected void revealAnswer() {
        updateDisplay(false);
    }

    @Override
    protected void nextRound() {
        // With 2 blanks, the first correct click moves index to 1 and redraws; the second reaches
        // 2 and ends the round.
        index++;
        if (index >= answerPositions.size()) {
            super.nextRound();
            finishRound(true);
        } else {
            revealAnswer();
        }
    }

    @Override
    protected void skip() {
        // Once the round is answered a skip does nothing; before that it counts as a miss and
        // advances one blank, like a correct click.
        if (answered) {
            return;
        }
        perfect = false;
        nextRound();
    }
}
