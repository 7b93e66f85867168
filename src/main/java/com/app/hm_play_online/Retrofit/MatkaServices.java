/*
 * Three Retrofit POST calls to the one web_api/action.php path, relative to the client's base URL;
 * only the request body and the response type tell them apart. Each returns a Call that runs only
 * once executed or enqueued.
 */
package com.app.hm_play_online.Retrofit;

import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ResultPayload;
import com.app.hm_play_online.Retrofit.MyPojos.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MatkaServices {

    @POST("web_api/action.php")
    Call<ResultResponse> callResultData(@Body ResultPayload payload);

    @POST("web_api/action.php")
    Call<BalanceResponse> getBalance(@Body BalancePayload payload);

    @POST("web_api/action.php")
    Call<NewResponse> callResultData2(@Body MarketPayload payload);
}
