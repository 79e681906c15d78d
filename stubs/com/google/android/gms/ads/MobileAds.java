// Stand-in in stubs/ for the ads SDK's MobileAds: there is no SDK to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
