/*
 * Request body for MatkaServices.callResultData, with the same JSON keys and field types as
 * MarketPayload. Gson writes data_for, game_market and authCode; game_market is an int, so it goes
 * out as 0 unless setGameMarket was called.
 */
package com.app.hm_play_online.Retrofit.MyPojos;

import com.google.gson.annotations.SerializedName;

public class ResultPayload {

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
