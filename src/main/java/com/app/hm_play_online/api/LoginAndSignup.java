package com.app.hm_play_online.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Account calls. Bodies that carry data_for go to action.php, the others to a path of their own.
 */
public interface LoginAndSignup {

    @POST("web_api/login.php")
    Call<JsonObject> callLoginApi(@Body RequestBody body);

    @POST("web_api/register.php")
    Call<JsonObject> callRegisterApi(@Body RequestBody body);

    @POST("web_api/action.php")
    Call<JsonObject> callUpdateProfileApi(@Body RequestBody body);

    @POST("web_api/profile.php")
    Call<JsonObject> getUserProfileApi(@Body RequestBody body);

    @POST("web_api/forgot_password.php")
    Call<JsonObject> callApiforgotPassword(@Body RequestBody body);

    @POST("web_api/action.php")
    Call<JsonObject> getNetBalanceApi(@Body RequestBody body);
}
