/*
 * One entry of ResultResponse's mresult list. Gson fills total, display_time and ank through
 * reflection; with no setters, the values stay as parsed.
 */
package com.app.hm_play_online.Retrofit.MyPojos;

import com.google.gson.annotations.SerializedName;

public class MresultItem {

    @SerializedName("total")
    private String total;

    @SerializedName("display_time")
    private String displayTime;

    @SerializedName("ank")
    private String ank;

    public String getTotal(){
        return total;
    }

    public String getDisplayTime(){
        return displayTime;
    }

    public String getAnk(){
        return ank;
    }
}
