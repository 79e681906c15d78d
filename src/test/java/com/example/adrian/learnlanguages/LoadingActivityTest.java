/*
 * Runs the launcher activity under Robolectric and checks where it goes after its delay. With no
 * languages saved, it first stores Croatian (code hr) as the second language and then opens the
 * choice for the first language, which offers English and Spanish. With languages already chosen,
 * it goes straight to the main menu.
 */
package com.example.adrian.learnlanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.adrian.learnlanguages.activity.LoadingActivity;
import com.example.adrian.learnlanguages.activity.MainMenu;
import com.example.adrian.learnlanguages.activity.SelectLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTest {

    @Test
    public void firstStartFindsCroatianAndOpensTheLanguageChoice() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the looper clock by 1500 ms so that a delayed start can fire before the next
        // started intent is read.
        idleFor(1500);
        Intent next = nextStarted(loading);

        assertEquals(SelectLanguage.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("isSecond", true));
        assertEquals("Croatian", preferences().getString("language2", ""));
        assertEquals("hr", preferences().getString("lang2", ""));
        String screen = text(launch(next));
        assertTrue(screen, screen.contains("English") && screen.contains("Spanish"));
    }

    @Test
    public void startWithSavedLanguagesOpensTheMainMenu() throws Exception {
        // Languages are saved before the activity is built, so the launcher sees them during
        // setup().
        chooseLanguages();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleFor(1500);
        assertEquals(MainMenu.class.getName(), nextStarted(loading).getComponent().getClassName());
    }
}
