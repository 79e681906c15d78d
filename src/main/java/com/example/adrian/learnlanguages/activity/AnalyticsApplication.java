package com.example.adrian.learnlanguages.activity;

import android.app.Application;

import com.amasoftware.learncroatian.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as
 * the {@link Tracker}.
 */
public class AnalyticsApplication extends Application {

    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    /**
     * The tracker is built lazily on first call and then shared by every caller, since the field
     * is static; synchronized keeps two threads from each creating one.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Must run before any call to getTracker, which reads this field without a null check.
        analytics = GoogleAnalytics.getInstance(this);
    }
}
