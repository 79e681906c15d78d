/*
 * Decides when to prompt the user for a review and shows the review and suggestion dialogs. One
 * shared instance keeps the most recent activity, which getInstance swaps in on every call, and
 * the AppSettings taken from the first activity. maybeShowReview reads the open counter and the
 * "showagain" preference. When they match, it shows either the bottom-sheet ReviewFragment through
 * showRatingPopup or the older AlertDialog from showReview, at most once per process.
 * showSuggestion sends the typed text to the server through ApiRequestTask and closes its dialog
 * only when the server replies "1".
 */
package com.example.adrian.learnlanguages.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.network.ApiRequestTask;
import com.example.adrian.learnlanguages.ui.ReviewFragment;

public class FeedbackDialogs {

    /**
     * Kept in a field so the button listeners can dismiss it; each showReview call overwrites it.
     */
    private AlertDialog reviewDialog;
    /**
     * Dismissed from the server-response listener as well as the back button, so it must be
     * assigned before any reply can arrive.
     */
    AlertDialog suggestionDialog;

    private static FeedbackDialogs instance = null;
    FragmentActivity activity;
    /**
     * Static, so it outlives activity changes; nothing here sets it back to true, which limits
     * automatic prompts to one per process.
     */
    private static boolean canShowReview = true;
    AppSettings settings;

    /**
     * Shared by the five rating buttons of the old dialog. Any click turns off future automatic
     * prompts. Buttons 3, 5 and 6 open the feedback panel (index 2), and buttons 7 and 8 open the
     * leave-rating panel (index 3). Any other id only dismisses.
     */
    View.OnClickListener reviewButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            settings.getPreferences().putBoolean("showagain", false).commit();
            if (view.getId()==R.id.imageButton3 || view.getId()==R.id.imageButton5 || view.getId()==R.id.imageButton6) {
                showSendFeedback();
            } else if (view.getId()==R.id.imageButton7 || view.getId()==R.id.imageButton8) {
                showRatingPopup(3);
            }

            // Dismissed after the fragment is requested, so the old dialog closes whichever branch
            // ran.
            reviewDialog.dismiss();
        }
    };

    /**
     * Builds the older review dialog. The dialog is stored in reviewDialog before it is shown so
     * that reviewButtonListener and the back button can close it.
     */
    private void showReview() {
        settings.logEvent("showReview", "ShowOldReview");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.review_layout, null);
        Animation zoomAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fadein);
        LinearLayout linearLayout = layout.findViewById(R.id.window);
        Button backButton = layout.findViewById(R.id.backButton);
        linearLayout.startAnimation(zoomAnimation);
        layout.findViewById(R.id.imageButton3).setOnClickListener(reviewButtonListener);
        layout.findViewById(R.id.imageButton5).setOnClickListener(reviewButtonListener);
        layout.findViewById(R.id.imageButton6).setOnClickListener(reviewButtonListener);
        layout.findViewById(R.id.imageButton7).setOnClickListener(reviewButtonListener);
        layout.findViewById(R.id.imageButton8).setOnClickListener(reviewButtonListener);



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.logEvent("ReviewPopup", "BackPressedOld");
                reviewDialog.dismiss();
            }
        });

        dialogBuilder.setView(layout);

        reviewDialog = dialogBuilder.create();
        reviewDialog.show();
    }

    /**
     * Every call replaces the stored activity, so later dialogs attach to the caller's activity.
     * The settings are still those fetched by the constructor for the first activity.
     */
    public static FeedbackDialogs getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new FeedbackDialogs(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }



    private FeedbackDialogs(FragmentActivity activity) {
        this.activity = activity;
        settings = AppSettings.getInstance(activity);
    }

    /**
     * All four conditions must hold. With min opens 3 and interval 5, counts 5, 10 and 15 qualify,
     * while 3 and 4 fail the modulo test. With min opens 6 and interval 5, the first qualifying
     * count is 10.
     */
    public void maybeShowReview() {
        int runCount = settings.getPreferences().getInt("openCounter", 0);

        if (settings.getPreferences().getBoolean("showagain", true) && runCount>settings.getReviewMinOpens()-1 && runCount%settings.getReviewInterval()==0 && canShowReview) {
            // Cleared before anything is shown, so a second call in the same process does nothing
            // even if the user never answered.
            canShowReview = false;
            if (!settings.isOldReviewEnabled()) {
                showRatingPopup(0);
            } else {
                showReview();
            }
        }
    }

    /**
     * The panel index travels through a static field because the fragment is made with its
     * no-argument constructor. Index 0 is rating, 1 is close, 3 is leave rating, and any other
     * value is feedback. Since the fragment is not cancelable, only its own buttons close it.
     */
    public void showRatingPopup(int index) {
        ReviewFragment.selectedRating = index;
        ReviewFragment reviewFragment = new ReviewFragment();
        reviewFragment.setCancelable(false);
        reviewFragment.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Index 2 falls into ReviewFragment's default branch, the feedback panel.
     */
    void showSendFeedback () {
        showRatingPopup(2);
    }

    /**
     * Shows a dialog that lets the user send a suggestion.
     */

    public void showSuggestion() {
        settings.logEvent("SuggestionPopup",  "ShowSuggestion");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.send_suggestion_layout, null);
        Animation zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
        LinearLayout linearLayout = layout.findViewById(R.id.window);
        Button likeButton = layout.findViewById(R.id.likeBtn);
        Button backButton = layout.findViewById(R.id.backButton);
        // Final so the click listener and the delayed keyboard task can read it.
        final TextView editText = layout.findViewById(R.id.editText2);


        linearLayout.startAnimation(zoomAnimation);

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.logEvent("SuggestionPopup", "ShowSuggestionClicked");
                ApiRequestTask task = new ApiRequestTask(activity);
                final String message = editText.getText().toString();
                task.setListener(new ApiRequestTask.ApiResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        // Any reply other than "1" leaves the dialog open with its text, so the
                        // user can press send again.
                        if (response.trim().equals("1")) {
                            Toast.makeText(activity, "Message sent. Thank you.", Toast.LENGTH_SHORT).show();
                            suggestionDialog.dismiss();
                        } else {
                            Toast.makeText(activity, "Error occurred. Check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The message is URL encoded into the query.
                String sendMessage = String.format("api.php?function=SendSuggestion&app=%s&message=%s&" + activity.getResources().getString(R.string.UK), activity.getPackageName(), Uri.encode(message));
                // The request string is built before this check, but it is executed only for
                // non-empty text; empty input just shows a toast.
                if (!message.equals("")) {
                    task.execute(sendMessage, "SendSuggestion");
                } else {
                    Toast.makeText(activity, "Suggestion field is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.logEvent("SuggestionPopup", "SuggestionBackPressed");
                suggestionDialog.dismiss();
            }
        });
        dialogBuilder.setView(layout);
        // Back press and outside touch do nothing, so only the back button or a successful send
        // closes the dialog.
        dialogBuilder.setCancelable(false);
        suggestionDialog = dialogBuilder.create();
        suggestionDialog.show();
        editText.requestFocus();
        // new Handler() binds to the calling thread's Looper, so showSuggestion must run on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Adjust-resize lets the window shrink above the keyboard instead of being
                    // covered by it.
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mgr.showSoftInput(editText, 0);
                }
            }
        }, 500);

    }
}
