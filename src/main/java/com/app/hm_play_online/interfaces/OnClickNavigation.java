/*
 * Callback contract receiving a context and the position of a navigation item.
 */
package com.app.hm_play_online.interfaces;

import android.content.Context;

public interface OnClickNavigation {
    void onClickNavigationItem(Context context, int position);
}
