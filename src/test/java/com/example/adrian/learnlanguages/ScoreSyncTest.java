package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.Preferences;
import com.example.adrian.learnlanguages.helpers.ScoreSyncManager;
import com.example.adrian.learnlanguages.model.Lecture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScoreSyncTest extends AppTest {

    /** Favourites and a lecture score waiting for upload; favourite 9 was added since the last. */
    private Preferences pending() {
        // One played lecture, 7521, with a score of 40 waits in lectureListNew; favorites holds
        // [3, 7], and favoritesNew holds the unsent favourite 9.
        Lecture played = new Lecture(7521, 6);
        played.setScore(40);
        Preferences prefs = preferences().putString("favorites", "[3, 7]").putString("favoritesNew", "[9]")
                .putList("lectureListNew", List.of(played));
        prefs.commit();
        return prefs;
    }

    /** Starts the sync as the main menu does, and waits until every request has answered. */
    private static void sync(AppSettings settings) throws Exception {
        // Threads alive before getInstance are left out, so only threads that appear during that
        // call are awaited.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ScoreSyncManager.getInstance(settings);
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
        // Results posted back to the main thread run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUploadsWhatIsPendingAndTakesInTheServersData() throws Exception {
        AppSettings settings = chooseLanguages();
        // Kept on the server from another device
        new URL("http://127.0.0.1:8642/api.php?function=UploadFavorites&favorites=12&key=learner").openStream().close();
        new URL("http://127.0.0.1:8642/api.php?function=UploadScores&scores=7522,50&key=learner").openStream().close();
        Preferences prefs = pending();

        sync(settings);

        // The server ends with the union of both sides. Locally, favoritesNew and lectureListNew
        // are emptied to "", favoriteSent is set, and favourite 12 is added.
        assertEquals(Set.of(3, 7, 9, 12), new HashSet<>(server.favorites("learner")));
        assertEquals(Map.of(7521, 40, 7522, 50), server.scores("learner"));
        assertEquals("", prefs.getString("favoritesNew", null));
        assertTrue(prefs.getBoolean("favoriteSent", false));
        assertEquals("", prefs.getString("lectureListNew", null));
        assertTrue(prefs.getIntList("favorites").containsAll(List.of(3, 7, 12)));
        // Server scores reach the lectures that getLectures("7502") returns: index 1 is 7522 with
        // 50, and index 2 has no score, shown as -1.
        ArrayList<Lecture> lectures = settings.getLectures("7502");
        assertEquals(7522, lectures.get(1).getId());
        assertEquals(50, lectures.get(1).getLastScore());
        assertEquals(-1, lectures.get(2).getLastScore());
    }

    @Test
    public void serverDownLeavesEverythingPending() throws Exception {
        AppSettings settings = chooseLanguages();
        Preferences prefs = pending();
        String scores = prefs.getString("lectureListNew", null);
        // With the server stopped, every request fails, so nothing pending may be cleared and
        // getLectures("7502") stays null.
        server.stop();

        sync(settings);

        assertEquals("[3, 7]", prefs.getString("favorites", null));
        assertEquals("[9]", prefs.getString("favoritesNew", null));
        assertFalse(prefs.getBoolean("favoriteSent", false));
        assertEquals(scores, prefs.getString("lectureListNew", null));
        assertNull(settings.getLectures("7502"));
    }

    @Test
    public void favouritesAreStoredAsTheListsTheSyncReads() throws Exception {
        AppSettings settings = settings();
        Preferences prefs = settings.getPreferences();
        // As a successful upload leaves it
        prefs.putString("favoritesNew", "").commit();
        // With favoritesNew empty, each addFavorite appends to both lists, written without spaces
        // as "[1,3]"; removeFromList takes 1 only out of the named list.
        settings.addFavorite(1);
        settings.addFavorite(3);
        assertEquals("[1,3]", prefs.getString("favorites", null));
        assertEquals("[1,3]", prefs.getString("favoritesNew", null));
        prefs.removeFromList(1, "favorites");
        assertEquals("[3]", prefs.getString("favorites", null));
    }
}
