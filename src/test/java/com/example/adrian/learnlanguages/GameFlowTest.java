/*
 * Plays the app's main paths end to end under Robolectric. The tests cover picking a game and a
 * lecture, the lecture list with no lectures from the server, progress bars built from stored and
 * server scores, a Dictionary game's pause and finish panels, and native ads with the remove-ads
 * banner. Screens are chained by waiting for each started intent and launching it. The shared
 * ApiServer supplies lectures and records scores, which count 10 points per correct word, so six
 * words give 60.
 */
package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameSelect;
import com.example.adrian.learnlanguages.activity.LectureSelect;
import com.example.adrian.learnlanguages.activity.TestNativeAds;
import com.example.adrian.learnlanguages.activity.games.Dictionary;
import com.example.adrian.learnlanguages.activity.games.OrderWords;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.GameManager;
import com.example.adrian.learnlanguages.helpers.ScoreSyncManager;
import com.example.adrian.learnlanguages.model.Lecture;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest extends AppTest {

    @Test
    public void chosenGameAndLectureShowWordsAndStartTheGame() throws Exception {
        AppSettings settings = chooseLanguages();
        // getInstance is called only for its effect. The wait below shows the lectures for this
        // game arriving after it.
        ScoreSyncManager.getInstance(settings);
        waitFor(() -> settings.getLectures("7502") != null);
        GameSelect select = Robolectric.buildActivity(GameSelect.class).setup().get();
        assertTrue(text(select), text(select).contains(
                "Match the word Order the words Match the pairs Listen and write Pronunciation"));
        // Clicking the second game row opens LectureSelect and changes currentGameId, as the next
        // assertion shows.
        assertTrue(row(select, R.id.gameRecycleView, 1).performClick());

        LectureSelect lectures = launch(nextStarted(select));
        assertEquals("7503", AppSettings.currentGameId);
        assertTrue(text(lectures), text(lectures).contains("Lecture 3 6"));
        View first = row(lectures, R.id.lectureRecycleView, 0);
        // Clicking the lecture body expands its words, each shown as native then foreign text.
        assertTrue(first.findViewById(R.id.lecture_main).performClick());
        assertTrue(text(lectures), text(lectures).contains("Hello Bok"));
        // The start button launches OrderWords, not the MatchWord default set in AppTest, so
        // choosing the game also changed gameClass.
        assertTrue(first.findViewById(R.id.button15).performClick());
        assertEquals(OrderWords.class.getName(), nextStarted(lectures).getComponent().getClassName());
        // The session has 6 questions, matching the 6 shown in the lecture row.
        assertEquals(6, GameManager.getInstance(lectures).getSession().getQuestionCount());
    }

    @Test
    public void withoutTheServersLecturesTheListSaysNoInternetAndCloses() throws Exception {
        chooseLanguages();
        // Android shows no screen that finishes in onCreate, so only create runs
        LectureSelect lectures = Robolectric.buildActivity(LectureSelect.class).create().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(lectures.isFinishing());
    }

    @Test
    public void lectureRowsShowKeptProgressAndTheServersLastScore() throws Exception {
        AppSettings settings = chooseLanguages();
        // One lecture with 30 points is stored in lectureList. The other, with 60 points, goes in
        // lectureListNew, whose score the wait below sees reach the server.
        Lecture kept = new Lecture(7521, 6);
        kept.setScore(30);
        Lecture sent = new Lecture(7522, 6);
        sent.setScore(60);
        preferences().putList("lectureList", List.of(kept)).putList("lectureListNew", List.of(sent)).commit();
        ScoreSyncManager sync = ScoreSyncManager.getInstance(settings);
        // Waits until the lectures exist and the server holds exactly one score for the user.
        waitFor(() -> settings.getLectures("7502") != null && server.scores("learner").size() == 1);
        // A second lecture request brings that score back as the lecture's lastScore.
        sync.requestLectures();
        waitFor(() -> settings.getLectures("7502").get(1).getLastScore() == 60);

        LectureSelect lectures = Robolectric.buildActivity(LectureSelect.class).setup().get();
        // In row 0, 30 points over 6 words gives 30 * 10 / 6 = 50 percent. It has no server score,
        // so its second bar stays at 0.
        assertEquals(50, bar(lectures, 0, R.id.progressBar2));
        assertEquals(0, bar(lectures, 0, R.id.progressBar3));
        // Row 1 has no local progress, and its server score gives 60 * 10 / 6 = 100 percent.
        assertEquals(0, bar(lectures, 1, R.id.progressBar2));
        assertEquals(100, bar(lectures, 1, R.id.progressBar3));
    }

    @Test
    public void pauseRepeatNextAndHomeKeepTheScore() throws Exception {
        Dictionary game = startDictionary(1);
        // The counter starts at 0/6, and the first word is shown in both languages.
        assertTrue(text(game), text(game).startsWith("Learn languages Phrases and games 0/6 Water Voda"));
        // Back opens the pause panel instead of leaving the game. The hide button is the only
        // control shown there.
        game.onBackPressed();
        assertPanel(game, View.VISIBLE, View.GONE);
        click(game, R.id.hide_button);
        assertEquals(View.GONE, game.findViewById(R.id.finish_layout).getVisibility());

        // Six next_word clicks step through all six words and end the game.
        play(game);
        assertEquals("6/6", text(game, R.id.counter));
        assertEquals(6, ((ProgressBar) game.findViewById(R.id.progressBar4)).getProgress());
        // Six words at 10 points each give 60.
        assertEquals("60", text(game, R.id.textView16));
        assertPanel(game, View.GONE, View.VISIBLE);
        // The finished first game's next_game has no background, whereas after moving on it gets
        // the tab icon.
        assertNull(game.findViewById(R.id.next_game).getBackground());
        // An interstitial is queued so that repeat shows it before the game finishes.
        InterstitialAd.queueInterstitial();
        click(game, R.id.repeat);
        assertTrue(InterstitialAd.wasShown() && game.isFinishing());
        assertEquals(60, preferences().getLectureProgress(7522).getScore());

        // Repeat restarts the same lecture at its first word.
        Dictionary again = launch(nextStarted(game));
        assertEquals("Water", text(again, R.id.textView27));
        play(again);
        click(again, R.id.next_game);
        // next_game moves to the following lecture, which starts on a different word.
        Dictionary next = launch(nextStarted(again));
        assertEquals("Train", text(next, R.id.textView27));
        assertEquals(R.drawable.ic_keyboard_tab_black_24dp,
                shadowOf(next.findViewById(R.id.next_game).getBackground()).getCreatedFromResId());
        click(next, R.id.home_button);
        assertTrue(next.isFinishing());
        // The lists hold one entry per lecture played, not per run: two lectures over three runs
        // leave two entries in each.
        assertEquals(2, preferences().getList("lectureList", Lecture.class).size());
        assertEquals(2, preferences().getList("lectureListNew", Lecture.class).size());
    }

    @Test
    public void adsShowTheirAssetsHideTheMissingOnesAndTheBannerOpensTheProPage() throws Exception {
        // The queued ad has a headline, call to action, rating and advertiser, but no body, icon,
        // price or store.
        AdLoader.queue(new UnifiedNativeAd("Learn more", null, "Open", null, null, 4.5, null, "Tutor"));
        Dictionary game = startDictionary(0);
        // Only the assets that were supplied are shown; each missing one is set to GONE.
        View ad = game.findViewById(R.id.id_native_ad);
        assertEquals("Learn more Tutor Open", shadowOf(ad).innerText());
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_rating)).getRating(), 0);
        for (int id : new int[]{R.id.ad_body, R.id.ad_icon, R.id.ad_price, R.id.ad_store}) {
            assertEquals(View.GONE, ad.findViewById(id).getVisibility());
        }
        click(game, R.id.remove_ads_banner);
        String page = nextStarted(game).getDataString();
        // The market: form is expected, so the banner opened the store URI directly and did not
        // fall back to the web page.
        assertTrue(page, page.startsWith("market://details?id=") && page.endsWith("_pro"));

        // A second ad with the opposite assets present checks the same hiding on TestNativeAds.
        AdLoader.queue(new UnifiedNativeAd("Cards", "Words a day", null, null, "Free", null, "Store", null));
        Activity test = Robolectric.buildActivity(TestNativeAds.class).setup().get();
        assertTrue(text(test), text(test).contains("Cards Words a day Free Store"));
        for (int id : new int[]{R.id.ad_call_to_action, R.id.ad_rating, R.id.ad_advertiser}) {
            assertEquals(View.GONE, test.findViewById(id).getVisibility());
        }
    }

    private Dictionary startDictionary(int position) throws Exception {
        AppSettings settings = chooseLanguages();
        // gameClass is set before startGame, so the activity it starts is a Dictionary.
        AppSettings.gameClass = Dictionary.class;
        // Loads the screen texts that the game displays, such as its title line.
        AppSettings.loadTexts(settings.getContext());
        // A plain Activity is enough as the caller, since the test only needs the intent it
        // starts.
        Activity lectures = Robolectric.buildActivity(Activity.class).setup().get();
        // position picks the lecture from the database's list, so 1 plays the second lecture.
        GameManager.getInstance(lectures).startGame(settings.getDatabase().getLectures(), position);
        return launch(nextStarted(lectures));
    }

    private static void play(Activity game) {
        for (int i = 0; i < 6; i++) {
            click(game, R.id.next_word);
        }
    }

    private static void assertPanel(Activity game, int hide, int others) {
        assertEquals(View.VISIBLE, game.findViewById(R.id.finish_layout).getVisibility());
        assertEquals(hide, game.findViewById(R.id.hide_button).getVisibility());
        // finish_layout is visible in both states. Paused shows the hide button and hides these,
        // and finished shows the reverse.
        for (int id : new int[]{R.id.linearLayout5, R.id.repeat, R.id.next_game_frame}) {
            assertEquals(others, game.findViewById(id).getVisibility());
        }
    }

    private static int bar(Activity activity, int position, int id) {
        // Reads a progress bar inside lecture row position, using the same row lookup as AppTest.
        return ((ProgressBar) row(activity, R.id.lectureRecycleView, position).findViewById(id)).getProgress();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
