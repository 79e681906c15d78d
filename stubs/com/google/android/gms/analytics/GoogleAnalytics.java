// Stand-in in stubs/ for the analytics SDK's GoogleAnalytics: one per process; its trackers keep
// what they are sent instead of reporting it.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored, unlike the SDK.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
