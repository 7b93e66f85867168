package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A market from the market status call. market_type is "OPEN" or "CLOSE", after the list it came from.
 */
@Table(name = "GameBazar")
public class GameBazar extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "ids")
    public String ids;

    @Column(name = "status")
    public String status;

    @Column(name = "time")
    public String time;

    @Column(name = "market_type")
    public String market_type;

    /**
     * Rows whose market_type equals the argument, in saving order.
     */
    public static List<GameBazar> getBazarByStatus(String status) {
        return new Select().from(GameBazar.class).where("market_type = ?", status).orderBy("Id ASC").execute();
    }

    public static void deleteBazar() {
        new Delete().from(GameBazar.class).execute();
    }
}
