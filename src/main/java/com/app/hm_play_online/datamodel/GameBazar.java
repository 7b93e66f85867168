package com.app.hm_play_online.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

    /**
     * Saves each entry (name, id, status, time) of a market status array under that market_type.
     */
    public static void saveAll(JsonArray markets, String market_type) {
        for (int i = 0; i < markets.size(); i++) {
            JsonObject responseData = markets.get(i).getAsJsonObject();
            GameBazar gameBazar = new GameBazar();
            gameBazar.name = responseData.get("name").getAsString();
            gameBazar.ids = responseData.get("id").getAsString();
            gameBazar.status = responseData.get("status").getAsString();
            gameBazar.time = responseData.get("time").getAsString();
            gameBazar.market_type = market_type;
            gameBazar.save();
        }
    }

    public static void deleteBazar() {
        new Delete().from(GameBazar.class).execute();
    }
}
