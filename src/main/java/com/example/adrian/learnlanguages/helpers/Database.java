package com.example.adrian.learnlanguages.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.adrian.learnlanguages.model.Exercise;
import com.example.adrian.learnlanguages.model.Language;
import com.example.adrian.learnlanguages.model.Lecture;
import com.example.adrian.learnlanguages.model.Word;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app data: a SQLite database created on the device from assets/data.sql.
 */
public class Database {
    public static final String NAME = "data.db";
    private static final int VERSION = 1;

    // Words with the native text (first ?) and the foreign text (second ?)
    private static final String WORDS = "SELECT w.id, n.text, f.text FROM word w"
            + " JOIN word_text n ON n.word = w.id AND n.lang = ?"
            + " JOIN word_text f ON f.word = w.id AND f.lang = ? ";

    public volatile boolean isLoaded = false;
    private final boolean localData;
    private final SQLiteOpenHelper helper;

    public Database(final Context context) {
        // Checked before the helper opens the database, since opening creates the file; true only
        // if it was there before this start.
        localData = context.getDatabasePath(NAME).exists();
        helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs inside a transaction, so a failure leaves no half-filled database
                try {
                    runScript(context, db);
                } catch (IOException e) {
                    throw new RuntimeException("Cannot read data.sql", e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };

        // Opens (and creates) the database in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first open runs the script off the UI thread. getReadableDatabase is
                // synchronized, so a query made meanwhile waits for it.
                helper.getReadableDatabase();
                isLoaded = true;
            }
        }).start();
    }

    // Runs each statement of data.sql; statements end with ';' at line end
    private static void runScript(Context context, SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("data.sql"), "UTF-8"));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines that start with "--" are skipped; text after code on a line stays in
                // the statement.
                if (line.trim().startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                // A ';' inside a line does not end the statement. A line that ends with ';' always
                // does, even inside a string literal.
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            // A last statement without a closing ';' still runs.
            if (statement.toString().trim().length() > 0) {
                db.execSQL(statement.toString());
            }
        } finally {
            reader.close();
        }
    }

    // Whether the database was on the device before this start
    public boolean hasLocalData() {
        return localData;
    }

    public ArrayList<Language> getLanguages() {
        ArrayList<Language> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT name, code, pos FROM language ORDER BY pos", null);
        try {
            while (c.moveToNext()) {
                list.add(new Language(c.getString(0), c.getString(1), c.getInt(2)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // Items under parent, named in the first language
    public ArrayList<Exercise> getExercises(String parent) {
        ArrayList<Exercise> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT i.id, t.text, i.image FROM item i"
                + " LEFT JOIN item_text t ON t.item = i.id AND t.lang = ?"
                + " WHERE i.parent = ? ORDER BY i.pos", new String[]{AppSettings.language1Code, parent});
        try {
            while (c.moveToNext()) {
                list.add(new Exercise(c.getString(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // Adds the words of the item parent or of the items under it
    public void loadWords(ArrayList<Word> list, String parent) {
        // Covers one level down only: words of the item and of its children, not deeper. parent is
        // bound twice, once per ?.
        queryWords(list, "WHERE w.item = ? OR w.item IN (SELECT id FROM item WHERE parent = ?) ORDER BY w.id", parent, parent);
    }

    // Up to count words whose foreign text has at least minLength characters
    public ArrayList<Word> getWords(int minLength, boolean random, int count) {
        ArrayList<Word> list = new ArrayList<>();
        // Arguments are bound as text, so they are cast for the numeric comparison and the limit
        queryWords(list, "WHERE length(f.text) >= CAST(? AS INTEGER) ORDER BY " + (random ? "RANDOM()" : "w.id")
                + " LIMIT CAST(? AS INTEGER)", String.valueOf(minLength), String.valueOf(count));
        return list;
    }

    // All words of the lecture that holds the word wordId
    public ArrayList<Word> getWordsForLecture(int wordId) {
        ArrayList<Word> list = new ArrayList<>();
        queryWords(list, "WHERE w.item = (SELECT item FROM word WHERE id = CAST(? AS INTEGER)) ORDER BY w.id", String.valueOf(wordId));
        return list;
    }

    // Adds the words whose native or foreign text contains text, ignoring case
    public void findWords(ArrayList<Word> list, String text) {
        // A % or _ in text acts as a wildcard. SQLite's LIKE ignores case for ASCII letters only.
        String pattern = "%" + text + "%";
        queryWords(list, "WHERE n.text LIKE ? OR f.text LIKE ? ORDER BY w.id", pattern, pattern);
    }

    // One lecture per item that has words
    public ArrayList<Lecture> getLectures() {
        ArrayList<Lecture> list = new ArrayList<>();
        // Items with no words get no lecture. The item is read as text and parsed, so it must be a
        // whole number.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT item, COUNT(*) FROM word GROUP BY item ORDER BY item", null);
        try {
            while (c.moveToNext()) {
                list.add(new Lecture(Integer.parseInt(c.getString(0)), c.getInt(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // Runs WORDS with the given condition and adds the rows to list
    private void queryWords(ArrayList<Word> list, String where, String... args) {
        // The first two ? of WORDS are the languages, so the caller's args fill from the third on,
        // in the order of their ? in where.
        String[] all = new String[args.length + 2];
        all[0] = AppSettings.language1Code;
        all[1] = AppSettings.getLanguage2Code();
        System.arraycopy(args, 0, all, 2, args.length);
        // The language codes are read on each query, so a change of language takes effect with the
        // next query.
        Cursor c = helper.getReadableDatabase().rawQuery(WORDS + where, all);
        try {
            while (c.moveToNext()) {
                list.add(new Word(c.getInt(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
        }
    }
}
