/*
 * Wires click handlers onto toolbar views and the remove-ads banner, using the context and
 * activity captured when the setup methods run. The rate, share and remove-ads handlers first log
 * an analytics event through AppSettings.logEvent; the back arrow does not. showRemoveAds is
 * public, so the banner and any other caller reach the same store page and differ only in the
 * logged label.
 */
package com.example.adrian.learnlanguages.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.amasoftware.learncroatian.R;

/**
 * The toolbar's back, rate and share buttons, and the remove-ads banner, which opens the store
 * page of the Pro app.
 */
public class ToolbarHelper {

    /**
     * Used for both the market: URI and the web fallback, so the two always open the same listing.
     */
    private static final String PRO_PACKAGE = "com.example.learnlanguages_pro";

    public static void setupToolbar(Toolbar toolbar, ImageView rate, ImageView share, final Context context,
                                    final FragmentActivity activity) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.logEvent("Toolbar", "Rate");
                FeedbackDialogs.getInstance(activity).showRatingPopup(3);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.logEvent("Toolbar", "Share");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                // The link is built from the running app's own package name, so it names whichever
                // package is installed rather than a fixed id.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                activity.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });
    }

    /** The banner shows only while ads are on. */
    public static void setupRemoveAdsBanner(View banner, Context context, final Activity activity) {
        // With ads off, the banner is removed from layout with GONE and never gets a listener, so
        // it cannot be clicked.
        if (!AppSettings.isAdsEnabled()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAds(false, activity);
            }
        });
    }

    /** Opens the Pro app's store page; fromGame tells where it was asked, for the analytics. */
    public static void showRemoveAds(boolean fromGame, Activity activity) {
        AppSettings.logEvent("RemoveAds", fromGame ? "Game" : "Banner");
        try {
            // The market: scheme needs an app that can handle it. When none is installed,
            // startActivity throws ActivityNotFoundException and the same page is opened as an
            // https URL instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PRO_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + PRO_PACKAGE)));
        }
    }
}
