/*
 * Lists words in a RecyclerView through SearchAdapter and can read them all aloud in turn. The
 * shared words list is filled by setWords or by a database search, and refreshLabels then redraws
 * it and scrolls back to the top. The play-all control calls togglePlayAll, which either starts a
 * background loop that speaks each word through the shared speaker, or sets
 * AppSettings.stopRequested so a running loop ends at its next check. The play settings dialog
 * writes the speak-language-1 flag, delay and repetition count into static AppSettings fields and
 * commits them to preferences, and the loop reads these fields again on every step. The two hide
 * checkboxes set AppSettings.hiddenSide and redraw the list.
 */
package com.example.adrian.learnlanguages.e;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.adapter.SearchAdapter;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.helpers.AppSettings;
import com.example.adrian.learnlanguages.helpers.PlaySettingsHelper;

import java.util.ArrayList;
import java.util.Locale;

public class DictionaryFragment extends BaseFragment {
    View rootView;
    // elements
    TextView headerText;
    ImageView playToggleIcon;
    RecyclerView wordsList;
    ConstraintLayout playAllLayout;
    CheckBox hideLang1Box;
    CheckBox hideLang2Box;
    // list of words
    ArrayList<Word> words = new ArrayList<>();
    SearchAdapter wordAdapter;
    RecyclerView.LayoutManager layoutManager;
    AppSettings appManager;
    Context appContext;
    /**
     * Cleared when the list reaches its bottom and set again one second later by the scroll
     * listener.
     */
    boolean scrollReady = true;
    /**
     * Loop index of the playback worker; it is a field, written from the background thread, and
     * setupWordList resets it to 0.
     */
    int speakIndex;
    private AlertDialog playSettingsDialog;
    /**
     * The two boxes exclude each other: clicking one unchecks the other. hiddenSide becomes 1 for
     * the first box, -1 for the second, and 0 when the clicked box ends up unchecked.
     */
    View.OnClickListener hideLangListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.hideLang1) {
                AppSettings.logEvent("Hide", "Hide1");
                hideLang2Box.setChecked(false);
                AppSettings.hiddenSide = hideLang1Box.isChecked() ? 1 : 0;
            } else {
                AppSettings.logEvent("Hide", "Hide2");
                hideLang1Box.setChecked(false);
                AppSettings.hiddenSide = hideLang2Box.isChecked() ? -1 : 0;
            }
            // update view
            wordAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The adapter is given the words field itself, so setWords and search only refill that list
     * and notify, and never replace it.
     */
    private void setupWordList() {
        wordAdapter = new SearchAdapter(getActivity(), words);
        speakIndex = 0;

        // setting up wordsList
        layoutManager = new LinearLayoutManager(getContext());
        wordsList.setLayoutManager(layoutManager);
        wordsList.setItemAnimator(new DefaultItemAnimator());
        wordsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        wordsList.setAdapter(wordAdapter);
    }

    /**
     * A new dialog view is inflated on each call, and each control is preset from the current
     * AppSettings values before its listener is attached.
     */
    private void showPlaySettings() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.play_all_layout, null);

        Animation playAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        dialogView.findViewById(R.id.window).startAnimation(playAnimation);

        Switch playLang1Box = dialogView.findViewById(R.id.play_lang_1);
        playLang1Box.setChecked(AppSettings.speakLang1);
        // The toast appears whenever isLanguageAvailable returns anything other than exactly
        // LANG_AVAILABLE.
        if (AppSettings.speakLang1 &&
                appManager.getSpeaker().getTextToSpeech().isLanguageAvailable(Locale.forLanguageTag(AppSettings.language1Code)) != TextToSpeech.LANG_AVAILABLE)
            Toast.makeText(getContext(), "Text to speech not optimised for " + AppSettings.language1 + ". We are working on it.",
                    Toast.LENGTH_SHORT).show();
        playLang1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.logEvent("Search", "SpeakLang1 " + String.valueOf(isChecked));
                AppSettings.speakLang1 = isChecked;
                if (AppSettings.speakLang1 && appManager.getSpeaker().getTextToSpeech().isLanguageAvailable(Locale.forLanguageTag(AppSettings.language1Code)) != TextToSpeech.LANG_AVAILABLE)
                    Toast.makeText(getContext(), "Text to speech not optimised for " + AppSettings.language1 + ". We are working on it.",
                            Toast.LENGTH_SHORT).show();
                appManager.getPreferences().putBoolean("speakLang1", AppSettings.speakLang1).commit();
            }
        });

        RadioGroup radioGroup = dialogView.findViewById(R.id.speed_speak);
        // Only 1200, 800 and 400 ms match a button; any other stored delay leaves the group with
        // nothing checked.
        switch (AppSettings.speakDelay) {
            case 1200: radioGroup.check(R.id.speed_slow); break;
            case 800: radioGroup.check(R.id.speed_normal); break;
            case 400: radioGroup.check(R.id.speed_fast); break;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The delay is in milliseconds and is slept both before and after each spoken word
                // by the playback loop.
                if (checkedId == R.id.speed_slow) {
                    AppSettings.speakDelay = 1200;
                    AppSettings.logEvent("Search", "SpeedSlow");
                } else if (checkedId == R.id.speed_normal) {
                    AppSettings.speakDelay = 800;
                    AppSettings.logEvent("Search", "SpeedNormal");
                } else if (checkedId == R.id.speed_fast) {
                    AppSettings.speakDelay = 400;
                    AppSettings.logEvent("Search", "SpeedFast");
                }
                appManager.getPreferences().putInt("speakSpeed", AppSettings.speakDelay).commit();
            }
        });

        RadioGroup repetitionGroup = dialogView.findViewById(R.id.reptet_speak);
        // Only counts 1 to 3 match a button; other values leave the group unchecked.
        switch (AppSettings.speakRepetitions) {
            case 1: repetitionGroup.check(R.id.rep1); break;
            case 2: repetitionGroup.check(R.id.rep2); break;
            case 3: repetitionGroup.check(R.id.rep3); break;
        }
        // The count is how many times the loop speaks a word's foreign text for each word.
        repetitionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rep1) {
                    AppSettings.speakRepetitions = 1;
                    AppSettings.logEvent("Search", "Repetitions 1");
                } else if (checkedId == R.id.rep2) {
                    AppSettings.speakRepetitions = 2;
                    AppSettings.logEvent("Search", "Repetitions 2");
                } else if (checkedId == R.id.rep3) {
                    AppSettings.speakRepetitions = 3;
                    AppSettings.logEvent("Search", "Repetitions 3");
                }
                appManager.getPreferences().putInt("speakRep", AppSettings.speakRepetitions).commit();
            }
        });

        dialogBuilder.setView(dialogView);

        playSettingsDialog = dialogBuilder.create();
        playSettingsDialog.show();
    }

    /**
     * Both boxes use the first entry of AppSettings.labels as a prefix, so that list must hold at
     * least one entry.
     */
    private void refreshLabels() {
        wordAdapter.notifyDataSetChanged();
        wordsList.scrollToPosition(0);
        hideLang1Box.setText(AppSettings.labels.get(0).name + " " + AppSettings.language1);
        hideLang2Box.setText(AppSettings.labels.get(0).name + " " + AppSettings.language2);
    }

    /**
     * Shows play when idle (true) and stop while playback runs (false).
     */
    int getPlayIcon(boolean isPlay) {
        return isPlay ? R.drawable.ic_play_arrow_black_24dp
                : R.drawable.ic_stop_black_24dp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // returns a view
        rootView = inflater.inflate(R.layout.dictionary_layout, container, false);
        appManager = AppSettings.getInstance(getActivity());
        appContext = getActivity().getApplicationContext();

        // setting up header
        headerText = rootView.findViewById(R.id.textView8);
        wordsList = rootView.findViewById(R.id.fragment_list);
        wordsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once the list can no longer scroll down, scrollReady is cleared and restored one
                // second later, so repeated bottom hits within that second do not start another
                // timer.
                if (!recyclerView.canScrollVertically(1)) {
                    if (scrollReady) {
                        scrollReady = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollReady = true;
                            }
                        }, 1000);
                    }
                }
            }
        });

        rootView.findViewById(R.id.show_play_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlaySettings();
            }
        });

        // Must run after wordsList is found, since it attaches the adapter and decoration to it.
        setupWordList();

        // setting up GridLayout
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);

        // setting up hide/show labels
        hideLang1Box = rootView.findViewById(R.id.hideLang1);
        hideLang2Box = rootView.findViewById(R.id.hideLang2);
        hideLang1Box.setOnClickListener(hideLangListener);
        hideLang2Box.setOnClickListener(hideLangListener);

        playToggleIcon = rootView.findViewById(R.id.testButton);
        playAllLayout = rootView.findViewById(R.id.playAll);
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayAll();

                // The play settings tip appears only on the first play-all tap; the "showPAT" flag
                // then stays false.
                if (appManager.getPreferences().getBoolean("showPAT", true)) {
                    PlaySettingsHelper.showPlaySettingsTip(getActivity());
                    appManager.getPreferences().putBoolean("showPAT", false).commit();
                }
            }
        });

        // The view starts in the idle state with the play icon.
        updatePlayIcon(true);

        return rootView;
    }

    /**
     * Copies into the existing list instead of assigning a new one, because the adapter holds this
     * same list object.
     */
    public void setWords(ArrayList<Word> words) {
        this.words.clear();
        this.words.addAll(words);
        refreshLabels();
    }

    /**
     * findWords fills the cleared list in place; an empty result leaves the list empty and it is
     * still redrawn.
     */
    public void search(String searchString) {
        this.words.clear();
        appManager.getDatabase().findWords(this.words, searchString);
        refreshLabels();
    }

    void updatePlayIcon(boolean isPlaying) {
        playToggleIcon.setImageResource(getPlayIcon(isPlaying));
        ImageViewCompat.setImageTintList(playToggleIcon, ColorStateList.valueOf(
                appContext.getResources().getColor(R.color.image_blue)));
    }

    /**
     * AppSettings.isPlaying decides which way the tap acts: idle starts a worker, playing only
     * requests a stop.
     */
    void togglePlayAll() {
        if (!AppSettings.isPlaying) {
            if (appManager.getSpeaker().getTextToSpeech().isLanguageAvailable(Locale.forLanguageTag(AppSettings.getLanguage2Code())) != TextToSpeech.LANG_AVAILABLE) {
                Toast.makeText(getContext(), "Text to speech not optimised for " + AppSettings.language2 + ". We are working on it.",
                        Toast.LENGTH_SHORT).show();
            }
            AppSettings.logEvent("Search", "SearckSpeakAll");
            // The icon turns to stop before the worker runs, so the user can tap again to stop it.
            updatePlayIcon(false);

            // Cleared before starting so a stop requested during an earlier run does not end this
            // one at once.
            AppSettings.stopRequested = false;
            // The worker reads its own copy of the list and keeps the activity, so a search or
            // leaving the screen during playback changes neither.
            final ArrayList<Word> playWords = new ArrayList<>(words);
            final Activity activity = getActivity();
            // AsyncTask.execute runs the loop on a background thread; every view change inside it
            // goes back through runOnUiThread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AppSettings.isPlaying = true;
                    // Playback starts at the selected item and ends at the end of the list as it
                    // was when playback started.
                    for (speakIndex = AppSettings.selectedItem; speakIndex < playWords.size(); speakIndex ++) {
                        // speakIndex keeps changing on this thread, so the UI runnables capture
                        // the row in a final local.
                        final int row = speakIndex;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current row is rebound before it is spoken.
                                wordAdapter.notifyItemChanged(row);
                            }
                        });

                        if (AppSettings.speakLang1) {
                            try {
                                AppSettings.logEvent("Search", "SearckSpeakAllCounter");
                                // Each pass sleeps the delay, speaks, sleeps 400 ms, waits while
                                // the engine is still speaking, then sleeps the delay again; at
                                // 800 ms that is at least 2000 ms plus the speech. The 400 ms
                                // pause gives the engine time to start before isSpeaking is
                                // polled.
                                Thread.sleep(AppSettings.speakDelay);
                                appManager.getSpeaker().speak(playWords.get(speakIndex).getNativeText(), 1);
                                Thread.sleep(400);
                                while (appManager.getSpeaker().getTextToSpeech().isSpeaking()) {
                                    Thread.yield();
                                }
                                Thread.sleep(AppSettings.speakDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Checked after the native text so a stop requested during it ends
                        // playback before any foreign text is spoken.
                        if (!AppSettings.stopRequested) {
                            for (int i = 0; i < AppSettings.speakRepetitions; i++) {
                                try {
                                    AppSettings.logEvent("Search", "SearckSpeakAllCounter");
                                    Thread.sleep(AppSettings.speakDelay);
                                    // While locked, words from playWords.size() / getFreeDivisor()
                                    // onward speak lockedText instead; with 100 words and a
                                    // divisor of 4, that is index 25 onward, and the integer
                                    // division rounds the boundary down.
                                    if (speakIndex >= playWords.size() / AppSettings.getFreeDivisor() && AppSettings.isLocked()) {
                                        appManager.getSpeaker().speak(AppSettings.lockedText, 0);
                                    } else {
                                        appManager.getSpeaker().speak(playWords.get(speakIndex).getForeignText(), 2);
                                    }

                                    Thread.sleep(400);
                                    while (appManager.getSpeaker().getTextToSpeech().isSpeaking()) {
                                        Thread.yield();
                                    }
                                    Thread.sleep(AppSettings.speakDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Checked after each repetition, so a stop waits for the current
                                // repetition's sleeps to finish.
                                if (AppSettings.stopRequested) {
                                    appManager.getSpeaker().getTextToSpeech().stop();
                                    break;
                                }
                            }
                        } else {
                            appManager.getSpeaker().getTextToSpeech().stop();
                            break;
                        }
                        // After a word finishes, the list scrolls to four rows past it so the rows
                        // that follow come into view.
                        if (!AppSettings.stopRequested) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wordsList.scrollToPosition(row + 4);
                                }
                            });
                        } else {
                            appManager.getSpeaker().getTextToSpeech().stop();
                            break;
                        }
                    }

                    // Reached after a full pass or after any of the stop breaks; the icon goes
                    // back to play on the UI thread before isPlaying is cleared here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePlayIcon(true);
                        }
                    });

                    AppSettings.isPlaying = false;
                }
            });
        }
        else {
            // Stopping only raises the flag; the worker ends at its next check, after its current
            // sleep or speech step, while the icon turns back to play at once.
            updatePlayIcon(true);
            AppSettings.stopRequested = true;
        }
    }
}
