/*
 * Runs a tap-to-match game over every word in the session at once: one column lists native texts
 * and the other foreign texts, each in its own shuffled order, and each button carries its Word as
 * its tag. Tapping a button in either column records it as selectedLeft or selectedRight, recolors
 * that column and calls checkPair. When both sides are set, matching foreign texts lead to
 * nextRound, and any other pair is marked wrong. The locked flag blocks taps and hints for the
 * half second in which a matched pair stays on screen before it is removed.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.ui.GameButton;

import java.util.ArrayList;
import java.util.Collections;

public class MatchWordsNew
        extends GameBaseActivity {

    ArrayList<Word> words = new ArrayList<>();

    ArrayList<GameButton> leftButtons = new ArrayList<>();
    ArrayList<GameButton> rightButtons = new ArrayList<>();

    View selectedLeft;
    View selectedRight;

    LinearLayout leftLayout;
    LinearLayout rightLayout;

    TextView skipView;

    /**
     * Shared across pairs. After a wrong pair or a hint, the next matched pair, whichever it is,
     * is not marked correct; nextRound then sets the flag back.
     */
    boolean firstTryCorrect = true;
    boolean locked = false;

    @Override
    protected void nextRound() {

        updateProgress();

        // Listeners are removed at once so the matched buttons cannot be tapped again while they
        // wait to be removed.
        selectedLeft.setOnClickListener(null);
        selectedRight.setOnClickListener(null);

        if (firstTryCorrect) {
            gameManager.getSession().markCorrect();
        }

        selectedLeft.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_selected));
        selectedRight.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_selected));

        locked = true;

        // After 500 ms the pair leaves its layouts and the selection is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                leftLayout.removeView(selectedLeft);
                rightLayout.removeView(selectedRight);

                selectedLeft = null;
                selectedRight = null;

                locked = false;
            }
        }, 500);

        // Runs before the delayed task, while selectedLeft still holds the matched button; its tag
        // is the Word to drop from words.
        words.remove(selectedLeft.getTag());

        // words empties when the last pair is matched, so the result is shown without waiting for
        // the delay.
        if (words.size() == 0) {
            hideResult();
            AppSettings.logEvent("Game", "MatchWordsNew");
        }

        firstTryCorrect = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_match_words_new, mainLayout);

        leftLayout = findViewById(R.id.top_layout);
        rightLayout = findViewById(R.id.linearLayout7);

        skipView = findViewById(R.id.textView33);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintMatch();
            }
        });

        // Drains the session: every word becomes one pair of buttons.
        Word word = gameManager.getSession().nextWord();

        while (word != null) {
            words.add(word);
            word = gameManager.getSession().nextWord();
        }

        addButtons();
        updateProgress();
    }

    private void addButtons() {

        // A copy is shuffled so that words keeps session order. Shuffling it a second time gives
        // the right column an order of its own.
        ArrayList<Word> tempWords = new ArrayList<>(words);
        Collections.shuffle(tempWords);


        for (Word word : tempWords) {

            GameButton button = new GameButton(this, false, false);
            button.setText(word.getNativeText());
            button.setOnClickListener(leftClickListener);
            button.setTag(word);

            leftButtons.add(button);
            leftLayout.addView(button);
        }

        Collections.shuffle(tempWords);

        for (Word word : tempWords) {

            GameButton button = new GameButton(this, false, false);
            button.setText(word.getForeignText());
            button.setOnClickListener(rightClickListener);
            button.setTag(word);

            rightButtons.add(button);
            rightLayout.addView(button);
        }

    }

    View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (locked) {
                return;
            }

            // The selection is stored before the column is repainted. deselectLeft paints every
            // left button with game_button_wrong, then highlight repaints only the tapped one.
            selectedLeft = view;

            deselectLeft();

            highlight(view);
        }
    };

    private void highlight(View view) {
        view.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.game_button_selected));

        checkPair();
    }

    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (locked) {
                return;
            }

            selectedRight = view;

            deselectRight();

            highlight(view);
        }
    };

    private void checkPair() {
        if (selectedLeft != null && selectedRight != null) {
            // Pairs match by foreign text, so two words that share a foreign text can be paired
            // either way.
            if (((Word) selectedLeft.getTag()).getForeignText().equals(((Word) selectedRight.getTag()).getForeignText())) {
                nextRound();
            } else {
                markWrongPair();
            }
        }
    }

    private void markWrongPair() {
        selectedLeft.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.game_button_wrong));

        selectedRight.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.game_button_wrong));

        // Both selections are cleared, so the next try starts with nothing selected. The two
        // buttons keep the wrong look until their column is tapped again.
        selectedLeft = null;
        selectedRight = null;

        firstTryCorrect = false;
    }

    /**
     * Deselect all
     */
    private void deselectLeft() {
        for (GameButton button : leftButtons) {
            button.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.game_button_wrong));
        }
    }

    /**
     * Deselect all
     */
    private void deselectRight() {
        for (GameButton button : rightButtons) {
            button.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.game_button_wrong));
        }
    }

    /**
     * Pairs the first button still in the left layout with the right button of equal foreign text
     * and submits it through checkPair; the hint costs the first-try score.
     */
    private void hintMatch() {

        if (locked) {
            return;
        }

        if (leftLayout.getChildCount() > 0) {

            selectedLeft = leftLayout.getChildAt(0);

            for (int i = 0 ; i < rightLayout.getChildCount() ; i++) {
                if (((Word) selectedLeft.getTag()).getForeignText().equals(((Word) rightLayout.getChildAt(i).getTag()).getForeignText())) {
                    deselectLeft();
                    deselectRight();
                    selectedRight = rightLayout.getChildAt(i);
                    firstTryCorrect = false;
                    checkPair();
                    break;
                }
            }
        }
    }
}
