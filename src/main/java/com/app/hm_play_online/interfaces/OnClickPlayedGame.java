/*
 * Callback contract receiving a context and the result position of a played game.
 */
package com.app.hm_play_online.interfaces;

import android.content.Context;

public interface OnClickPlayedGame {
    void onClickplayedGame(Context context, int resultPosition);
}
