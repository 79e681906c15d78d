/*
 * A non-cancelable bottom sheet with four panels: rating question, leave rating, send feedback and
 * close app. The static selectedRating picks which panel shows first. Buttons fade between panels
 * over 300 ms, open store pages, hand off to FeedbackDialogs.showSuggestion, or close the app.
 * Rating the app and choosing to send feedback both set "showagain" to false, which turns off
 * later automatic prompts. Most actions are logged through AppSettings.
 */
package com.example.adrian.learnlanguages.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.FeedbackDialogs;

public class ReviewFragment extends android.support.design.widget.BottomSheetDialogFragment {
    /**
     * Read once in bindViews during onCreateView. Being static, it holds whatever the last
     * showRatingPopup set, shared by all instances.
     */
    public static int selectedRating = 0;
    ConstraintLayout ratingPanel;
    ConstraintLayout leaveRatingPanel;
    ConstraintLayout feedbackPanel;
    ConstraintLayout closePanel;

    /**
     * The four panel fields must be assigned before showPanel runs, since showPanel sets their
     * visibility.
     */
    private void bindViews(View v) {
        ratingPanel = v.findViewById(R.id.rating);
        leaveRatingPanel = v.findViewById(R.id.leave_rating);
        feedbackPanel = v.findViewById(R.id.send_feedback);
        closePanel = v.findViewById(R.id.close_app);
        showPanel(selectedRating);

        v.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in every handler here, getInstance is called before the static logEvent, and
                // its return value is not used.
                AppSettings.getInstance(getContext());
                AppSettings.logEvent("ReviewPopup", "ILikeIt");
                ratingPanel.setVisibility(View.GONE);
                leaveRatingPanel.setVisibility(View.VISIBLE);
                // Alpha starts at 0 and animates to 1 over 300 ms, fading in the panel that
                // replaces the rating question.
                leaveRatingPanel.setAlpha(0.0f);
                leaveRatingPanel.animate().alpha(1.0f).setDuration(300);
            }
        });

        v.findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.getInstance(getContext());
                AppSettings.logEvent("ReviewPopup", "IDontLikeIt");
                ratingPanel.setVisibility(View.GONE);
                feedbackPanel.setVisibility(View.VISIBLE);
                feedbackPanel.setAlpha(0.0f);
                feedbackPanel.animate().alpha(1.0f).setDuration(300);
            }
        });

        v.findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating turns off automatic prompts, opens this app's own store page marked as a
                // rating, and then closes the sheet.
                AppSettings.getInstance(getContext()).getPreferences().putBoolean("showagain", false).commit();
                openAppPage(getContext().getPackageName(), true);
                dismiss();
            }
        });

        v.findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Store pages of other apps are logged as installs, and the sheet stays open.
                openAppPage("com.example.realcarparkingsimulator2019", false);
            }
        });

        v.findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppPage("com.example.learnlanguages_pro", false);
            }
        });

        v.findViewById(R.id.linearLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppPage("com.example.alllanguagetranslator", false);
            }
        });

        v.findViewById(R.id.linearLayout144).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppPage("com.example.radioplayer_usa", false);
            }
        });

        v.findViewById(R.id.linearLayout4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppPage("com.example.masinidevanzareromania", false);
            }
        });

        v.findViewById(R.id.linearLayout5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppPage("com.translator.currencyconverter", false);
            }
        });

        v.findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.getInstance(getContext());
                AppSettings.logEvent("ReviewPopup", "SendFeedback");
                AppSettings.getInstance(getContext()).getPreferences().putBoolean("showagain", false).commit();
                // The sheet is dismissed first. getInstance then points FeedbackDialogs at this
                // fragment's host activity, so the suggestion dialog opens there.
                dismiss();
                FeedbackDialogs.getInstance((FragmentActivity) getActivity()).showSuggestion();
            }
        });

        v.findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.getInstance(getContext());
                AppSettings.logEvent("ReviewPopup", "CloseApp");
                ((Activity)getContext()).finishAffinity();
                // finishAffinity closes the activities of this task, and then the process itself
                // is killed.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // Three close buttons share one listener, which only dismisses and leaves "showagain"
        // unchanged.
        v.findViewById(R.id.button7).setOnClickListener(closeListener);
        v.findViewById(R.id.button9).setOnClickListener(closeListener);
        v.findViewById(R.id.button11).setOnClickListener(closeListener);
    }

    /**
     * A field initializer, so the listener exists at construction, before bindViews wires it up.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppSettings.getInstance(getContext());
            AppSettings.logEvent("ReviewPopup", "BackPressed");
            dismiss();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the dialog framework adds the returned view itself.
        View v = inflater.inflate(R.layout.review_layout_new, container, false);
        bindViews(v);
        return v;
    }

    /**
     * Each branch sets all four panels so that exactly one is visible. Index 1 shows close, 0 the
     * rating question, and 3 leave rating. Every other value, such as 2 from showSendFeedback,
     * shows the feedback panel.
     */
    private void showPanel(int index) {
        if (index == 1) {
            AppSettings.getInstance(getContext());
            AppSettings.logEvent("ReviewPopup", "ShowClose");
            closePanel.setVisibility(View.VISIBLE);
            leaveRatingPanel.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.GONE);
            feedbackPanel.setVisibility(View.GONE);
        } else if (index == 0) {
            AppSettings.getInstance(getContext());
            AppSettings.logEvent("ReviewPopup", "ShowReview");
            closePanel.setVisibility(View.GONE);
            leaveRatingPanel.setVisibility(View.GONE);
            feedbackPanel.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            AppSettings.getInstance(getContext());
            AppSettings.logEvent("ReviewPopup", "ShowRating");
            closePanel.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.GONE);
            leaveRatingPanel.setVisibility(View.VISIBLE);
            feedbackPanel.setVisibility(View.GONE);
        } else {
            AppSettings.getInstance(getContext());
            AppSettings.logEvent("ReviewPopup", "SendFeedback");
            closePanel.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.GONE);
            leaveRatingPanel.setVisibility(View.GONE);
            feedbackPanel.setVisibility(View.VISIBLE);
        }
    }



    void openAppPage(String packageName, boolean isRating) {
        // The ternary binds before the concatenation: a rating logs "Rate", and anything else logs
        // "Install " plus the package, e.g. "Install x.y".
        String eventName = isRating? "Rate" : "Install " + packageName;
        AppSettings.getInstance(getContext());
        AppSettings.logEvent("ReviewPopup", eventName);
        // The market scheme is handled by an installed store app; when none handles it, the catch
        // below opens the web page for the same id.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Fall back to the web store page when no market app can handle the intent
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }
}
