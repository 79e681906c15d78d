/*
 * Runs a drag-and-drop matching game: native texts on six left buttons are dragged onto right
 * buttons that show foreign texts and carry the matching native text as their tag. loadWords
 * drains the whole session into pendingWords up front, and showWords deals up to six of them at
 * random. Each correct drop triggers nextRound, whose refillPair feeds pending words into the two
 * emptied buttons. The drag listener shares dragText, leftButton and rightButton with the touch
 * handlers, and remaining counts down to zero to end the game.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class MatchWords
        extends GameBaseActivity {

    Button rightButton;
    Button leftButton;

    /**
     * Count of words not yet matched; the result is shown when it reaches 0.
     */
    int remaining;

    private int[] leftIds = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView9, R.id.textView10};
    private int[] rightIds = new int[]{R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView11, R.id.textView12};

    private List<Button> leftButtons;
    private List<Button> rightButtons;

    /**
     * Cleared while the final pair slides together, so drag events during the animation do not
     * replace leftButton and rightButton.
     */
    boolean dragEnabled = true;
    String dragText = "";
    String lastDragText = "";

    /**
     * Holds the two words drawn by refillPair between its first and second call.
     */
    ArrayList<Word> shownWords = new ArrayList<>();
    ArrayList<Word> pendingWords = new ArrayList<>();

    int randomIndex;

    @Override
    protected void nextRound() {
        super.nextRound();
        refillPair();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View.inflate(getApplicationContext(), R.layout.g_match_words, mainLayout);

        // Loads every word left in the session into pendingWords. remaining starts at this count
        // and falls with each correct drop and when the single leftover word is dropped.
        loadWords();

        leftButtons = new ArrayList<>();
        rightButtons = new ArrayList<>();

        for (int id : leftIds) {

            final Button button = findViewById(id);

            button.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // The clip data is empty; the drop is matched through dragText, which is set
                    // just before the drag starts.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                    dragText = button.getText().toString();

                    view.startDrag(data, shadowBuilder, view, 0);
                    // The drag is started on every touch, and the touch itself is not consumed.
                    return false;
                }
            });

            // Buttons stay hidden until showWords gives them a word.
            button.setVisibility(View.INVISIBLE);
            leftButtons.add(button);
        }

        for (int id : rightIds) {

            final Button button = findViewById(id);
            button.setOnDragListener(dragListener);
            button.setVisibility(View.INVISIBLE);
            rightButtons.add(button);
        }

        showWords();
    }

    private void loadWords() {

        Word word = gameManager.getSession().nextWord();

        while (word != null) {
            pendingWords.add(word);
            word = gameManager.getSession().nextWord();
        }

        remaining = pendingWords.size();
    }

    void showWords() {

        ArrayList<Word> words = new ArrayList<>();

        // Fills the left slots in order while words remain; with fewer than six words, the later
        // slots stay invisible.
        for (int i = 0; i < leftIds.length; i++) {

            if (pendingWords.size() > 0) {

                words.add(pendingWords.remove(Math.abs(random.nextInt()) % pendingWords.size()));

                leftButtons.get(i).setText(words.get(words.size() - 1).getNativeText());
                leftButtons.get(i).setVisibility(View.VISIBLE);
            }
        }

        // The right buttons get the same words in another random order. Each tag holds the native
        // text that a dropped left text must equal.
        for (Button button : rightButtons) {
            if (words.size() > 0) {

                Word word = words.remove(random.nextInt(words.size()));

                button.setText(word.getForeignText());
                button.setTag(word.getNativeText());

                button.setVisibility(View.VISIBLE);
            }
        }

        updateProgress();
    }

    void refillPair() {

        // Reached only with at least two pending words, since the drop handler clears a single
        // leftover. This branch takes two random words and gives the left slot the first word's
        // native text and the right slot the second word's foreign text, so the refilled pair
        // never matches itself. With drawn words A and B, the slots show A-native and B-foreign.
        if (shownWords.size() == 0) {

            randomIndex = random.nextInt(10000) % pendingWords.size();
            shownWords.add(pendingWords.remove(randomIndex));

            leftButton.setText(shownWords.get(0).getNativeText());

            randomIndex = random.nextInt(10000) % pendingWords.size();
            shownWords.add(pendingWords.remove(randomIndex));

            rightButton.setText(shownWords.get(1).getForeignText());
            rightButton.setTag(shownWords.get(1).getNativeText());

        } else if (shownWords.size() == 2) {

            // On the second call, both drawn words are completed by crossing them into the newly
            // emptied slots: B-native and A-foreign. shownWords is then cleared so the next call
            // draws again.
            leftButton.setText(shownWords.get(1).getNativeText());
            rightButton.setText(shownWords.get(0).getForeignText());
            rightButton.setTag(shownWords.get(0).getNativeText());

            shownWords.clear();
        }
    }

    View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            final int act = event.getAction();

            // Every drag event updates the pair. At the drop, rightButton is the view that
            // received it and leftButton is the first left button whose text equals dragText.
            if (dragEnabled) {

                leftButton = findLeftButton(dragText);

                rightButton = (Button) v;
            }

            switch (act) {
                case DragEvent.ACTION_DROP:

                    // The tag is compared by content with the dragged native text.
                    if (dragText.equals(rightButton.getTag())) {

                        remaining--;
                        updateProgress();

                        gameManager.getSession().markCorrect();

                        Animation animation =
                                AnimationUtils.loadAnimation(
                                        getApplicationContext(), R.anim.fadein);

                        animation.setDuration(600);
                        leftButton.startAnimation(animation);
                        rightButton.startAnimation(animation);

                        // A single leftover pending word is dropped and counted off, because
                        // refillPair needs two words to pick from.
                        if (pendingWords.size() == 1) {
                            pendingWords.clear();
                            remaining--;
                        }

                        // If words remain to be shown, the two buttons are refilled. Otherwise
                        // this was one of the last visible pairs, and it slides together and
                        // disappears.
                        if (pendingWords.size() > 0 || shownWords.size() > 0) {
                            nextRound();
                        } else {

                            dragEnabled = false;

                            // Drag stays disabled until the animation ends and both buttons are
                            // gone.
                            leftButton.
                                    animate().
                                    x(rightButton.getX()).
                                    y(rightButton.getY()).
                                    setDuration(700).
                                    withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            leftButton.clearAnimation();
                                            rightButton.clearAnimation();

                                            leftButton.setVisibility(View.GONE);
                                            rightButton.setVisibility(View.GONE);

                                            dragEnabled = true;
                                        }
                                    }).start();

                            // remaining can still be above 0 here while other visible pairs are
                            // unmatched.
                            if (remaining == 0) {
                                hideResult();
                                AppSettings.logEvent("Game", "MatchWords");
                            }

                        }
                    } else {
                        // lastDragText holds the text of the previous drop; a wrong drop is
                        // counted unless dragText is that same String reference.
                        if (dragText != lastDragText) {
                            gameManager.getSession().markWrong();
                        }
                    }

                    lastDragText = dragText;

                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                default:
                    break;
            }

            // Returning true for every event keeps this view receiving the rest of the drag,
            // including the drop.
            return true;
        }
    };

    /**
     * Returns the first left button showing the text, or null when none does.
     */
    Button findLeftButton(String text) {

        for (Button button : leftButtons) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }

        return null;
    }
}
