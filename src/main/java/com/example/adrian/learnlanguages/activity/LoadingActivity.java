package com.example.adrian.learnlanguages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.model.Language;
import com.example.adrian.learnlanguages.network.ApiRequestTask;

import java.util.ArrayList;

public class LoadingActivity extends BaseActivity {

    long delayMillis;

    // Loads saved languages
    void loadSavedLanguages(Context context) {
        // An empty saved first language is taken as never set, so languages are detected again.
        if (wordRepository.getPreferences().getString("language1", "").equals("")) {
            // Detect languages
            detectLanguages(context);
        } else {
            // Load saved languages
            AppSettings.language1 = wordRepository.getPreferences().getString("language1", "English");
            // The fallbacks only apply if the first language was saved without the others.
            AppSettings.language2 = wordRepository.getPreferences().getString("language2", "Spanish");

            AppSettings.language1Code = wordRepository.getPreferences().getString("lang1", "en");
            wordRepository.setLanguage2Code(wordRepository.getPreferences().getString("lang2", "es"));

            openNextScreen();
        }
    }

    // Saves languages
    void saveLanguages(String language1, String lang1, String language2, String lang2) {
        // Save languages
        if (!language1.equals("")) {
            wordRepository.getPreferences().putString("language1", AppSettings.language1);
            wordRepository.getPreferences().putString("lang1", AppSettings.language1Code);
        }

        wordRepository.getPreferences().putString("language2", AppSettings.language2);
        wordRepository.getPreferences().putString("lang2", AppSettings.getLanguage2Code());

        // Nothing above is persisted until this commit.
        wordRepository.getPreferences().commit();
    }

    // Detects languages from the package name
    void detectLanguages(Context context) {
        // Wait for data to be fetched
        while (!wordRepository.getDatabase().isLoaded) ;

        ArrayList<Language> foundLanguages = new ArrayList<>();
        String packageName = context.getPackageName();

        // Find languages whose names appear in the package name
        for (Language language : wordRepository.getDatabase().getLanguages()) {
            if (packageName.contains(language.name.toLowerCase())) {
                // The index of the lowercase name in the package name orders the two languages:
                // the earlier one becomes the first language.
                foundLanguages.add(new Language(language.name, language.code, packageName.indexOf(language.name.toLowerCase())));
            }
        }

        // If two languages have been found in the package name
        if (foundLanguages.size() == 2) {
            if (foundLanguages.get(0).position < foundLanguages.get(1).position) {
                // Set languages
                AppSettings.language1 = foundLanguages.get(0).name;
                AppSettings.language2 = foundLanguages.get(1).name;

                AppSettings.language1Code = foundLanguages.get(0).code;
                wordRepository.setLanguage2Code(foundLanguages.get(1).code);
            } else {
                // Set languages
                AppSettings.language1 = foundLanguages.get(1).name;
                AppSettings.language2 = foundLanguages.get(0).name;

                AppSettings.language1Code = foundLanguages.get(1).code;
                wordRepository.setLanguage2Code(foundLanguages.get(0).code);
            }

            saveLanguages(AppSettings.language1, AppSettings.language1Code, AppSettings.language2, AppSettings.getLanguage2Code());
        } else if (foundLanguages.size() == 1) {
            // Only the second language is known
            AppSettings.language2 = foundLanguages.get(0).name;
            wordRepository.setLanguage2Code(foundLanguages.get(0).code);

            saveLanguages("", "", AppSettings.language2, AppSettings.getLanguage2Code());
        }

        // Opens next screen
        openNextScreen();
    }

    void waitForData() {
        // Wait in the background
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Wait until data is loaded
                while (!wordRepository.getDatabase().isLoaded) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on the background thread, so openNextScreen starts the next activity from
                // there.
                loadSavedLanguages(getApplicationContext());
            }
        });

    }

    void fetchAppData() {
        // Retrieve app data
        wordRepository.getApiClient().request("get_app_data.php", "GetData", new ApiRequestTask.ApiResponseListener() {
            @Override
            public void onResponse(String apiResponse, String message) {
                // The response is stored when it arrives; the next screen opens without waiting
                // for it.
                wordRepository.setAppData(apiResponse);
            }
        });
    }

    // Opens next screen
    void openNextScreen() {
        // Fetches profile to memory
        AppSettings.wordList.clear();
        // The profile is cleared first so loading does not add to entries left from before.
        wordRepository.getDatabase().loadWords(AppSettings.wordList, "7520");

        // Fetch app data
        fetchAppData();

        Intent i;

        // If no language is found open select languages
        if (wordRepository.getPreferences().getString("language1", "").equals("")) {
            // Launches the activity
            i = new Intent(this, SelectLanguage.class);
            // false marks this as choosing the first language.
            i.putExtra("isSecond", false);
        } else {
            // Launches the activity
            i = new Intent(this, MainMenu.class);
        }

        // Closes current activity
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.loading_layout);
        super.onCreate(savedInstanceState);

        // Set transition time
        delayMillis = 700;
        if (!wordRepository.getDatabase().hasLocalData()) {
            // Increase the delay before loading saved languages
            delayMillis += 800;
        }

        // Wait for the delay, then load saved profile languages
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wait for data, then load languages
                waitForData();
            }
        }, delayMillis);
    }
}
