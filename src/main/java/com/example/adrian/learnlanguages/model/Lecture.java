package com.example.adrian.learnlanguages.model;

import java.util.ArrayList;

/**
 * A lecture: a group of words played as one game. Scores are points, 10 for each correct word;
 * lastScore is the score the server keeps for it, -1 when there is none.
 */
public class Lecture {
    private int id;
    private int wordCount;
    private int score;
    private int lastScore = -1;
    /**
     * transient keeps the words out of serialized form, so saved lecture lists hold only ids,
     * counts and scores.
     */
    private transient ArrayList<Word> words = new ArrayList<>();

    public Lecture(int id, int wordCount) {
        this.id = id;
        this.wordCount = wordCount;
    }

    public int getId() {
        return id;
    }

    public int getWordCount() {
        return wordCount;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPercent() {
        // At 10 points a word, score*10/wordCount is a percent: 30 points of 6 words gives 300/6 =
        // 50. It rounds down, and no words gives 0.
        return wordCount == 0 ? 0 : score * 10 / wordCount;
    }

    public int getLastScore() {
        return lastScore;
    }

    public void setLastScore(int lastScore) {
        this.lastScore = lastScore;
    }

    public int getLastScorePercent() {
        // Same scale as getPercent: a last score of 60 for 6 words gives 100.
        return wordCount == 0 ? 0 : lastScore * 10 / wordCount;
    }
}
