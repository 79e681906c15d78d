/*
 * Plays each game activity end to end under Robolectric the way a learner would, with English as
 * the native language and Croatian as the foreign one. The start helper sets the static
 * AppSettings.gameClass, loads the texts, has GameManager start lecture 0 from a blank activity,
 * and launches the intent that activity started. Lectures come from the database or from the
 * lecture helper. Tests find buttons by the text they show, idle the looper so that delayed moves
 * to the next word run, and end on the finish layout with its counter and score.
 */
package com.example.adrian.learnlanguages.activity.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.AppTest;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.GameManager;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The games played through a lecture, as a learner plays them (English native, Croatian foreign). */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTest {

    /** The words of lecture 7521, in lecture order. */
    private static final String[] FOREIGN = {"Bok", "Dobro jutro", "Laku noć", "Hvala", "Molim", "Kako si?"};

    /**
     * Native texts at the same indexes as FOREIGN; MatchWordsNew uses the shared index to pair a
     * native button with its foreign one.
     */
    private static final String[] NATIVE = {"Hello", "Good morning", "Good night", "Thank you", "Please", "How are you?"};

    private Activity start(Class<?> game, List<Lecture> lectures) throws Exception {
        // GameManager is expected to start the activity class held in the static gameClass, so it
        // is set before startGame.
        AppSettings.gameClass = game;
        AppSettings.loadTexts(settings().getContext());
        // A plain Activity serves only as the context that starts the game; its next started
        // intent is the game.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameManager.getInstance(from).startGame(lectures, 0);
        return launch(nextStarted(from));
    }

    private Activity start(Class<?> game) throws Exception {
        // Plays the lectures stored for the saved language pair, starting at index 0.
        return start(game, chooseLanguages().getDatabase().getLectures());
    }

    /** A lecture of the given foreign words; each native text is "n" and the foreign one. */
    private List<Lecture> lecture(String... foreign) throws Exception {
        chooseLanguages();
        // Word ids run from 1, and the n prefix shows up in assertions such as "nHvala.".
        Lecture lecture = new Lecture(7521, foreign.length);
        for (int i = 0; i < foreign.length; i++) {
            lecture.getWords().add(new Word(i + 1, "n" + foreign[i], foreign[i]));
        }
        return Collections.singletonList(lecture);
    }

    private static String shown(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * A finished game shows finish_layout, the counter as done/total, and the score in textView16.
     */
    private static void assertResult(Activity game, String counter, String score) {
        assertEquals(View.VISIBLE, game.findViewById(R.id.finish_layout).getVisibility());
        assertEquals(counter, shown(game, R.id.counter));
        assertEquals(score, shown(game, R.id.textView16));
    }

    private static List<TextView> buttons(Activity game, int id) {
        ViewGroup group = game.findViewById(id);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            list.add((TextView) group.getChildAt(i));
        }
        return list;
    }

    /** Taps the button of the group showing this text, or (other) one not showing it. */
    private static void tap(Activity game, int id, String text, boolean other) {
        for (TextView button : buttons(game, id)) {
            // The != other flips the match: with other false, the button showing the text is
            // tapped, and with other true, the first one not showing it. performClick returns true
            // only when a click listener ran, so a button without one fails.
            if (button.getText().toString().equals(text) != other) {
                assertTrue(button.performClick());
                return;
            }
        }
        // Fails with the whole screen text when no button fits.
        throw new AssertionError(text + " not in " + text(game));
    }

    @Test
    public void matchWordIsPlayedByPickingTheHiddenWord() throws Exception {
        Activity game = start(MatchWord.class);
        // Each round shows the phrase with one word as underscores, and the hidden word is taken
        // from FOREIGN at the same position; for example, "_____ jutro" gives Dobro.
        for (int round = 0; round < 6; round++) {
            assertEquals(round + "/6", shown(game, R.id.counter));
            String[] display = shown(game, R.id.textView).split(" ");
            String hidden = null;
            for (int i = 0; i < display.length; i++) {
                if (display[i].matches("_+")) {
                    hidden = FOREIGN[round].split(" ")[i];
                }
            }
            // Round 1 taps a wrong word before the right one, and round 2 uses the textView33
            // hint; the full phrase must still show each time, and the final score is expected to
            // be 40.
            if (round == 2) {
                click(game, R.id.textView33);
            } else {
                if (round == 1) {
                    tap(game, R.id.container, hidden, true);
                }
                tap(game, R.id.container, hidden, false);
            }
            assertEquals(FOREIGN[round], shown(game, R.id.textView));
            // The move to the next round is delayed, so the clock is advanced 1000 ms each time.
            idleFor(1000);
        }
        assertResult(game, "6/6", "40");
    }

    @Test
    public void orderWordsIsPlayedByTappingThePiecesInOrder() throws Exception {
        Activity game = start(OrderWords.class);
        // Bok is answered with one tap; the next phrase, Dobro jutro, then starts as two blanks of
        // five.
        tap(game, R.id.container, "Bok", false);
        idleFor(1000);
        assertEquals("_____ _____", shown(game, R.id.textView));
        // A piece tapped out of order is not placed: after jutro and then Dobro, only Dobro is
        // filled, so jutro is tapped again.
        tap(game, R.id.container, "jutro", false);
        tap(game, R.id.container, "Dobro", false);
        assertEquals("Dobro _____", shown(game, R.id.textView));
        tap(game, R.id.container, "jutro", false);
        idleFor(1000);
        // The textView33 hint fills one piece of Laku noć, leaving noć to tap.
        click(game, R.id.textView33);
        assertEquals("Laku ___", shown(game, R.id.textView));
        tap(game, R.id.container, "noć", false);
        idleFor(1000);
        // One-word answers come in pieces of three letters.
        List<String> pieces = new ArrayList<>();
        for (TextView button : buttons(game, R.id.container)) {
            pieces.add(button.getText().toString());
        }
        Collections.sort(pieces);
        // Hvala (5 letters) splits into Hva and la, and each piece fills its place in the five
        // blanks: tapping Hva gives "Hva__".
        assertEquals(Arrays.asList("Hva", "la"), pieces);
        assertEquals("_____", shown(game, R.id.textView));
        tap(game, R.id.container, "Hva", false);
        assertEquals("Hva__", shown(game, R.id.textView));
        tap(game, R.id.container, "la", false);
        idleFor(1000);
        // Molim splits into Mol and im, while the two-word Kako si? comes as its two words.
        for (String piece : new String[]{"Mol", "im", "Kako", "si?"}) {
            tap(game, R.id.container, piece, false);
            idleFor(1000);
        }
        assertResult(game, "6/6", "40");
    }

    /** Drags a left word onto a right one, as Android delivers a drag: a touch, then a drop. */
    private static void drag(Activity game, int right, boolean wrong) {
        TextView target = game.findViewById(right);
        // A right target's tag holds the text of its matching left word; with wrong true, the
        // first left word whose text differs is dragged instead.
        for (int left : new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView9, R.id.textView10}) {
            TextView word = game.findViewById(left);
            if (word.getText().toString().equals(target.getTag()) != wrong) {
                long now = SystemClock.uptimeMillis();
                // The touch-down on the left word comes before the ACTION_DROP sent to the target,
                // and the 1000 ms idle lets the game move on.
                word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
                idleFor(1000);
                return;
            }
        }
    }

    private static void matchAll(Activity game) {
        for (int right : new int[]{R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView11, R.id.textView12}) {
            drag(game, right, false);
        }
    }

    @Test
    public void matchWordsIsPlayedByDraggingPairs() throws Exception {
        Activity game = start(MatchWords.class);
        // A wrong drop leaves the counter at 0/6.
        drag(game, R.id.textView5, true);
        assertEquals("0/6", shown(game, R.id.counter));
        matchAll(game);
        assertResult(game, "6/6", "50");
    }

    @Test
    public void matchWordsEndsALectureOfSevenWords() throws Exception {
        // After one screen of six pairs, the seven-word lecture is expected to have finished with
        // a score of 60.
        Activity game = start(MatchWords.class, lecture("Bok", "Hvala", "Molim", "Voda", "Kruh", "Sir", "Vlak"));
        matchAll(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.finish_layout).getVisibility());
        assertEquals("60", shown(game, R.id.textView16));
    }

    private static void write(Activity game, String answer) {
        ((TextView) game.findViewById(R.id.editText)).setText(answer);
        click(game, R.id.button21);
    }

    @Test
    public void listenWriteIsPlayedByTypingWhatIsHeard() throws Exception {
        Activity game = start(ListenWrite.class);
        // button20 shows the native prompt, and button10 speaks the foreign word.
        assertEquals("Hello", shown(game, R.id.button20));
        click(game, R.id.button10);
        assertEquals("Bok", shadowOf(settings().getSpeaker().getTextToSpeech()).getLastSpokenText());
        // Spaces around the answer and letter case are ignored, so " bok " passes; a wrong
        // spelling keeps the same word.
        write(game, " bok ");
        assertEquals("1/6", shown(game, R.id.counter));
        write(game, "dobar jutro");
        write(game, "Dobro jutro");
        // button9 skips the current word, Good night, so Thank you comes next.
        click(game, R.id.button9);
        assertEquals("Thank you", shown(game, R.id.button20));
        for (int i = 3; i < 6; i++) {
            write(game, FOREIGN[i]);
        }
        assertResult(game, "6/6", "40");
    }

    /** Speaks the answer to the recognizer that the speak button starts. */
    private static void say(Activity game, String answer) {
        click(game, R.id.button10);
        // The speak button asks for a speech recognizer result in the foreign code hr; the reply
        // is fed back through receiveResult as one recognized string.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("hr", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(answer))));
    }

    @Test
    public void pronunciationIsPlayedBySayingEachWord() throws Exception {
        Activity game = start(Pronunciation.class);
        // textView14 shows the native text, a down-arrow line (U+25BC) and the foreign text.
        assertEquals("Hello\n\u25BC\nBok", shown(game, R.id.textView14));
        say(game, "bok");
        assertEquals("Good morning\n\u25BC\nDobro jutro", shown(game, R.id.textView14));
        // A wrong reading keeps the word on screen, and imageView39 later skips Good night.
        say(game, "dobar jutro");
        assertEquals("Good morning\n\u25BC\nDobro jutro", shown(game, R.id.textView14));
        say(game, "Dobro jutro");
        assertEquals("Good night\n\u25BC\nLaku noć", shown(game, R.id.textView14));
        assertEquals("2/6", shown(game, R.id.counter));
        click(game, R.id.imageView39);
        assertEquals("Thank you\n\u25BC\nHvala", shown(game, R.id.textView14));
        for (int i = 3; i < 6; i++) {
            say(game, FOREIGN[i]);
        }
        assertResult(game, "6/6", "50");
    }

    @Test
    public void listenWriteHintShowsMoreLettersAfterEachWrongAnswerUntilAnyAnswerPasses() throws Exception {
        Activity game = start(ListenWrite.class);
        write(game, "Bok");
        // Each wrong answer after Bok shows more letters of Dobro jutro until all of them show;
        // the fifth answer, though wrong, moves on to Good night.
        for (String hint : new String[]{"D___o __t__", "D__r_ j__r_", "D_b_o j_t_o", "Dobro jutro"}) {
            write(game, "x");
            assertEquals("Good morning\n\u25BC\n" + hint, shown(game, R.id.button20));
        }
        write(game, "x");
        assertEquals("Good night", shown(game, R.id.button20));
    }

    @Test
    public void pronunciationAcceptsAnAnswerWithOrWithoutTheTrailingPeriod() throws Exception {
        Activity game = start(Pronunciation.class, lecture("Dobro jutro.", "Hvala."));
        // Both answers pass: extra spaces and capitals around a reply without the period, and a
        // lower-case reply with it, giving 20 for two words.
        say(game, " DOBRO JUTRO ");
        assertEquals("nHvala.\n\u25BC\nHvala.", shown(game, R.id.textView14));
        say(game, "hvala.");
        assertResult(game, "2/2", "20");
    }

    @Test
    public void dictionaryShowsEachWordInTurn() throws Exception {
        Activity game = start(Dictionary.class);
        // Each press of next_word shows the next pair; six presses finish with a score of 60.
        for (int i = 0; i < 6; i++) {
            assertEquals(NATIVE[i], shown(game, R.id.textView27));
            assertEquals(FOREIGN[i], shown(game, R.id.textView31));
            click(game, R.id.next_word);
        }
        assertResult(game, "6/6", "60");
    }

    @Test
    public void matchWordsNewIsPlayedByTappingPairs() throws Exception {
        Activity game = start(MatchWordsNew.class);
        // Hello and then Hvala is a mismatch; Hello and then Bok is a pair and moves the counter
        // to 1/6.
        tap(game, R.id.top_layout, "Hello", false);
        tap(game, R.id.linearLayout7, "Hvala", false);
        tap(game, R.id.top_layout, "Hello", false);
        tap(game, R.id.linearLayout7, "Bok", false);
        assertEquals("1/6", shown(game, R.id.counter));
        idleFor(500);
        // The textView33 hint is expected to clear one more pair, leaving 4 native buttons.
        click(game, R.id.textView33);
        idleFor(500);
        assertEquals(4, buttons(game, R.id.top_layout).size());
        // Each remaining native button is paired with its foreign text by index in NATIVE and
        // FOREIGN until the top layout is empty.
        while (buttons(game, R.id.top_layout).size() > 0) {
            String left = buttons(game, R.id.top_layout).get(0).getText().toString();
            tap(game, R.id.top_layout, left, false);
            tap(game, R.id.linearLayout7, FOREIGN[Arrays.asList(NATIVE).indexOf(left)], false);
            idleFor(500);
        }
        assertResult(game, "6/6", "40");
    }
}
