/*
 * Gson serialises userId under the JSON key "user_id"; this class offers a setter but no getter.
 */
package com.app.hm_play_online.Retrofit.MyPojos.ForBalance;

import com.google.gson.annotations.SerializedName;

/**
 * The "pram" object of BalancePayload.
 */
public class Pram {

    @SerializedName("user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
