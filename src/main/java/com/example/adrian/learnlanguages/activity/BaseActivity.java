package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.adrian.learnlanguages.helpers.AppSettings;

/**
 * Base of the app's screens: gives each one the shared settings, database, speaker and api client.
 */
public class BaseActivity extends AppCompatActivity {

    protected AppSettings wordRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can use wordRepository only after super.onCreate, which sets it to the one
        // shared AppSettings.
        wordRepository = AppSettings.getInstance(this);
    }
}
