// Stand-in in stubs/ for the ads SDK's AdListener.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
