package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Process;
import android.view.View;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.MainMenu;
import com.example.adrian.learnlanguages.helpers.FeedbackDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest extends AppTest {

    /** Starts the main menu after the given number of earlier starts. */
    private MainMenu start(int opens, String appData) throws Exception {
        // chooseLanguages returns the settings, on which setAppData stores the given data;
        // openCounter is committed before setup so that the menu reads it while starting.
        chooseLanguages().setAppData(appData);
        preferences().putInt("openCounter", opens).commit();
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /** The review sheet on show, or null. */
    private static View sheet(MainMenu menu) {
        // Fragment adds and removes are posted, so pending main-looper work runs before the sheet
        // is looked up by its empty tag.
        idleFor(0);
        Fragment sheet = menu.getFragmentManager().findFragmentByTag("");
        return sheet == null ? null : sheet.getView();
    }

    private static View open(MainMenu menu, int panel) {
        // The argument picks the first panel: 0 shows rating, 1 shows a set of store links, and 2
        // shows the panel whose button8 opens a suggestion dialog.
        FeedbackDialogs.getInstance(menu).showRatingPopup(panel);
        return sheet(menu);
    }

    private static boolean shows(View sheet, int panel) {
        return sheet.findViewById(panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void countedStartAsksForAReviewAndLikingItLeadsToTheRating() throws Exception {
        MainMenu menu = start(2, "");
        View sheet = sheet(menu);
        // After two counted starts, the sheet opens on the rating panel; button4 switches it to
        // leave_rating, and button6 opens this app's store page.
        assertTrue(shows(sheet, R.id.rating) && !shows(sheet, R.id.leave_rating));

        sheet.findViewById(R.id.button4).performClick();
        assertTrue(!shows(sheet, R.id.rating) && shows(sheet, R.id.leave_rating));
        sheet.findViewById(R.id.button6).performClick();
        assertEquals("market://details?id=" + menu.getPackageName(), nextStarted(menu).getDataString());
        // Once the learner is sent to the store, showagain is false and the sheet is gone.
        assertFalse(preferences().getBoolean("showagain", true));
        assertNull(sheet(menu));
    }

    @Test
    public void panelButtons() throws Exception {
        MainMenu menu = start(0, "");
        // The toolbar rate button goes straight to leave_rating, and button9 closes the sheet.
        click(menu, R.id.rate_toolbar);
        assertTrue(shows(sheet(menu), R.id.leave_rating) && !shows(sheet(menu), R.id.rating));
        sheet(menu).findViewById(R.id.button9).performClick();
        assertNull(sheet(menu));

        View sheet = open(menu, 0);
        // button5 leads from rating to send_feedback; both button11 there and button7 on the
        // rating panel close the sheet.
        sheet.findViewById(R.id.button5).performClick();
        assertTrue(!shows(sheet, R.id.rating) && shows(sheet, R.id.send_feedback));
        sheet.findViewById(R.id.button11).performClick();
        assertNull(sheet(menu));
        open(menu, 0).findViewById(R.id.button7).performClick();
        assertNull(sheet(menu));

        // button8 closes the sheet, sets showagain false and opens a dialog holding the text field
        // editText2.
        open(menu, 2).findViewById(R.id.button8).performClick();
        assertNull(sheet(menu));
        assertFalse(preferences().getBoolean("showagain", true));
        AlertDialog suggestion = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(suggestion.isShowing() && suggestion.findViewById(R.id.editText2) != null);
        suggestion.dismiss();

        sheet = open(menu, 1);
        Set<String> pages = new HashSet<>();
        // Each of the six entries must open a store page that is not this app's, and all six pages
        // must differ, so the set ends with 6.
        for (int app : new int[]{R.id.linearLayout, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout144,
                R.id.linearLayout4, R.id.linearLayout5}) {
            sheet.findViewById(app).performClick();
            String page = nextStarted(menu).getDataString();
            assertTrue(page, page.startsWith("market://details?id=") && !page.endsWith(menu.getPackageName()));
            pages.add(page);
        }
        assertEquals(6, pages.size());
        // button10 finishes the menu and kills the process, which ShadowProcess records rather
        // than ending the test run.
        sheet.findViewById(R.id.button10).performClick();
        assertTrue(menu.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void oldReviewDialogButtons() throws Exception {
        // With oldReview set, the launch shows an AlertDialog instead of the sheet; its backButton
        // only dismisses it and leaves showagain true.
        MainMenu menu = start(2, "{\"oldReview\": true}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.backButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(sheet(menu));
        assertTrue(preferences().getBoolean("showagain", true));

        int[][] buttons = {{R.id.imageButton3, R.id.send_feedback}, {R.id.imageButton7, R.id.leave_rating}};
        for (int[] button : buttons) {
            // showReview is called by reflection to reopen the old dialog for each button.
            // imageButton3 leads to send_feedback and imageButton7 to leave_rating, each setting
            // showagain false. button7 then closes the sheet before the next round.
            ReflectionHelpers.callInstanceMethod(FeedbackDialogs.getInstance(menu), "showReview");
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(button[0]).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(shows(sheet(menu), button[1]));
            assertFalse(preferences().getBoolean("showagain", true));
            sheet(menu).findViewById(R.id.button7).performClick();
        }
    }
}
