// Stand-in in stubs/ for the ads SDK's AdLoader: nothing is fetched; a load delivers a native ad
// only when a test or the start example queued one with queue(UnifiedNativeAd).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;

public class AdLoader {
    private static final ArrayDeque<UnifiedNativeAd> queued = new ArrayDeque<>();

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: the next loadAd call of any AdLoader delivers this ad. */
    public static void queue(UnifiedNativeAd ad) {
        synchronized (queued) {
            queued.add(ad);
        }
    }

    /** Hands a queued ad, if any, straight to the listener. */
    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad;
        synchronized (queued) {
            ad = queued.poll();
        }
        if (ad != null && listener != null) {
            // Called synchronously inside loadAd, whereas the real loader calls back later, after
            // fetching the ad.
            listener.onUnifiedNativeAdLoaded(ad);
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
