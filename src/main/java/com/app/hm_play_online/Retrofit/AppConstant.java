/*
 * Holds app-wide strings as public static fields that any class can read or reassign; UserId and
 * balance_data start empty until something sets them.
 */
package com.app.hm_play_online.Retrofit;

public class AppConstant {

    public static String BASE_URL = "https://api.example/";
    public static String NOTICE_URL = "https://notices.example/api/newsupdates/news_updates";
    public static String STORE_URL = "https://play.google.com/store/apps/details?id=";


    public static String GOOGLE_PLACES_BASE_URL = "https://maps.googleapis.com/maps/";
    public static String UserId = "";
    public static String balance_data = "";
}
