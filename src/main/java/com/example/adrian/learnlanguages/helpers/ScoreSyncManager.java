/*
 * Syncs favorites and lecture scores with the server. The single instance is built on the first
 * getInstance call, and its constructor starts four requests: upload favorites, upload scores,
 * download favorites, download lectures. Each runs through runRequest as its own ApiRequestTask,
 * and replies arrive in listeners. Pending uploads wait in the preferences "favoritesNew" and
 * "lectureListNew". They are cleared only when the server answers "1" and the stored value still
 * equals what was sent. Non-blank download replies are handed to AppSettings.
 */
package com.example.adrian.learnlanguages.helpers;

import android.content.Context;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.network.ApiRequestTask;

public class ScoreSyncManager {
    Context context;
    private static ScoreSyncManager instance = null;
    AppSettings settings;

    /**
     * Later calls ignore the argument and return the first instance, so the sync runs once per
     * process.
     */
    public static ScoreSyncManager getInstance(AppSettings appSettings) {
        if (instance == null) {
            instance = new ScoreSyncManager(appSettings);
        }

        return instance;
    }

    private ScoreSyncManager(AppSettings s) {
        settings = s;
        context = s.getContext();
        sendFavorites();
        sendScores();
        requestFavorites();
        requestLectures();
    }


    /**
     * A blank reply is ignored, which leaves the stored favorites as they were.
     */
    private void applyFavoritesResponse(String response) {
        if (response.trim().length() > 0) {
            settings.updateFavorites(response);
        }

    }

    /**
     * Strips the stored list's enclosing characters and spaces. For example, "[3, 7, 12]" becomes
     * "3,7,12" and "[]" becomes "". An absent key stays "".
     */
    private String readStoredList(String listName) {
        String list = Preferences.from(context).getString(listName, "");
        // Drop the first and last character and all spaces
        if (!list.equals(""))
            list = list.substring(1, list.length() - 1).replace(" ", "");

        return list;
    }

    private void requestFavorites() {
        String fav = context.getString(R.string.API) + "?"+context.getString(R.string.F) + context.getString(R.string.GF) + "&"+context.getString(R.string.UK);
        runRequest(fav, "GetFavorites", new ApiRequestTask.ApiResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                applyFavoritesResponse(response);
            }
        });
    }

    /**
     * sent is the normalized favoritesNew captured when the upload started; it is compared in the
     * same normalized form.
     */
    private void onFavoritesSent(String response, String sent) {
        // Only a reply of exactly "1" clears the pending list; on any other reply, or when items
        // were added while the upload was on its way, the pending items stay and are sent again
        // next time.
        if (response.trim().equals("1")) {
            if (readStoredList("favoritesNew").equals(sent))
                Preferences.from(context).putString("favoritesNew", "").commit();
            // Set on any "1" reply, so later uploads send only the new favorites and not the full
            // "favorites" list again.
            Preferences.from(context).putBoolean("favoriteSent", true).commit();
        }
    }

    /**
     * Unlike favorites, the raw stored string is compared here, matching the raw value captured in
     * sendScores.
     */
    private void onScoresSent(String response, String sent) {
        // The pending score list is emptied only on the "1" reply, and only if no score was kept
        // while the upload was on its way, so a failed or outrun upload is retried on the next
        // start.
        if (response.trim().equals("1") && Preferences.from(context).getString("lectureListNew", "").equals(sent)) {
            Preferences.from(context).putString("lectureListNew", "").commit();
        }
    }

    public void requestLectures() {
        String getLectures = context.getString(R.string.API) + "?"+context.getString(R.string.F) + context.getString(R.string.GL) + "&"+context.getString(R.string.UK);
        runRequest(getLectures, "GL", new ApiRequestTask.ApiResponseListener() {
            @Override
            public void onResponse(String response, String code) {
                applyLectureResponse(response);
            }
        });
    }

    private void applyLectureResponse(String response) {
        if (response.trim().length() > 0) {
            settings.updateLectures(response);
        }

    }

    /**
     * Each request gets a fresh task carrying the code that names the request.
     */
    public void runRequest(String request, String code, ApiRequestTask.ApiResponseListener listener){
        ApiRequestTask task = new ApiRequestTask(context);
        task.setListener(listener);
        task.execute(request, code);
    }

    /**
     * For example, with favoriteSent false, "favorites" = "[1, 2]" and "favoritesNew" = "[5]", the
     * upload list is "1,2,5". Once favoriteSent is true, only "5" is sent. With nothing to send,
     * no request is made.
     */
    public void sendFavorites() {
        StringBuilder allFavorites = new StringBuilder();
        String favorites = "";
        String favoritesNew = "";
        if (!Preferences.from(context).getBoolean("favoriteSent", false)) {
            favorites = readStoredList("favorites");

            allFavorites.append(favorites);
        }

        favoritesNew = readStoredList("favoritesNew");
        // Captured now so the reply can tell whether favorites were added while the upload was in
        // flight.
        final String sentNew = favoritesNew;

        if (allFavorites.toString().length() > 0 && favoritesNew.length() > 0) {
            allFavorites.append(",");
        }

        allFavorites.append(favoritesNew);

        if (allFavorites.length() > 0) {
            String sendFavorite = context.getString(R.string.API) + "?favorites=" + allFavorites + "&"+context.getString(R.string.F)+context.getString(R.string.UF)+"&"+context.getString(R.string.UK);
            runRequest(sendFavorite, "SendFavoritesData", new ApiRequestTask.ApiResponseListener() {
                @Override
                public void onResponse(String response, String code) {
                    onFavoritesSent(response, sentNew);
                }
            });
        }
    }

    public void sendScores() {
        StringBuilder sb = new StringBuilder();
        // The same preference is read twice: as a raw string for the later comparison and as
        // parsed Lecture objects for building the upload.
        final String sent = Preferences.from(context).getString("lectureListNew", "");

        // Builds id,score pairs, each followed by a comma. For example, lectures 4 (score 80) and
        // 9 (score 100) give "4,80,9,100,".
        for (Lecture lecture : settings.getPreferences().getList("lectureListNew", Lecture.class)) {
            sb.append(lecture.getId());
            sb.append(",");
            sb.append(lecture.getScore());
            sb.append(",");
        }

        if (sb.length()>0) {
            // Removes the trailing comma, so "4,80,9,100," becomes "4,80,9,100".
            sb.deleteCharAt(sb.length()-1);
            if (!sb.equals("")) {
                String sendScores = context.getString(R.string.API) + "?"+context.getString(R.string.ER)+ sb + "&"+context.getString(R.string.F)+context.getString(R.string.US) + "&"+context.getString(R.string.UK);
                runRequest(sendScores, "SendScores", new ApiRequestTask.ApiResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        onScoresSent(response, sent);
                    }
                });
            }
        }
    }
}
