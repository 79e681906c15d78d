package com.example.adrian.learnlanguages.helpers;

import android.app.Activity;
import android.content.Context;

import com.example.adrian.learnlanguages.activity.AnalyticsApplication;
import com.example.adrian.learnlanguages.activity.games.MatchWord;
import com.example.adrian.learnlanguages.model.Exercise;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.model.Word;
import com.example.adrian.learnlanguages.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's state, shared by every screen: the languages, the word list, the play-all settings,
 * the chosen game, and one preferences, database, speaker and api client.
 */
public class AppSettings {

    /** Event names of the analytics. */
    public static class Events {
        public static final String gameEnded = "GameEnded";
        public static final String OUT_OF_WORDS = "OutOfWords";
    }

    private static AppSettings instance = null;

    // Languages: names and codes of the first (native) and second (learnt) language
    public static String language1;
    public static String language2;
    public static String language1Code = "en";
    private static String language2Code = "es";

    // The word list, and the screen texts read by loadTexts
    public static ArrayList<Word> wordList = new ArrayList<>();
    public static ArrayList<Exercise> loadedItems = new ArrayList<>();
    public static ArrayList<Exercise> labels = new ArrayList<>();
    public static Exercise titleItem;
    public static Exercise subtitleItem;

    // Word list state: the hidden side (1 the first language, -1 the second) and the selected row
    public static int hiddenSide = 0;
    public static int selectedItem = 0;
    public static int lastSelectedItem = 0;
    public static boolean favoritesChanged = false;

    // Speech and play all
    public static boolean ttsEnabled = true;
    public static boolean speakLang1 = false;
    public static int speakDelay = 800;
    public static int speakRepetitions = 1;
    public static volatile boolean isPlaying = false;
    public static volatile boolean stopRequested = false;

    // The game chosen in GameSelect
    public static String currentGameId = "7502";
    public static Class<?> gameClass = MatchWord.class;

    public static final String lockedText = "Available in the Pro version";

    private Context context;
    private Preferences preferences;
    private Database database;
    private Speaker speaker;
    private ApiClient apiClient;
    // The lecture scores the server keeps; null until the server has answered
    private HashMap<Integer, Integer> serverScores = null;
    private int selectedWordId = -1;

    /**
     * The context follows the latest screen that asks, so that screens can be started from it.
     */
    public static AppSettings getInstance(Context context) {
        // The first caller's context gives the application context for the helpers. Later calls
        // swap the context only for an Activity, so an application context never replaces a
        // screen.
        if (instance == null) {
            instance = new AppSettings(context);
        } else if (context instanceof Activity) {
            instance.context = context;
        }
        return instance;
    }

    private AppSettings(Context context) {
        this.context = context;
        // The helpers get the application context, so they do not hold a screen.
        Context application = context.getApplicationContext();
        preferences = Preferences.from(application);
        database = new Database(application);
        speaker = new Speaker(application);
        apiClient = new ApiClient(application);

        // The play-all settings are read from storage once, when the instance is made.
        speakLang1 = preferences.getBoolean("speakLang1", false);
        speakDelay = preferences.getInt("speakSpeed", 800);
        speakRepetitions = preferences.getInt("speakRep", 1);
    }

    /**
     * getInstance must have been called first, and the application must be an
     * AnalyticsApplication.
     */
    public static void logEvent(String category, String action) {
        HashMap<String, String> event = new HashMap<>();
        event.put("category", category);
        event.put("action", action);
        ((AnalyticsApplication) instance.context.getApplicationContext()).getTracker().send(event);
    }

    /** This free edition shows ads; the Pro app is the one without them. */
    public static boolean isAdsEnabled() {
        return true;
    }

    /** This free edition shows the first part of each list only; the Pro app shows all of it. */
    public static boolean isLocked() {
        return true;
    }

    public static int getFreeDivisor() {
        return 2;
    }

    public static String getLanguage2Code() {
        return language2Code;
    }

    public void setLanguage2Code(String code) {
        language2Code = code;
    }

    /**
     * Loads the title, subtitle and labels in the first language; the loaded items are kept until
     * a language is chosen again.
     */
    public static void loadTexts(Context context) {
        // Loaded only when empty. The first row is the title, the second the subtitle, and the
        // rest are labels; fewer than two rows throws.
        if (loadedItems.isEmpty()) {
            loadedItems.addAll(getInstance(context).getDatabase().getExercises("7600"));
        }
        titleItem = loadedItems.get(0);
        subtitleItem = loadedItems.get(1);
        // A copy, so changes to labels leave loadedItems as it is.
        labels = new ArrayList<>(loadedItems.subList(2, loadedItems.size()));
    }

    public Context getContext() {
        return context;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Database getDatabase() {
        return database;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * The lectures, each with the score the server keeps for it; null until the server has
     * answered. Every game plays the same lectures.
     */
    public ArrayList<Lecture> getLectures(String gameId) {
        // null, not an empty list, so callers can tell "no answer yet" from "no lectures".
        if (serverScores == null) {
            return null;
        }
        ArrayList<Lecture> lectures = database.getLectures();
        for (Lecture lecture : lectures) {
            // Lectures the server has no score for keep the score they already have.
            if (serverScores.containsKey(lecture.getId())) {
                lecture.setLastScore(serverScores.get(lecture.getId()));
            }
        }
        return lectures;
    }

    /** Takes the server's lecture scores, a JSON object such as {"7521":40}. */
    public void updateLectures(String response) {
        try {
            JSONObject scores = new JSONObject(response);
            HashMap<Integer, Integer> map = new HashMap<>();
            Iterator<String> ids = scores.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                map.put(Integer.parseInt(id), scores.getInt(id));
            }
            // Set only after the whole response is read, so a bad response keeps the earlier
            // scores, or null.
            serverScores = map;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Adds the server's favourites, a JSON array such as [3,7], to the stored ones. */
    public void updateFavorites(String response) {
        try {
            JSONArray ids = new JSONArray(response);
            ArrayList<Integer> favorites = preferences.getIntList("favorites");
            for (int i = 0; i < ids.length(); i++) {
                // Ids already stored are skipped: stored [3] and a response of [3,7] give [3,7].
                // They are not queued for upload.
                if (!favorites.contains(ids.getInt(i))) {
                    favorites.add(ids.getInt(i));
                }
            }
            preferences.putList("favorites", favorites).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Stores a favourite, and queues it for the next upload. */
    public void addFavorite(int id) {
        ArrayList<Integer> favorites = preferences.getIntList("favorites");
        // favoritesNew holds the ids added since the last upload.
        favorites.add(id);
        ArrayList<Integer> favoritesNew = preferences.getIntList("favoritesNew");
        favoritesNew.add(id);
        // Both lists are written in one commit.
        preferences.putList("favorites", favorites).putList("favoritesNew", favoritesNew).commit();
    }

    public void selectWord(int id) {
        selectedWordId = id;
    }

    /** Words carry no score in this edition. */
    public boolean isScoreVisible() {
        return false;
    }

    public int getScore(Word word) {
        return -1;
    }

    /** Keeps the app data (the review prompt's settings, JSON); an empty answer keeps the last. */
    public void setAppData(String data) {
        // A blank answer, such as "  ", leaves the stored data as it is.
        if (data.trim().length() > 0) {
            preferences.putString("appData", data).commit();
        }
    }

    private JSONObject getAppData() {
        try {
            // Missing data reads as "{}" and bad JSON as an empty object, so each getter falls
            // back to its default; for example reviewMinOpens is 3.
            return new JSONObject(preferences.getString("appData", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public int getReviewMinOpens() {
        return getAppData().optInt("reviewMinOpens", 3);
    }

    public int getReviewInterval() {
        return getAppData().optInt("reviewInterval", 3);
    }

    public boolean isOldReviewEnabled() {
        return getAppData().optBoolean("oldReview", false);
    }
}
