package com.example.adrian.learnlanguages.helpers;

import android.content.Context;
import android.content.Intent;

import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the chosen game on a lecture, and after it the same lecture again or the next one. The
 * context follows the latest screen that asks, which starts the game screens.
 */
public class GameManager {

    /**
     * The words of one game, asked in order, and its counts.
     */
    public static class Session {
        private ArrayList<Word> words;
        private int index = 0;
        private int correct = 0;
        private int wrong = 0;

        Session(List<Word> words) {
            // A copy, so later changes to the lecture's list do not change the session.
            this.words = new ArrayList<>(words);
        }

        /** The word being asked, or null when all were asked. */
        public Word current() {
            return index < words.size() ? words.get(index) : null;
        }

        public void moveNext() {
            index++;
        }

        /** Returns the word being asked and moves on; null when all were asked. */
        public Word nextWord() {
            Word word = current();
            moveNext();
            return word;
        }

        public void markCorrect() {
            correct++;
        }

        public void markWrong() {
            wrong++;
        }

        public int getQuestionCount() {
            return words.size();
        }

        /** Each mistake takes one correct answer off. */
        public int getCorrectCount() {
            // For example 7 correct and 3 wrong give 4; the count never goes below 0.
            return Math.max(0, correct - wrong);
        }
    }

    private static GameManager instance = null;
    private Context context;
    private Session session;
    private List<Lecture> lectures;
    private int position;

    public static GameManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameManager();
        }
        // Unlike AppSettings, the context is replaced on every call.
        instance.context = context;
        return instance;
    }

    public Session getSession() {
        return session;
    }

    /** Starts the chosen game (AppSettings.gameClass) on the lecture at position. */
    public void startGame(List<Lecture> lectures, int position) {
        this.lectures = lectures;
        this.position = position;
        Lecture lecture = lectures.get(position);
        // Words are loaded only when the lecture has none, and they stay in it for later games.
        if (lecture.getWords().size() == 0) {
            LectureLoader.getInstance(AppSettings.getInstance(context)).loadWords(lecture);
        }
        session = new Session(lecture.getWords());
        // gameClass is read now, so the game is the one chosen at this moment.
        context.startActivity(new Intent(context, AppSettings.gameClass));
    }

    public boolean hasNextGame() {
        // False on the last lecture.
        return position + 1 < lectures.size();
    }

    /** Keeps the game's score as the lecture's progress, then starts the next lecture if asked. */
    public void finishGame(boolean startNext) {
        keepScore();
        // On the last lecture the score is still kept, but no game starts.
        if (startNext && hasNextGame()) {
            startGame(lectures, position + 1);
        }
    }

    public void restartGame() {
        keepScore();
        startGame(lectures, position);
    }

    public void startNextGame() {
        finishGame(true);
    }

    /** The score (10 for each correct word) is kept, and queued for upload by ScoreSyncManager. */
    private void keepScore() {
        Lecture lecture = lectures.get(position);
        // For example 4 correct words give a score of 40.
        lecture.setScore(session.getCorrectCount() * 10);
        Preferences preferences = AppSettings.getInstance(context).getPreferences();
        // Each list keeps one entry per lecture, the newest at its end; lectureListNew is the
        // upload queue. Both are written in one commit.
        preferences.putList("lectureList", replace(preferences.getList("lectureList", Lecture.class), lecture));
        preferences.putList("lectureListNew", replace(preferences.getList("lectureListNew", Lecture.class), lecture));
        preferences.commit();
    }

    private static ArrayList<Lecture> replace(ArrayList<Lecture> list, Lecture lecture) {
        // Walks backwards so that a removal does not skip the next entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == lecture.getId()) {
                list.remove(i);
            }
        }
        list.add(lecture);
        return list;
    }
}
