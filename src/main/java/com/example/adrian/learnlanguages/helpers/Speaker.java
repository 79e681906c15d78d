package com.example.adrian.learnlanguages.helpers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads texts aloud with Android's TextToSpeech.
 */
public class Speaker {

    private TextToSpeech textToSpeech;

    public Speaker(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    /**
     * Speaks text in the first language for 1, in the second language for 2; 0 is the locked
     * message, spoken in the first language. Nothing is spoken while speech is switched off.
     */
    public void speak(String text, int language) {
        if (!AppSettings.ttsEnabled) {
            return;
        }
        // Any language other than 2, including 0 for the locked message, falls back to the first
        // language's code.
        String code = language == 2 ? AppSettings.getLanguage2Code() : AppSettings.language1Code;
        textToSpeech.setLanguage(Locale.forLanguageTag(code));
        // QUEUE_FLUSH drops whatever is still being spoken, so a new text cuts the previous one
        // off. The utterance id is the language number.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(language));
    }
}
