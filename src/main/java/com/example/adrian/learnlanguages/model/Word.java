package com.example.adrian.learnlanguages.model;

/**
 * A phrase of the word list in the first (native) and the second (foreign) language.
 */
public class Word {
    private int id;
    /**
     * Text in the first language. foreignText is the second one, which Speaker reads for language
     * 2.
     */
    private String nativeText;
    private String foreignText;

    public Word(int id, String nativeText, String foreignText) {
        this.id = id;
        this.nativeText = nativeText;
        this.foreignText = foreignText;
    }

    public int getId() {
        return id;
    }

    public String getNativeText() {
        return nativeText;
    }

    public String getForeignText() {
        return foreignText;
    }
}
