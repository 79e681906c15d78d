package com.example.adrian.learnlanguages.model;

/**
 * A language of the data; position orders the languages found in the package name.
 */
public class Language {
    public String name;
    public String code;
    /**
     * Nothing here checks that positions are unique or in range.
     */
    public int position;

    public Language(String name, String code, int position) {
        this.name = name;
        this.code = code;
        this.position = position;
    }
}
