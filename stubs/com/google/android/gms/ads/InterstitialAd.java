// Stand-in in stubs/ for the ads SDK's InterstitialAd: nothing is fetched; a load succeeds only
// when a test or the start example queued an interstitial with queueInterstitial().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static boolean queued;
    private static boolean shown;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Stand-in only: the next loadAd call of any InterstitialAd gets an ad. Clears wasShown(). */
    public static synchronized void queueInterstitial() {
        queued = true;
        shown = false;
    }

    /** Stand-in only: whether a loaded interstitial was shown. */
    public static synchronized boolean wasShown() {
        return shown;
    }

    private static synchronized boolean takeQueued() {
        boolean had = queued;
        queued = false;
        return had;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // With nothing queued no listener is called, unlike the SDK, which reports a failed load.
        if (takeQueued()) {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    /** Does nothing unless an ad was loaded. */
    public void show() {
        if (loaded) {
            loaded = false;
            synchronized (InterstitialAd.class) {
                shown = true;
            }
        }
    }
}
