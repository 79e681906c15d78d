/*
 * Drives FeedbackDialogs on a GameSelect screen against the local ApiServer. The suggestion tests
 * type into the dialog's text field, press send, and then read what the server recorded for the
 * user learner. The review test writes the stored open counter, asks for the prompt and counts the
 * dialogs shown. It then restarts the server with app data that changes the thresholds and the
 * dialog kind, and checks the new rules.
 */
package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameSelect;
import com.example.adrian.learnlanguages.activity.LoadingActivity;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.FeedbackDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest extends AppTest {

    /**
     * Languages must be chosen first so the screen has data. The dialog is taken as the latest
     * AlertDialog that Robolectric recorded.
     */
    private AlertDialog openSuggestion() throws Exception {
        chooseLanguages();
        FeedbackDialogs.getInstance(screen()).showSuggestion();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static GameSelect screen() {
        return Robolectric.buildActivity(GameSelect.class).setup().get();
    }

    private static void send(AlertDialog dialog, String message) {
        ((EditText) dialog.findViewById(R.id.editText2)).setText(message);
        assertTrue(dialog.findViewById(R.id.likeBtn).performClick());
    }

    private static void waitForToast(String text) throws Exception {
        // A wait is needed because this toast appears only after the server's reply reaches the
        // main looper.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void suggestionWithSpacesReachesTheServer() throws Exception {
        AlertDialog dialog = openSuggestion();
        send(dialog, "More food words, please");
        waitForToast("Message sent. Thank you.");
        // The message arrives whole, spaces included, and a successful send closes the dialog.
        assertEquals(List.of("More food words, please"), server.suggestions("learner"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptySuggestionOrServerDownKeepsTheDialogOpen() throws Exception {
        AlertDialog dialog = openSuggestion();
        send(dialog, "");
        // There is no wait here, since the empty check shows its toast before any request is made.
        assertEquals("Suggestion field is empty", ShadowToast.getTextOfLatestToast());
        // Stopping the server makes the next send fail, which shows the error toast and leaves the
        // dialog open.
        server.stop();
        send(dialog, "More words");
        waitForToast("Error occurred. Check internet connection.");
        assertTrue(dialog.isShowing());
        // Neither the empty nor the failed message was recorded.
        assertEquals(List.of(), server.suggestions("learner"));
    }

    /** Sets the open count, asks for the prompt, and gives the number of dialogs shown so far. */
    private static int reviewsAt(GameSelect screen, AppSettings settings, int openCount) {
        settings.getPreferences().putInt("openCounter", openCount).commit();
        FeedbackDialogs.getInstance(screen).maybeShowReview();
        shadowOf(Looper.getMainLooper()).idle();
        // The count covers every dialog shown so far in the test, so each expected value is
        // cumulative, not per call.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void reviewShowsAtTheAppDataOpenCountsOncePerProcess() throws Exception {
        AppSettings settings = chooseLanguages();
        GameSelect screen = screen();
        // Before any app data: at least 3 starts, every third, the new review
        assertEquals(1, reviewsAt(screen, settings, 3));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rating));
        // The count is still 1. Six is also a third open, but the review was already shown in this
        // process.
        assertEquals(1, reviewsAt(screen, settings, 6));

        // A new process, whose start fetches other app data
        Field canShow = FeedbackDialogs.class.getDeclaredField("canShowReview");
        // Setting canShowReview back to true allows one more prompt, as a fresh process would.
        canShow.setAccessible(true);
        canShow.set(null, true);
        server.stop();
        // The server is restarted on the same port with a data file that sets a minimum of 4
        // opens, an interval of 2, and the old review dialog.
        Path data = Files.createTempFile("app_data", ".json");
        Files.writeString(data, "{\"reviewMinOpens\": 4, \"reviewInterval\": 2, \"oldReview\": true}");
        server = new ApiServer(8642, data);
        server.start();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Advancing the clock runs LoadingActivity's delayed work, and the test then waits until
        // the fetched flag reaches the settings.
        idleFor(1500);
        waitFor(() -> settings.isOldReviewEnabled());

        // Two is below the new minimum of 4, so no dialog appears and the count stays 1.
        assertEquals(1, reviewsAt(screen, settings, 2));
        // Five is at least 4 but still shows nothing, while 6 does show below, which fits an
        // interval of 2.
        assertEquals(1, reviewsAt(screen, settings, 5));
        settings.getPreferences().putBoolean("showagain", false).commit();
        // A stored showagain of false suppresses the prompt even at a count that qualifies.
        assertEquals(1, reviewsAt(screen, settings, 6));
        settings.getPreferences().putBoolean("showagain", true).commit();
        assertEquals(2, reviewsAt(screen, settings, 6));
        // The second prompt is the old review layout, recognised by one of its buttons, where the
        // first prompt had a rating view.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageButton7));
    }
}
