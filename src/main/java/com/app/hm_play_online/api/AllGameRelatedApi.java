package com.app.hm_play_online.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Market, game and ledger calls. Bodies that carry data_for go to action.php, the others to a path
 * of their own.
 */
public interface AllGameRelatedApi {

    @POST("web_api/action.php")
    Call<JsonObject> callMarketNewsApi(@Body RequestBody body);

    @POST("web_api/game_play.php")
    Call<JsonObject> callGamePlayApi(@Body RequestBody body);

    @POST("web_api/sangam_play.php")
    Call<JsonObject> sangamcallGamePlayApi(@Body RequestBody body);

    @POST("web_api/starline_play.php")
    Call<JsonObject> callKalyanStarLine(@Body RequestBody body);

    @POST("web_api/played_points.php")
    Call<JsonObject> playedGameApi(@Body RequestBody body);

    @POST("web_api/transactions.php")
    Call<JsonObject> getTransactionApiCall(@Body RequestBody body);

    @GET
    Call<JsonObject> callNoticeApi(@Url String url);
}
