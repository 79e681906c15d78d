/*
 * Runs a typing drill: each session word's native text is shown and the player types its foreign
 * text, which is compared without regard to case. A wrong answer calls showHint, which reveals
 * more of the foreign word on each try by lowering hideInterval, and a right one moves to the next
 * word. hideInterval also acts as the scoring flag: showNextWord marks the previous word correct
 * only if it is still 4, meaning no hint was needed. The skip handler resets it to 0 before moving
 * on.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;

public class ListenWrite
        extends GameBaseActivity {

    EditText answerInput;
    Button skipButton;
    ImageView nextButton;
    ImageView checkButton;

    TextView hintView;

    Word currentWord;
    /**
     * 4 while a word is fresh, lowered by each hint down to 1, and 0 only between a skip and the
     * next word.
     */
    int hideInterval = 0;
    /**
     * The last hint built; once the interval has reached 1 it equals the foreign text in full.
     */
    String hintText = "";

    /**
     * Writes the prompt into hintView, the same view that showHint later fills with the hint.
     */
    void showPrompt(String string) {
        hintView.setText(string);
    }

    void checkAnswer(String answer) {
        // Only the typed answer is trimmed; the stored word is only lowercased. The second test
        // passes once the last hint has spelled out the whole word. After four wrong tries
        // (intervals 4, 3, 2, 1) the next check therefore advances whatever was typed.
        if (answer.toLowerCase().trim().equals(currentWord.getForeignText().toLowerCase()) ||
                hintText.toLowerCase().equals(currentWord.getForeignText().toLowerCase())) {
            nextRound();
        } else {
            showHint();
        }
    }

    /**
     * After a wrong answer, builds a hint from the foreign word: the character at index 0, 4, 8...
     * stays visible while hideInterval is 4. Spaces always stay visible and other hidden
     * characters become "_". For example, "dobar dan" with interval 4 gives "d___r __n".
     */
    private void showHint() {
        String answer = currentWord.getNativeText();
        // The native text stays on top, with an arrow line between it and the hint.
        answer += "\n▼\n";

        hintText = "";

        // Show every hideInterval-th letter and hide the rest
        for (int i = 0; i < currentWord.getForeignText().length(); i++) {
            if (currentWord.getForeignText().charAt(i) != ' ') {
                if (i % hideInterval == 0) {
                    hintText += currentWord.getForeignText().charAt(i);
                } else {
                    hintText += "_";
                }
            } else {
                hintText += " ";
            }
        }

        answer += hintText;
        hintView.setText(answer);

        // Stopping at 1 keeps the modulo divisor above zero, and at 1 every character is shown.
        if (hideInterval > 1) {
            hideInterval--;
        }
    }

    @Override
    protected void nextRound() {
        // Goes straight to showNextWord without calling super.nextRound; showNextWord does the
        // scoring itself.
        showNextWord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_write_word, mainLayout);

        answerInput = findViewById(R.id.editText);
        hintView = findViewById(R.id.button20);
        nextButton = findViewById(R.id.button10);
        skipButton = findViewById(R.id.button9);

        checkButton = findViewById(R.id.button21);

        showNextWord();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skipped word is not counted as correct.
                hideInterval = 0;
                showNextWord();
            }
        });

        // This button replays the audio.
        findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(answerInput.getText().toString());
            }
        });
    }

    void speakWord() {

        wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);
    }

    void showNextWord() {

        // Still 4 means the word was answered without any hint.
        if (hideInterval == 4) {
            gameManager.getSession().markCorrect();
        }

        updateProgress();

        currentWord = gameManager.getSession().nextWord();

        if (currentWord != null) {

            // Reset for the new word so its first hint keeps every fourth character.
            hideInterval = 4;

            showPrompt(currentWord.getNativeText());
            answerInput.setText("");
        } else {
            hideResult();
            AppSettings.logEvent("ListenWrite ", AppSettings.Events.gameEnded);
        }
    }
}
