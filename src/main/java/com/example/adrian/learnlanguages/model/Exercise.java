package com.example.adrian.learnlanguages.model;

/**
 * An item of the data: a menu entry, a game or a text of the screens, named in the first language.
 */
public class Exercise {
    /**
     * Ids are kept as text, like the game id "7502" held in AppSettings.currentGameId.
     */
    public String id;
    public String name;
    public String image;

    public Exercise(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
