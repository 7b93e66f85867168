package com.app.hm_play_online;

/**
 * Holder for one entry of the StarLine lists: a time slot (name, timeforPlay), a category (name2),
 * or a typed bet (number, type = points, gameTYPE = category). Equality is identity.
 */
public class Demo {
    private String name;
    private String name2;
    private String timeforPlay;
    private String type;
    private String number;
    private String gameTYPE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getTimeforPlay() {
        return timeforPlay;
    }

    public void setTimeforPlay(String timeforPlay) {
        this.timeforPlay = timeforPlay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGameTYPE() {
        return gameTYPE;
    }

    public void setGameTYPE(String gameTYPE) {
        this.gameTYPE = gameTYPE;
    }
}
