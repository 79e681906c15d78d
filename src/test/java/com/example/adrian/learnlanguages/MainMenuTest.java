/*
 * Drives the main menu, and the language choice that leads to it, through Robolectric, and checks
 * what the learner sees in the word list, what lands in preferences, which activity starts next
 * and what text-to-speech speaks. The private helpers read the list as one string, read a row's
 * second text, take the text out of a share chooser and get the shadow of the speaker's
 * TextToSpeech. Play-all state is kept in the static AppSettings.isPlaying, so tests that start
 * playback wait for it to turn false before going on.
 */
package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.FullScreenActivity;
import com.example.adrian.learnlanguages.activity.GameSelect;
import com.example.adrian.learnlanguages.activity.MainMenu;
import com.example.adrian.learnlanguages.activity.SelectLanguage;
import com.example.adrian.learnlanguages.activity.WordsAllActivity;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTest {

    /**
     * The language pair is saved before MainMenu is built, because the menu reads it while setup()
     * takes it through create to visible.
     */
    private MainMenu start() throws Exception {
        chooseLanguages();
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /**
     * Flattens every row of fragment_list into one string through the shadow's innerText; tests
     * compare against pairs laid out like "Water Voda".
     */
    private static String words(Activity activity) {
        return shadowOf((ViewGroup) activity.findViewById(R.id.fragment_list)).innerText();
    }

    private static String second(View row) {
        return ((TextView) row.findViewById(R.id.textTo)).getText().toString();
    }

    /**
     * A share starts a chooser whose EXTRA_INTENT holds the send intent, and the shared text is
     * that inner intent's EXTRA_TEXT.
     */
    private static String shared(Activity activity) throws Exception {
        Intent chooser = nextStarted(activity);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Shadow of the TextToSpeech held by the app's speaker; its spoken-text list records what play
     * all and the speak buttons read.
     */
    private ShadowTextToSpeech speech() throws Exception {
        return shadowOf(settings().getSpeaker().getTextToSpeech());
    }

    @Test
    public void firstLanguageChoiceOpensTheMainMenuWithItsWords() throws Exception {
        // The second language is set the way the launcher leaves it, so the choice with isSecond
        // false can be tested on its own.
        settings().setLanguage2Code("hr");
        AppSettings.language2 = "Croatian";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLanguage.class).putExtra("isSecond", false);
        SelectLanguage select = launch(intent);

        // Row 0 is English, stored as lang1 "en"; choosing it starts the main menu, whose words
        // include both Hello and Bok.
        row(select, R.id.lectureRecycleView, 0).performClick();

        assertEquals("en", preferences().getString("lang1", ""));
        String screen = text(launch(nextStarted(select)));
        assertTrue(screen, screen.contains("Hello") && screen.contains("Bok"));
    }

    @Test
    public void aLanguageWithARegionKeepsSpeechOn() throws Exception {
        settings();
        // The TTS shadow knows only the plain locale pt, yet the test expects choosing pt-BR to
        // leave speech enabled.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
        // Writes a language row straight into the app's database file, found through
        // Database.NAME, so that it appears in the choice list.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(Database.NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO language VALUES ('pt-BR', 'Portuguese (Brazil)', 4)");
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLanguage.class).putExtra("isSecond", true);
        SelectLanguage select = launch(intent);

        // Index 3 is expected to be the inserted pt-BR row.
        row(select, R.id.lectureRecycleView, 3).performClick();

        assertEquals("pt-BR", preferences().getString("lang2", ""));
        assertTrue(AppSettings.ttsEnabled);
    }

    @Test
    public void longPressOnAMenuCardActsOnce() throws Exception {
        MainMenu menu = start();
        View games = row(menu, R.id.menu_list, 0);
        // Builds a press held for 1000 ms from a DOWN and an UP that share one down time; the two
        // getNextStartedActivity calls then prove exactly one GameSelect start, so the long press
        // and the release do not both act.
        long down = SystemClock.uptimeMillis();
        games.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(1000);
        games.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(0);
        assertEquals(GameSelect.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void menuCategorySearchAndHiddenLanguage() throws Exception {
        MainMenu menu = start();
        // Menu card 3 narrows the list to one category: the test expects it to begin with Water
        // Voda and to hold no Hello.
        row(menu, R.id.menu_list, 3).performClick();
        assertTrue(words(menu), words(menu).startsWith("Water Voda") && !words(menu).contains("Hello"));

        EditText search = menu.findViewById(R.id.search_text);
        // The search matches the foreign side, so "kruh" finds Bread, whose second side shows the
        // locked text; a query with no match, "xyz", empties the list.
        search.setText("kruh");
        assertEquals("Bread " + AppSettings.lockedText, words(menu));
        search.setText("xyz");
        assertEquals("", words(menu));

        // The search is cleared first so that the full list returns; hideLang1 then leaves only
        // the Croatian side, starting with Bok and Dobro jutro.
        search.setText("");
        click(menu, R.id.hideLang1);
        assertTrue(words(menu), words(menu).startsWith("Bok Dobro jutro") && !words(menu).contains("Hello"));
    }

    @Test
    public void favouriteCopyShareFullScreenAndLectureWords() throws Exception {
        MainMenu menu = start();
        View row = row(menu, R.id.fragment_list, 1);
        // The view with id speakButton is the favourite star here: starring row 1 stores "[2]" in
        // favorites and swaps in the filled heart drawable.
        ImageView star = row.findViewById(R.id.speakButton);
        star.performClick();
        // idleFor(0) runs posted work, so the icon and the second_foreground layer have updated
        // before they are checked.
        idleFor(0);
        assertEquals("[2]", preferences().getString("favorites", ""));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.second_foreground).getVisibility());

        // Copy, share and full screen (imageView34) all use the row's foreign text, Dobro jutro;
        // copying also raises the "Text copied" toast.
        row.findViewById(R.id.copyImage).performClick();
        ClipboardManager clipboard = menu.getSystemService(ClipboardManager.class);
        assertEquals("Dobro jutro", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.shareImage).performClick();
        assertEquals("Dobro jutro", shared(menu));
        row.findViewById(R.id.imageView34).performClick();
        assertEquals("Dobro jutro", text(launch(nextStarted(menu))));
        // imageView40 opens the row's whole lecture, which holds the greetings (Hello Bok, How are
        // you?) but not Water.
        row.findViewById(R.id.imageView40).performClick();
        WordsAllActivity lecture = launch(nextStarted(menu));
        assertTrue(text(lecture), text(lecture).contains("Hello Bok") && text(lecture).contains("How are you?")
                && !text(lecture).contains("Water"));
        // The toolbar's up button is found as the ImageButton among the toolbar's touchables, and
        // clicking it is expected to finish the lecture screen.
        for (View back : lecture.findViewById(R.id.toolbar).getTouchables()) {
            if (back instanceof ImageButton) {
                back.performClick();
            }
        }
        assertTrue(lecture.isFinishing());

        // Card 1 is expected to list only the starred word; tapping its star again turns the
        // stored favorites back into "[]".
        row(menu, R.id.menu_list, 1).performClick();
        assertEquals("Good morning " + AppSettings.lockedText, words(menu));
        row(menu, R.id.fragment_list, 0).findViewById(R.id.speakButton).performClick();
        assertEquals("[]", preferences().getString("favorites", ""));
    }

    @Test
    public void playAllReadsTheListAndStopsAndItsSettingsAreKept() throws Exception {
        MainMenu menu = start();
        // Each choice in the play settings dialog is saved at once: play_lang_1 sets speakLang1,
        // speed_fast stores speakSpeed 400 and rep2 stores speakRep 2.
        click(menu, R.id.show_play_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.play_lang_1).performClick();
        dialog.findViewById(R.id.speed_fast).performClick();
        dialog.findViewById(R.id.rep2).performClick();
        assertTrue(preferences().getBoolean("speakLang1", false));
        assertEquals(400, preferences().getInt("speakSpeed", 0));
        assertEquals(2, preferences().getInt("speakRep", 0));
        dialog.dismiss();

        final ShadowTextToSpeech speech = speech();
        // The first play all also shows a tip popup. showPAT turning false and assertSame on the
        // latest popup show that the second playAll click opens no new one.
        click(menu, R.id.playAll);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shadowOf((ViewGroup) tip.getContentView()).innerText().contains("Play all settings"));
        // With both languages spoken and 2 repeats, the first word is expected to yield Hello once
        // and then Bok twice.
        waitFor(() -> speech.getSpokenTextList().size() >= 3);
        // The second playAll click stops playback; the wait on the static flag keeps a running
        // loop from reaching later tests.
        click(menu, R.id.playAll);
        waitFor(() -> !AppSettings.isPlaying);

        assertEquals(Arrays.asList("Hello", "Bok", "Bok"), speech.getSpokenTextList().subList(0, 3));
        assertFalse(preferences().getBoolean("showPAT", true));
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void playAllGoesOnOverASearchAndEndsWhenTheMenuIsLeft() throws Exception {
        // The speed and repeat count are committed before the menu starts, so they come from
        // preferences rather than the dialog. speakLang1 is left unset, and only Croatian text is
        // expected.
        preferences().putInt("speakRep", 2).putInt("speakSpeed", 400).commit();
        chooseLanguages();
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        MainMenu menu = controller.get();
        final ShadowTextToSpeech speech = speech();
        click(menu, R.id.playAll);
        waitFor(() -> speech.getSpokenTextList().contains("Dobro jutro"));
        ((EditText) menu.findViewById(R.id.search_text)).setText("kruh");
        waitFor(() -> speech.getSpokenTextList().size() >= 4);
        click(menu, R.id.playAll);
        waitFor(() -> !AppSettings.isPlaying);
        assertEquals(Arrays.asList("Bok", "Bok", "Dobro jutro", "Dobro jutro"), speech.getSpokenTextList().subList(0, 4));

        // Playback starts again and the activity is paused, stopped and destroyed; the wait
        // expects this to end playback.
        click(menu, R.id.playAll);
        controller.pause().stop().destroy();
        waitFor(() -> !AppSettings.isPlaying);
    }

    @Test
    public void lockedRowsAndHiddenSides() throws Exception {
        MainMenu menu = start();
        // Row 8 still shows its foreign side, Sir, while row 9 shows AppSettings.lockedText in its
        // place.
        assertEquals("Sir", second(row(menu, R.id.fragment_list, 8)));
        assertEquals(AppSettings.lockedText, second(row(menu, R.id.fragment_list, 9)));

        // the locked text is also what play all reads, here from the last row, selected by its star
        row(menu, R.id.fragment_list, 17).findViewById(R.id.speakButton).performClick();
        final ShadowTextToSpeech speech = speech();
        click(menu, R.id.playAll);
        // Waits for the first utterance and then checks that it is the locked text.
        waitFor(() -> speech.getLastSpokenText() != null);
        assertEquals(AppSettings.lockedText, speech.getLastSpokenText());
        waitFor(() -> !AppSettings.isPlaying);

        // Both sides are never hidden together: turning hideLang2 on clears hideLang1, leaving
        // native words only, and turning hideLang2 off shows both sides again.
        click(menu, R.id.hideLang1);
        click(menu, R.id.hideLang2);
        assertFalse(((CompoundButton) menu.findViewById(R.id.hideLang1)).isChecked());
        assertTrue(words(menu), words(menu).startsWith("Hello Good morning"));
        click(menu, R.id.hideLang2);
        assertTrue(words(menu), words(menu).startsWith("Hello Bok Good morning"));
    }

    @Test
    public void toolbarSharesTheApp() throws Exception {
        MainMenu menu = start();
        // The app share text is expected to end with the store details path for this package name.
        click(menu, R.id.share_toolbar);
        assertTrue(shared(menu).endsWith("details?id=" + menu.getPackageName()));
    }
}
