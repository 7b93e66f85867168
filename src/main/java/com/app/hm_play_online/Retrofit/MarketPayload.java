/*
 * Request body for MatkaServices.callResultData2. Gson writes each field under its SerializedName
 * key, so the JSON uses data_for, game_market and authCode; gameMarket is a primitive and goes out
 * as 0 if never set.
 */
package com.app.hm_play_online.Retrofit;

import com.google.gson.annotations.SerializedName;

public class MarketPayload {

    @SerializedName("data_for")
    private String dataFor;

    @SerializedName("game_market")
    private int gameMarket;

    @SerializedName("authCode")
    private String authCode;

    public String getDataFor(){
        return dataFor;
    }

    public int getGameMarket(){
        return gameMarket;
    }

    public String getAuthCode(){
        return authCode;
    }

    public void setDataFor(String dataFor) {
        this.dataFor = dataFor;
    }

    public void setGameMarket(int gameMarket) {
        this.gameMarket = gameMarket;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
