/*
 * A speaking exercise: the native text is shown above the foreign text, the user speaks through
 * the platform speech recognizer, and the top recognition result is compared with the foreign
 * text. showNextWord reads the current word from the game session, advancing the session first on
 * each call except the first. A match marks the word correct and moves on, while the skip button
 * moves on without marking anything. startListening asks for recognition in the second language's
 * code, and onActivityResult passes the result to checkAnswer. When the session has no current
 * word, the result view is hidden and an out-of-words event is logged.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.GameBaseActivity;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;

import java.util.ArrayList;

public class Pronunciation extends GameBaseActivity {

    /**
     * Null once the session runs out; the speak button and showPrompt both read it.
     */
    Word currentWord;
    TextView phraseView;
    ImageView speakView;
    boolean listening = false;

    void showPrompt(String str) {
        // Native text, a down-pointing triangle and the expected foreign text, on three lines.
        phraseView.setText(str + "\n\u25BC\n" + currentWord.getForeignText());
    }

    void checkAnswer(String str) {

        //fix trailing points
        String trimString;
        String target = currentWord.getForeignText().trim().toLowerCase();
        // A single trailing period is dropped from the lowercased target, so for "Hvala." spoken
        // "hvala" matches through trimString.
        if (target.charAt(target.length() - 1) == '.') {
            trimString = target.substring(0, target.length() - 1);
        } else {
            trimString = target;
        }
        // On a match showNextWord advances, because listening is still true; a miss keeps the word.
        if (str.trim().toLowerCase().equals(currentWord.getForeignText().trim().toLowerCase()) ||
                str.trim().toLowerCase().equals(trimString)) {
            // Only a match touches the session; a miss shows nothing and the user can simply speak
            // again.
            gameManager.getSession().markCorrect();
            showNextWord();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the request started with code 10 in startListening is handled; a
        // cancelled or empty result is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> recognized = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first alternative is checked, which the recognizer ranks as its best guess.
            checkAnswer(recognized.get(0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_pronunciation, mainLayout);
        phraseView = findViewById(R.id.textView14);
        speakView = findViewById(R.id.speakView);
        speakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordRepository.getSpeaker().speak(currentWord.getForeignText(), 2);
            }
        });
        findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListening();
            }
        });
        findViewById(R.id.imageView39).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextWord();
            }
        });
        // The first word is shown without advancing the session.
        showNextWord();
    }

    @Override
    protected void disableOptions() {

    }

    /**
     * The queue advances before the word is read, so after an advance currentWord is the new
     * current word. The first call after onCreate never advances because listening starts false.
     */
    void showNextWord() {
        if (listening) {
            gameManager.getSession().moveNext();
        }
        currentWord = gameManager.getSession().current();
        listening = true;
        // Progress is updated after the session read and before the prompt is drawn.
        updateProgress();
        if (currentWord != null) {
            showPrompt(currentWord.getNativeText());
        } else {
            hideResult();
            AppSettings.logEvent("Pronunciation ", AppSettings.Events.OUT_OF_WORDS);
        }
    }

    public void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The returned instance is discarded; the call only comes before the static language code
        // read on the next line.
        AppSettings.getInstance(getApplicationContext());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppSettings.getLanguage2Code());
        try {
            // Request code 10 is the one onActivityResult checks for.
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException e) {
            // If no app handles speech recognition, the user gets a toast and the game state is
            // unchanged.
            Toast.makeText(this, "Speech recognition is not available on this device.", Toast.LENGTH_SHORT).show();
        }
    }
}
