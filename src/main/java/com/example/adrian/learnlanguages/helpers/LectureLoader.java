package com.example.adrian.learnlanguages.helpers;

import com.example.adrian.learnlanguages.model.Lecture;

/**
 * Loads the words of a lecture from the database.
 */
public class LectureLoader {

    private static LectureLoader instance = null;
    private AppSettings settings;

    public static LectureLoader getInstance(AppSettings settings) {
        if (instance == null) {
            instance = new LectureLoader();
        }
        // The settings are replaced on every call.
        instance.settings = settings;
        return instance;
    }

    /** Fills the lecture's word list anew and returns the lecture. */
    public Lecture loadWords(Lecture lecture) {
        // Cleared because Database.loadWords adds to the list; without this, the words would
        // repeat.
        lecture.getWords().clear();
        settings.getDatabase().loadWords(lecture.getWords(), String.valueOf(lecture.getId()));
        return lecture;
    }
}
