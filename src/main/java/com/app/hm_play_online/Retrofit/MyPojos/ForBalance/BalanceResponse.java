/*
 * Reply to getBalance as Gson parses it: call_status, msg and err_msg are read as strings, and any
 * key missing from the reply leaves its field null.
 */
package com.app.hm_play_online.Retrofit.MyPojos.ForBalance;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse {

    @SerializedName("call_status")
    private String callStatus;

    @SerializedName("msg")
    private String msg;

    @SerializedName("err_msg")
    private String errMsg;

    public String getMsg(){

        return msg;
    }
    public String getCallStatus(){
        return callStatus;
    }

    public String getErrMsg(){
        return errMsg;
    }
}
