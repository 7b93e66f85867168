/*
 * Gson fills status from each element's "status" JSON field; nothing here sets it.
 */
package com.app.hm_play_online.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One element of NewResponse.market_open.
 */
public class MarketOpenItem {

    @SerializedName("status")
    private String status;

    public String getStatus(){
        return status;
    }
}
