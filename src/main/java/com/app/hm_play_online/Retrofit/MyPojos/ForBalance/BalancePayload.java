/*
 * Request body for MatkaServices.getBalance. Gson writes it as JSON with keys data_for and
 * authCode plus a nested object under "pram", built from whatever Pram instance setPram received.
 */
package com.app.hm_play_online.Retrofit.MyPojos.ForBalance;

import com.google.gson.annotations.SerializedName;

public class BalancePayload {

    @SerializedName("data_for")
    private String dataFor;

    @SerializedName("authCode")
    private String authCode;

    /**
     * Stays null until setPram is called.
     */
    @SerializedName("pram")
    private Pram pram;

    public String getDataFor(){
        return dataFor;
    }

    public String getAuthCode(){
        return authCode;
    }

    public Pram getPram(){
        return pram;
    }

    public void setDataFor(String dataFor) {
        this.dataFor = dataFor;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPram(Pram pram) {
        this.pram = pram;
    }
}
