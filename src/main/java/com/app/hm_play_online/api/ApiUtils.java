package com.app.hm_play_online.api;

import com.app.hm_play_online.Retrofit.RetrofitInitialization;

/**
 * Hands out the two JsonObject APIs on the app's Retrofit client.
 */
public class ApiUtils {

    public static LoginAndSignup getLoginAndSignup() {
        return RetrofitInitialization.getClient().create(LoginAndSignup.class);
    }

    public static AllGameRelatedApi callGamerelatedApi() {
        return RetrofitInitialization.getClient().create(AllGameRelatedApi.class);
    }
}
