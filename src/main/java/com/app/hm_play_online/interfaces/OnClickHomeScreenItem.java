/*
 * Callback contract for home screen items; the second method also receives a game number.
 */
package com.app.hm_play_online.interfaces;

import android.content.Context;

public interface OnClickHomeScreenItem {
    void onClickHomeScreenItem(Context context, int position, String status);

    void onClickOnGameNumber(Context context, int position, String status, String gameNumber);
}
