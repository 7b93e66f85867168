/*
 * Reply to callResultData: call_status and err_msg strings plus the mresult array, which Gson
 * turns into MresultItem objects; the list is null if the key is absent.
 */
package com.app.hm_play_online.Retrofit.MyPojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultResponse {

    @SerializedName("mresult")
    private List<MresultItem> mresult;

    @SerializedName("call_status")
    private String callStatus;

    @SerializedName("err_msg")
    private String errMsg;

    public List<MresultItem> getMresult(){
        return mresult;
    }

    public String getCallStatus(){
        return callStatus;
    }

    public String getErrMsg(){
        return errMsg;
    }
}
