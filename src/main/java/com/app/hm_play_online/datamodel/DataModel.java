package com.app.hm_play_online.datamodel;

/**
 * A label, with an optional drawable icon, for menu and game name lists.
 */
public class DataModel {

    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public DataModel(String name) {
        this.name = name;
    }
}
