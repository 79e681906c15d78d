/*
 * Standalone screen that requests one native ad as soon as it is created and shows it in the
 * id_native_ad frame of its own layout. onCreate builds an AdLoader whose listener inflates the ad
 * layout, fills it through populateNativeAdView and swaps it into the frame. No ads-enabled
 * setting is consulted here, so the request is made on every launch. It extends AppCompatActivity
 * directly rather than the app's own base screen.
 */
package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class TestNativeAds extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);

        // The layout must be set before an ad arrives, because the load listener looks up
        // id_native_ad in it.
        setContentView(R.layout.activity_native);



        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        AdLoader.Builder builder = new AdLoader.Builder(this,
                        "ca-app-pub-0000000000000000/0000000000");


        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Inflated with no parent; it is attached to the frame below once populated.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_layout, null);


                populateNativeAdView(unifiedNativeAd, adView);

                // The ad is placed in the id_native_ad FrameLayout.
                FrameLayout frameLayout = findViewById(R.id.id_native_ad);

                // Clearing the frame first keeps only the newest ad if the listener runs more than
                // once.
                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }
        };

        AdLoader adLoader = builder.forUnifiedNativeAd(listener)
                .build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loading is asynchronous; the listener above runs once an ad is delivered.
        adLoader.loadAd(adRequest);
    }

    /**
     * Registers each asset view from native_ad_layout with the ad view. Then, for every optional
     * asset, it either sets the content or hides the view when the ad leaves that asset null; only
     * the headline is set without a check. setNativeAd comes last, so every asset view is already
     * registered when the ad is bound.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The casts here and below expect the ids in native_ad_layout to name a TextView, Button,
        // ImageView and RatingBar as used; another view type would throw ClassCastException.
        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());

        // Hide the assets the ad does not provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            TextView body = (TextView) adView.getBodyView();
            body.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            Button callToAction = (Button) adView.getCallToActionView();
            callToAction.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Attach the native ad to its populated view.
        adView.setNativeAd(nativeAd);

    }


}
