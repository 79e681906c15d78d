package com.example.adrian.learnlanguages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.adrian.learnlanguages.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): with the API stand-in running, launches the app's launcher in
 * Robolectric and prints each screen it opens as text, following the activities they start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        while (screen != null) {
            System.out.println("=== " + screen.getClass().getSimpleName() + "\n" + text(screen) + "\n");
            Intent next = null;
            // Up to 150 tries of 20 ms looper time plus 20 ms real sleep, about 3 s each way,
            // which gives work on other threads time to finish.
            for (int i = 0; i < 150 && next == null; i++) {
                idleFor(20);
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The walk ends at the first screen that starts nothing within the wait.
            screen = next == null ? null : launch(next);
        }
    }
}
