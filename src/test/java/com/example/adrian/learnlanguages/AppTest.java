/*
 * Gives every test a fresh copy of the app's process-wide state. startApp clears singletons and
 * static fields by reflection, sets default languages and game, registers TTS locales with
 * Robolectric and starts an ApiServer, which stopServer stops after each test. The helpers load
 * the database, wait by pumping the main looper, and read or click views. The waits poll in real
 * time because requests run on background threads, and their replies are only delivered once the
 * main looper is idled.
 */
package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.adrian.learnlanguages.activity.AnalyticsApplication;
import com.example.adrian.learnlanguages.activity.games.MatchWord;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.FeedbackDialogs;
import com.example.adrian.learnlanguages.helpers.GameManager;
import com.example.adrian.learnlanguages.helpers.LectureLoader;
import com.example.adrian.learnlanguages.helpers.Preferences;
import com.example.adrian.learnlanguages.helpers.ScoreSyncManager;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import api.ApiServer;

/**
 * Shared set-up of the app's tests: the API stand-in on the app's server address, the app's
 * process-wide state reset between tests, and waiting for the app's background work.
 */
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startApp() throws Exception {
        // Each class's static instance field is nulled, so no object built in an earlier test,
        // with its loaded data, carries over into this one.
        for (Class<?> type : new Class<?>[]{AppSettings.class, GameManager.class, LectureLoader.class,
                FeedbackDialogs.class, ScoreSyncManager.class, GoogleAnalytics.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(AnalyticsApplication.class, "tracker", null);
        setStatic(FeedbackDialogs.class, "canShowReview", true);
        // Set by reflection, unlike language1Code, which is a field the test assigns directly
        // below.
        setStatic(AppSettings.class, "language2Code", "es");
        AppSettings.language1Code = "en";
        AppSettings.wordList.clear();
        AppSettings.loadedItems.clear();
        AppSettings.hiddenSide = 0;
        AppSettings.selectedItem = 0;
        AppSettings.ttsEnabled = true;
        AppSettings.isPlaying = false;
        AppSettings.stopRequested = false;
        // These are the default game id and class. Tests that need another game overwrite them, as
        // startDictionary does with gameClass.
        AppSettings.currentGameId = "7502";
        AppSettings.gameClass = MatchWord.class;
        // Robolectric's TextToSpeech shadow treats a locale as available only once it is added
        // here, so these three codes can be selected for speech.
        for (String code : new String[]{"en", "hr", "es"}) {
            ShadowTextToSpeech.addLanguageAvailability(new Locale(code));
        }
        // A new server is made for every test. The null second argument replaces the app-data file
        // path that FeedbackDialogsTest passes when it needs other data.
        server = new ApiServer(8642, null);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only for static fields, since null is passed as the target object.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The app's settings with its database loaded, languages English and Croatian. */
    protected AppSettings settings() throws Exception {
        final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The database loads asynchronously, so callers block here until it is ready
                // before reading lectures or words.
                return settings.getDatabase().isLoaded;
            }
        });
        return settings;
    }

    /** Saves English and Croatian as the chosen languages, as a start after the first does. */
    protected AppSettings chooseLanguages() throws Exception {
        // The languages are written both to the static fields and to preferences, so code reading
        // either source sees the same choice. The word list is then refilled from the database.
        AppSettings settings = settings();
        AppSettings.language1 = "English";
        AppSettings.language1Code = "en";
        AppSettings.language2 = "Croatian";
        settings.setLanguage2Code("hr");
        settings.getPreferences().putString("language1", "English").putString("lang1", "en")
                .putString("language2", "Croatian").putString("lang2", "hr").commit();
        AppSettings.wordList.clear();
        settings.getDatabase().loadWords(AppSettings.wordList, "7520");
        return settings;
    }

    protected Preferences preferences() {
        return Preferences.from(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that already holds returns at once
        // without running queued work.
        while (!condition.call()) {
            // Fails with "timed out" after ten seconds, so a condition that never holds ends the
            // test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets background threads finish and post their results before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, for delayed work. */
    protected static void idleFor(long millis) {
        // Advances the paused looper's clock and runs the tasks that were posted with delays up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity this one starts. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the getNext call below consumes exactly the
                // one waited for.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The class is resolved from the intent's component name. setup runs create, start and
        // resume, so the views are laid out when the test gets the activity.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity) {
        // innerText joins the visible text of the view tree with spaces, which is why tests
        // compare space-separated strings.
        return shadowOf(activity.getWindow().getDecorView()).innerText();
    }

    /** Row i of a list (the RecyclerView stand-in holds one LinearLayout of rows). */
    protected static View row(Activity activity, int listId, int i) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0)).getChildAt(i);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so this assertion also fails
        // on views that are not wired.
        assertTrue(view.performClick());
    }
}
