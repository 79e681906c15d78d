/*
 * Abstract base screen shared by the quiz games. It inflates a common layout, wires the toolbar,
 * banner, native and interstitial ads, and tracks answered questions in the progress bar and
 * counter. It also manages a finish overlay that serves both as a pause panel and as the
 * end-of-game result. onCreate obtains the GameManager before anything that reads it, and
 * subclasses drive play through nextRound, updateProgress, disableOptions and hideResult. The back
 * key and the overlay buttons hand control back to GameManager to finish, restart or advance the
 * game, and hasAnswered together with resultShown decides what the back key does.
 */
package com.example.adrian.learnlanguages.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.GameManager;
import com.example.adrian.learnlanguages.helpers.ToolbarHelper;
import com.example.adrian.learnlanguages.ui.GameButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Random;

public abstract class GameBaseActivity extends BaseActivity {

    /**
     * Shared by every instance of this class; each call to loadInterstitialAd replaces it with a
     * newly created ad.
     */
    static InterstitialAd interstitialAd;
    protected GameManager gameManager;
    TextView counter;
    ProgressBar progressBar;

    ScrollView scrollView;
    AdView adView;
    ConstraintLayout finishLayout;
    LinearLayout homeButton, hideButton, repeatButton, nextGameFrame;
    ImageView nextGameIcon;

    TextView scoreText;

    protected LinearLayout mainLayout;
    LinearLayout buttonsLayout;

    protected ArrayList<GameButton> options = new ArrayList<>();
    protected Random random;
    /**
     * Advanced only inside remainingCount, by one per call, so it counts progress updates made so
     * far.
     */
    int answeredCount = 0;
    /**
     * hasAnswered is set once the final result is shown, and resultShown whenever the finish
     * overlay is visible; onBackPressed branches on both.
     */
    boolean hasAnswered = false, resultShown = false;

    /**
     * Binds the finish overlay's controls. It runs last in onCreate because its listeners and the
     * next-game check call gameManager, which must already be assigned.
     */
    private void initViews(){
        finishLayout = findViewById(R.id.finish_layout);
        homeButton = findViewById(R.id.home_button);
        hideButton = findViewById(R.id.hide_button);
        repeatButton = findViewById(R.id.repeat);

        nextGameIcon = findViewById(R.id.next_game);
        nextGameFrame = findViewById(R.id.next_game_frame);
        scoreText = findViewById(R.id.textView16);

        // Leaving to home reports the game as finished with false, then closes this screen.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameManager.finishGame(false);
                finish();
            }
        });

        // Repeat requests an interstitial, which shows itself once loaded, then asks GameManager
        // to restart and closes this screen.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                gameManager.restartGame();
                finish();
            }
        });

        nextGameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameManager.startNextGame();
                finish();
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFinishLayout();
            }
        });

        // With no following game, the next-game icon keeps its click listener but gets a different
        // background drawable.
        if(!gameManager.hasNextGame()){
            ImageView arrow = findViewById(R.id.next_game);
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_keyboard_tab_black_24dp);
            arrow.setBackground(drawable);
        }

        // With ads enabled, the native ad is requested and the remove-ads control opens the
        // remove-ads flow; otherwise both that control and the native ad slot are hidden.
        if(AppSettings.isAdsEnabled()){

            loadNativeAd();

            findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolbarHelper.showRemoveAds(true, GameBaseActivity.this);
                }
            });
        }else {
            findViewById(R.id.remove_ads).setVisibility(View.GONE);
            findViewById(R.id.id_native_ad).setVisibility(View.GONE);
        }


    }

    /**
     * Clearing resultShown makes the next back press open the overlay again instead of leaving.
     */
    private void hideFinishLayout(){
        finishLayout.setVisibility(View.GONE);
        resultShown = false;
    }

    /**
     * Requests one native ad with the native_id string resource. On success the ad is inflated,
     * filled by populateNativeAdView and placed in the id_native_ad frame, whose old children are
     * removed first so only one ad is shown.
     */
    private void loadNativeAd(){
        MobileAds.initialize(this);

        AdLoader.Builder builder = new AdLoader.Builder(this,
                getResources().getString(R.string.native_id));


        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_layout, null);


                populateNativeAdView(unifiedNativeAd, adView);

                FrameLayout frameLayout = findViewById(R.id.id_native_ad);

                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }
        };

        AdLoader adLoader = builder.forUnifiedNativeAd(listener)
                .build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Detaching every option's click listener makes further taps on the answers do nothing.
     */
    private void clearOptionListeners(){
        for(GameButton option : options){
            option.setOnClickListener(null);
        }
    }

    /**
     * Returns the question count minus answeredCount, then increments answeredCount through the
     * post-increment. With 10 questions the first call returns 10 and the second returns 9, so
     * each call advances progress by one.
     */
    private int remainingCount(){
        return gameManager.getSession().getQuestionCount() - answeredCount++;
    }

    /**
     * Registers each asset view of the inflated layout with the ad view, then sets the assets the
     * ad provides and hides those it leaves null; the headline is set without a check. setNativeAd
     * runs last, after every asset view is registered.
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

    /**
     * Shows the overlay with a score of ten points per correct answer, so 7 correct shows 70. With
     * true it acts as a pause panel: the end-of-game buttons are hidden and only the hide button
     * leads back. With false it is the final result, so hasAnswered is set and the repeat and
     * next-game controls appear.
     */
    public void setResultVisible(boolean displayHomeButton) {

        resultShown = true;

        scoreText.setText(gameManager.getSession().getCorrectCount() * 10 + "");

        if(displayHomeButton){
            buttonsLayout.setVisibility(View.GONE);
            repeatButton.setVisibility(View.GONE);
            this.nextGameFrame.setVisibility(View.GONE);

            hideButton.setVisibility(View.VISIBLE);
        }else{
            hasAnswered = true;

            buttonsLayout.setVisibility(View.VISIBLE);
            repeatButton.setVisibility(View.VISIBLE);
            this.nextGameFrame.setVisibility(View.VISIBLE);

            hideButton.setVisibility(View.GONE);
        }
        finishLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The request is built either way but is loaded only when ads are enabled; otherwise the
     * banner view is hidden.
     */
    public void loadBannerAd(){

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        if(AppSettings.isAdsEnabled()){
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Title and subtitle come from AppSettings.titleItem and subtitleItem, and ToolbarHelper wires
     * the rate and share icons.
     */
    void setupToolbar(){

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button

        setTitle(AppSettings.titleItem.name);

        toolbar.setSubtitle(AppSettings.subtitleItem.name);

        ImageView rate = findViewById(R.id.rate_toolbar);
        ImageView share = findViewById(R.id.share_toolbar);

        ToolbarHelper.setupToolbar(toolbar, rate, share, getApplicationContext(), this);
    }

    /**
     * Hook for the start of a game's next round; the games override it and call it first.
     */
    protected void nextRound(){
    }

    /**
     * Shows the final result, which also sets hasAnswered for onBackPressed.
     */
    public void hideResult(){
        setResultVisible(false);
    }

    protected void disableOptions(){
        clearOptionListeners();
    }

    /**
     * Creates a new interstitial on each call and shows it as soon as it loads. The listener is
     * attached even when ads are disabled, but no load is requested then, so nothing is shown.
     */
    protected void loadInterstitialAd(){

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

        if(AppSettings.isAdsEnabled()){
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * After the final result, back finishes the game and closes. While the overlay is up, it
     * performs the normal back action. Otherwise it opens the overlay in pause mode, so mid-game
     * the first press pauses and a second press leaves.
     */
    @Override
    public void onBackPressed(){
        if(hasAnswered) {
            gameManager.finishGame(false);
            finish();
        }
        else if(resultShown) {
            super.onBackPressed();
        }else
            setResultVisible(true);
    }

    /**
     * The progress bar's maximum becomes the session's question count, which updateProgress uses
     * for both the bar and the counter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.game_base_layout);

        super.onCreate(savedInstanceState);

        mainLayout = findViewById(R.id.main_layout);
        scrollView = findViewById(R.id.scrollView2);
        buttonsLayout = findViewById(R.id.linearLayout5);

        gameManager = GameManager.getInstance(this);

        counter = findViewById(R.id.counter);
        progressBar = findViewById(R.id.progressBar4);

        progressBar.setMax(gameManager.getSession().getQuestionCount());

        random = new Random();

        setupToolbar();
        loadBannerAd();

        ToolbarHelper.setupRemoveAdsBanner(findViewById(R.id.remove_ads_banner), getApplicationContext(), this);

        initViews();

    }


    /**
     * Advances the count by one and shows answered over total: with 10 questions the first call
     * displays 0/10 and the second 1/10. Any exception raised while updating the views is caught
     * and ignored.
     */
    public void updateProgress() {

        int remaining = remainingCount();

        try {
            progressBar.setProgress(progressBar.getMax() - remaining);
            counter.setText(String.valueOf(progressBar.getMax() - remaining) + "/" + String.valueOf(progressBar.getMax()));
        }catch (Exception e){

        }

    }
}
