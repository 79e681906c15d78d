/*
 * Shows the session's words one at a time as flash cards, with native text on one button and
 * foreign text on the other, and speaks the foreign text as each word appears. onCreate inflates
 * the layout into mainLayout and shows the first word. The next button goes through nextRound,
 * which runs the base class step and then showNextWord. Every word is marked correct as soon as it
 * is shown, so this game has no wrong answers.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;

public class Dictionary
        extends GameBaseActivity {

    Word currentWord;

    Button questionButton;
    Button answerButton;

    ImageView nextButton;

    @Override
    protected void nextRound() {
        super.nextRound();
        showNextWord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_dictionary, mainLayout);

        questionButton = findViewById(R.id.textView27);
        answerButton = findViewById(R.id.textView31);

        nextButton = findViewById(R.id.next_word);

        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextRound();
            }
        });

        showNextWord();
    }

    /**
     * Progress is updated before the session advances. When nextWord returns null the session is
     * over, so the result is shown and the game end is logged instead of filling the buttons.
     */
    void showNextWord() {

        updateProgress();

        currentWord = gameManager.getSession().nextWord();

        if (currentWord == null) {
            hideResult();
            AppSettings.logEvent("Game", "Dictionary");
            return;
        }

        wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);

        gameManager.getSession().markCorrect();

        questionButton.setText(currentWord.getNativeText());
        answerButton.setText(currentWord.getForeignText());
    }
}
