package com.example.adrian.learnlanguages.activity.games;

import android.os.Handler;
import android.widget.TextView;

import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.model.Word;

import java.util.ArrayList;

/**
 * A game that asks the session's words one by one: each round shows the answer with its hidden
 * pieces as underscores, and ends by revealing it before the next word comes.
 */
public abstract class GameActivity extends GameBaseActivity {

    /** The pieces of the answer, in order. */
    protected ArrayList<String> words = new ArrayList<>();
    protected Word currentWord;
    protected boolean hasSpaces;
    /** The round is over; perfect stays true while it had no mistake and no skip. */
    protected boolean answered;
    protected boolean perfect;
    protected String screenName;
    protected TextView skipView;
    protected TextView answerButton;

    /** Shows the current word's round. */
    protected abstract void setupRound();

    /** Shows the answer as far as the round has found it. */
    protected abstract void revealAnswer();

    protected abstract void skip();

    /** Whether the answer's piece at this position is shown before it is found. */
    protected abstract boolean isWordVisible(int position);

    protected void startGame() {
        // The progress is shown before the first word.
        updateProgress();
        showNextWord();
    }

    /** The round's word is answered: counts it, correct only when perfect. */
    @Override
    protected void nextRound() {
        super.nextRound();
        // perfect is read here, so a mistake or a skip must clear it before nextRound is called.
        answered = true;
        if (perfect) {
            gameManager.getSession().markCorrect();
        }
        updateProgress();
    }

    /** Ends the round; the next word comes after a second. */
    protected void finishRound(boolean showAnswer) {
        if (showAnswer) {
            revealAnswer();
        }
        disableOptions();
        // The Handler uses the calling thread's looper, so this runs on the UI thread; the
        // one-second wait lets the answer be seen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextWord();
            }
        }, 1000);
    }

    private void showNextWord() {
        currentWord = gameManager.getSession().nextWord();
        // nextWord moves on even at the end; null means the session is over, so the result is
        // shown and the game logged.
        if (currentWord == null) {
            hideResult();
            AppSettings.logEvent("Game", screenName);
            return;
        }
        // Reset before setupRound, so each round starts unanswered and perfect.
        answered = false;
        perfect = true;
        options.clear();
        setupRound();
    }

    protected void updateDisplay(boolean showAnswer) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            // Pieces are joined with spaces only when hasSpaces; for example ["la","casa"] with
            // the second hidden gives "la ____".
            if (i > 0 && hasSpaces) {
                answer.append(" ");
            }
            // A hidden piece shows one underscore per character, so "casa" becomes "____".
            answer.append(showAnswer || isWordVisible(i) ? words.get(i) : words.get(i).replaceAll(".", "_"));
        }
        answerButton.setText(answer);
    }
}
