package com.app.hm_play_online.adapter;

import android.content.Context;

import com.app.hm_play_online.datamodel.DataModel;

/**
 * Lists game rates, one name per row, as GameNameAdapter does but without taps.
 */
public class GameRateAdapter extends GameNameAdapter {

    public GameRateAdapter(Context context, DataModel[] data) {
        super(context, data, null);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {
        holder.name.setText(data[position].name);
    }
}
