/*
 * Runs a word-ordering game on top of GameActivity: the current phrase's foreign text is cut into
 * chunks, shown shuffled, and the player taps them in their original order. words keeps the right
 * order, and position counts the chunks placed so far; isWordVisible reveals those chunks through
 * the base display. When position reaches the chunk count, nextRound ends the round with
 * finishRound(true) and sets position back to 0.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.ui.GameButton;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class OrderWords
        extends GameActivity {

    ArrayList<String> chunks;

    int position = 0;

    FlexboxLayout wordContainer;

    Button questionButton;

    @Override
    protected boolean isWordVisible(int position) {
        // Chunks before position are shown and the rest stay hidden.
        return position < this.position;
    }

    @Override
    protected void nextRound() {
        super.nextRound();
        finishRound(true);
        // Set back after finishRound so the next round begins at the first chunk.
        position = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_match_word, mainLayout);

        screenName = "OrderWords";

        answerButton = findViewById(R.id.textView);
        skipView = findViewById(R.id.textView33);

        chunks = new ArrayList<>();

        random = new Random();

        questionButton = findViewById(R.id.textView13);

        wordContainer = findViewById(R.id.container);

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

        hasSpaces = answer.contains(" ");

        chunks.clear();
        words.clear();

        if (!hasSpaces) {
            // A phrase without spaces is cut into 3-character pieces, with the last one possibly
            // shorter: "hvala" gives "hva" and "la".
            for (int i = 0 ; i < answer.length() ; i += 3) {
                chunks.add(answer.substring(i, Math.min(answer.length(), i + 3)));
            }
        } else {
            chunks.addAll(Arrays.asList(answer.split(" ")));
        }

        // words is filled before showChunks shuffles chunks, so it keeps the correct order.
        words.addAll(chunks);

        showChunks();
        revealAnswer();
    }

    private void showChunks() {

        options.clear();
        wordContainer.removeAllViews();

        Collections.shuffle(chunks);

        for (String chunk : chunks) {

            GameButton button = new GameButton(this, false);

            button.setText(chunk);
            button.setOnClickListener(chunkClickListener);

            options.add(button);

            wordContainer.addView(button);
        }
    }

    View.OnClickListener chunkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Button button = (Button) v;

            // The modulo keeps the index in range. When two chunks have the same text, either
            // button is accepted.
            boolean correctAnswer = button.getText().equals(words.get(position % words.size()));

            ((GameButton) v).setBackground(correctAnswer);

            handleResult(correctAnswer);
        }
    };

    private void handleResult(boolean correctAnswer) {
        if (correctAnswer) {
            position++;
            revealAnswer();
        } else {
            perfect = false;
        }

        // Also checked after a wrong tap, but position only grows on a correct one.
        if (position >= words.size()) {
            nextRound();
        }
    }

    @Override
    protected void revealAnswer() {
        updateDisplay(false);
    }

    @Override
    protected void skip() {
        if (answered) {
            return;
        }
        perfect = false;
        // A skip counts as placing the next chunk correctly, so each skip reveals one chunk and
        // the round ends only when every chunk is placed.
        handleResult(true);
    }
}
