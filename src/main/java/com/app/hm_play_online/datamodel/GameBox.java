package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One pana number of a sangam game list ("first_game" or "second_game") with the amount typed for it.
 */
@Table(name = "GameBox")
public class GameBox extends Model {

    @Column(name = "pananumber")
    public String pananumber;

    @Column(name = "type")
    public String type;

    @Column(name = "open")
    public String open;

    @Column(name = "close")
    public String close;

    @Column(name = "katamount")
    public String katamount = "";

    /**
     * The first row (by Id) with this pana number, of either type; null if none.
     */
    public static GameBox getByPanaMasterKey(String pananumber) {
        return new Select().from(GameBox.class).where("pananumber = ?", pananumber).orderBy("Id ASC").executeSingle();
    }

    public static GameBox getByPanaNumberAndType(String pananumber, String type) {
        return new Select().from(GameBox.class).where("pananumber = ? AND type = ?", pananumber, type).orderBy("Id ASC").executeSingle();
    }

    public static List<GameBox> getByType(String type) {
        return new Select().from(GameBox.class).where("type = ?", type).orderBy("Id ASC").execute();
    }

    public static List<GameBox> getAllGameBox() {
        return new Select().from(GameBox.class).orderBy("Id ASC").execute();
    }

    public static void deleteAllGameBox() {
        new Delete().from(GameBox.class).execute();
    }
}
