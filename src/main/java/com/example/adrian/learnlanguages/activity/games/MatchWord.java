/*
 * Runs a fill-in-the-gap game on top of GameActivity: each round hides one word of the current
 * phrase's foreign text, and the player picks it from up to eight buttons. onCreate builds a pool
 * of distinct single words from the database and calls startGame. setupRound then fills words,
 * correctAnswer and the choices, and isWordVisible tells the base display which word to blank. A
 * right pick or a skip ends the round through nextRound and finishRound(true), and a wrong pick or
 * a skip clears perfect.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.ui.GameButton;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class MatchWord
        extends GameActivity {

    ArrayList<String> choices;

    String correctAnswer = "";

    FlexboxLayout choiceContainer;

    Button questionButton;

    private ArrayList<String> wordPool = new ArrayList<>();

    @Override
    protected boolean isWordVisible(int position) {
        // Compares by text, so if the phrase holds the chosen word twice, both places are blanked.
        return !words.get(position).equals(correctAnswer);
    }

    @Override
    protected void nextRound() {
        super.nextRound();
        finishRound(true);
    }

    private void fillWordPool() {

        // Each phrase is split on single spaces and each word is kept once, so "dobar dan" adds
        // "dobar" and "dan".
        for (Word word : wordRepository.getDatabase().getWords(3, true, 30)) {
            for (String wrd : word.getForeignText().split(" ")) {
                if (!this.wordPool.contains(wrd)) {
                    this.wordPool.add(wrd);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_match_word, mainLayout);

        screenName = "MatchWord";

        skipView = findViewById(R.id.textView33);

        choiceContainer = findViewById(R.id.container);

        choices = new ArrayList<>();

        random = new Random();

        questionButton = findViewById(R.id.textView13);
        answerButton = findViewById(R.id.textView);

        fillWordPool();

        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });

        startGame();
    }

    @Override
    protected void setupRound() {

        String answer = currentWord.getForeignText();

        questionButton.setText(currentWord.getNativeText());

        words.clear();

        hasSpaces = answer.contains(" ");
        words.addAll(Arrays.asList(answer.split(" ")));

        // One word of the phrase, picked at random, becomes the gap.
        correctAnswer = words.get(Math.abs(random.nextInt()) % words.size());

        choices.clear();
        choices.add(correctAnswer);
        Collections.shuffle(this.wordPool);
        for (String poolWord : wordPool) {
            if (choices.size() >= 8) break;
            // A distractor may be at most one letter shorter or two letters longer than the
            // answer: for a 5-letter answer, pool words of 4 to 7 letters qualify. The pool is
            // shuffled first so each round draws different ones, and the contains check keeps the
            // answer from being offered twice.
            if (poolWord.length() > correctAnswer.length() - 2 && poolWord.length() < correctAnswer.length() + 3 && !choices.contains(poolWord)) choices.add(poolWord);
        }

        // Shuffled again so the answer is not always the first button.
        Collections.shuffle(choices);
        choiceContainer.removeAllViews();

        for (int i = 0; i < choices.size(); i++) {

            GameButton button = new GameButton(this, false);
            button.setText(choices.get(i));
            button.setOnClickListener(choiceClickListener);

            options.add(button);

            choiceContainer.addView(button);
        }

        updateDisplay(false);
    }

    @Override
    protected void revealAnswer() {
        updateDisplay(true);
    }

    @Override
    protected void skip() {

        // A skip has no effect once the round is answered.
        if (answered) {
            return;
        }

        perfect = false;

        nextRound();
    }

    View.OnClickListener choiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Button selectedButton = (Button) v;

            boolean correct = selectedButton.getText().equals(correctAnswer);

            // A wrong pick only costs the perfect flag, and the player may keep trying.
            if (correct) {
                nextRound();
            } else {
                perfect = false;
            }

            ((GameButton) v).setBackground(correct);
        }
    };
}
