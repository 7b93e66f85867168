package com.app.hm_play_online.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's one Retrofit client, on AppConstant.BASE_URL as it is at the first call, with
 * the Gson converter.
 */
public class RetrofitInitialization {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static MatkaServices getAAService() {
        return getClient().create(MatkaServices.class);
    }
}
