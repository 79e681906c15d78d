/*
 * Shows a full-screen layout and copies the launching Intent's "text" extra, when present, into
 * its text view.
 */
package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;

public class FullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);

        // Without this extra the view keeps the text the layout gives it.
        if (getIntent().hasExtra("text")) {
            String text = getIntent().getStringExtra("text");

            TextView textView = findViewById(R.id.textView43);
            textView.setText(text);
        }
    }
}
