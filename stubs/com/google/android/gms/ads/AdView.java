// Stand-in in stubs/ for the ads SDK's banner AdView: an empty FrameLayout that never loads an
// ad (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: the stand-in has no banners to show. */
    public void loadAd(AdRequest request) {
    }
}
