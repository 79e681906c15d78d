/*
 * Wraps the SharedPreferences file named settings with one editor per instance, so every put on an
 * instance adds to the same pending edit until commit writes them all. Lists are converted with
 * Gson in both directions, and lecture progress is read back from the stored lecture list.
 */
package com.example.adrian.learnlanguages.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.adrian.learnlanguages.model.Lecture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences. Puts are chained and kept until commit; lists are stored as JSON
 * arrays, such as "[3,7]".
 */
public class Preferences {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each instance made by from() has its own editor, so puts made on another instance are
        // not written by this instance's commit.
        editor = preferences.edit();
    }

    public static Preferences from(Context context) {
        return new Preferences(context);
    }

    public String getString(String name, String defaultValue) {
        return preferences.getString(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return preferences.getInt(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return preferences.getBoolean(name, defaultValue);
    }

    public Preferences putString(String name, String value) {
        editor.putString(name, value);
        return this;
    }

    public Preferences putInt(String name, int value) {
        editor.putInt(name, value);
        return this;
    }

    public Preferences putBoolean(String name, boolean value) {
        editor.putBoolean(name, value);
        return this;
    }

    public Preferences putList(String name, List<?> list) {
        return putString(name, new Gson().toJson(list));
    }

    /**
     * Synchronously writes every put made since the last commit; the same editor is reused for the
     * next batch.
     */
    public void commit() {
        editor.commit();
    }

    /**
     * An empty or missing value is an empty list.
     */
    public <T> ArrayList<T> getList(String name, Class<T> type) {
        String json = getString(name, "");
        // A stored empty string and a missing key both give a new empty list, so callers can add
        // to the result directly.
        if (json.equals("")) {
            return new ArrayList<>();
        }
        // The parameterized type makes Gson build elements of the given class, such as Integer for
        // "[3,7]", instead of its default number type.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public ArrayList<Integer> getIntList(String name) {
        return getList(name, Integer.class);
    }

    public void removeFromList(int id, String name) {
        ArrayList<Integer> list = getIntList(name);
        // Integer.valueOf makes this remove by value rather than by index, and only the first
        // equal entry is removed.
        list.remove(Integer.valueOf(id));
        putList(name, list).commit();
    }

    /**
     * The kept score of a lecture; a lecture never played has a score of 0.
     */
    public Lecture getLectureProgress(int id) {
        // Returns the first stored lecture with this id. GameManager's replace keeps at most one
        // entry per id in lectureList.
        for (Lecture lecture : getList("lectureList", Lecture.class)) {
            if (lecture.getId() == id) {
                return lecture;
            }
        }
        return new Lecture(id, 0);
    }
}
