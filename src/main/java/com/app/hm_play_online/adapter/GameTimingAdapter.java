/*
 * Shows a list of GameBazar entries as RecyclerView rows, one row per entry, with each entry's
 * name and a two-colour stripe. The constructor keeps the caller's list and builds the inflater
 * once. onCreateViewHolder inflates game_timing_list_item, the holder looks up the row's views a
 * single time, and onBindViewHolder fills them for a given position.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.GameBazar;

import java.text.SimpleDateFormat;
import java.util.List;

public class GameTimingAdapter extends RecyclerView.Adapter<GameTimingAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * Kept as passed, not copied, so getItemCount reads its current size on every call and it must
     * not be null.
     */
    List<GameBazar> gameTimeList;


    public GameTimingAdapter(Context context, List<GameBazar> gameTimeList) {
        this.context = context;
        this.gameTimeList = gameTimeList;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_timing_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {

        // The row text comes straight from the entry's name field at this position.
        holder.market_name_txt.setText(gameTimeList.get(position).name);
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm aa");
        // Alternate row colours
        if (position % 2 == 0) {
            holder.linear_layout_top.setBackgroundColor(context.getResources().getColor(R.color.table_data_row_even));
        } else {
            holder.linear_layout_top.setBackgroundColor(context.getResources().getColor(R.color.table_data_row_odd));
        }
    }

    @Override
    public int getItemCount() {
        return gameTimeList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_layout_top;
        View itemView;
        TextView market_name_txt;
        TextView open_time_txt;
        TextView close_time_txt;

        /**
         * Views are found once per inflated row, so each bind only sets values on them.
         */
        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            open_time_txt = itemView.findViewById(R.id.open_time_txt);
            close_time_txt = itemView.findViewById(R.id.close_time_txt);
            linear_layout_top = itemView.findViewById(R.id.linear_layout_top);

        }
    }
}
