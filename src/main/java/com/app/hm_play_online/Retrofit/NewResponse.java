/*
 * Reply to callResultData2, parsed by Gson: call_status and err_msg strings and the market_open
 * array as a list of MarketOpenItem, which is null when the key is missing.
 */
package com.app.hm_play_online.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewResponse {

    @SerializedName("market_open")
    private List<MarketOpenItem> marketOpen;

    @SerializedName("call_status")
    private String callStatus;

    @SerializedName("err_msg")
    private String errMsg;

    public List<MarketOpenItem> getMarketOpen(){
        return marketOpen;
    }

    public String getCallStatus(){
        return callStatus;
    }

    public String getErrMsg(){
        return errMsg;
    }
}
