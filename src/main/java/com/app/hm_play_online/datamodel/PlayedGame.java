/*
 * Stores the played points history as an ActiveAndroid table of string columns, listed in saving
 * order and cleared as a whole.
 */
package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One entry of the played points history.
 */
@Table(name = "PlayedGame")
public class PlayedGame extends Model {

    @Column(name = "title")
    public String title;

    @Column(name = "credit_debit")
    public String credit_debit;

    @Column(name = "points")
    public String points;

    @Column(name = "balance")
    public String balance;

    @Column(name = "date_time")
    public String date_time;

    /**
     * Ordering by Id gives the saving order.
     */
    public static List<PlayedGame> getAllPlayedGame() {
        return new Select().from(PlayedGame.class).orderBy("Id ASC").execute();
    }

    /**
     * Deletes all rows at once; the logout test expects this table to be empty afterwards.
     */
    public static void deletePlayedGame() {
        new Delete().from(PlayedGame.class).execute();
    }
}
