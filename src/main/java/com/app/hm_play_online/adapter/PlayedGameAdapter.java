/*
 * Lists PlayedGame records, showing each record's title, credit/debit marker, points, balance and
 * date-time text in one row. The constructor keeps the record list and an inflater.
 * onCreateViewHolder inflates played_game_list_item and the holder finds the row's views once.
 * onBindViewHolder copies five fields of the record at the given position into those views.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.datamodel.PlayedGame;

import java.util.List;

public class PlayedGameAdapter extends RecyclerView.Adapter<PlayedGameAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] game_name_list = null;
    /**
     * Sole source of rows: its size is the item count and each position reads one record from it.
     */
    List<PlayedGame> playedGameList;


    public PlayedGameAdapter(Context context, DataModel[] game_name_list, List<PlayedGame> playedGameList) {
        this.context = context;
        this.game_name_list = game_name_list;
        this.mInflater = LayoutInflater.from(this.context);
        this.playedGameList = playedGameList;

    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.played_game_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {
        // Any exception raised while reading the record or setting text is printed and swallowed.
        // The row then keeps whatever text its views already held.
        try {

            holder.title_txt.setText(playedGameList.get(position).title);
            holder.cd_txtview.setText(playedGameList.get(position).credit_debit);
            holder.points_txtview.setText(playedGameList.get(position).points);
            holder.balance_txtview.setText(playedGameList.get(position).balance);
            // The date_time value goes into time_txt.
            holder.time_txt.setText(playedGameList.get(position).date_time);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts only playedGameList, so the length of game_name_list has no effect on how many
        // rows appear.
        return playedGameList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView date_txt;
        TextView title_txt;
        TextView points_txtview;
        TextView cd_txtview;
        TextView balance_txtview;
        TextView time_txt;

        /**
         * All six views are found once here so that binding does no lookups.
         */
        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            date_txt = itemView.findViewById(R.id.date_txt);
            title_txt = itemView.findViewById(R.id.title_txt);
            points_txtview = itemView.findViewById(R.id.points_txtview);
            cd_txtview = itemView.findViewById(R.id.cd_txtview);
            balance_txtview = itemView.findViewById(R.id.balance_txtview);
            time_txt = itemView.findViewById(R.id.time_txt);

        }
    }
}
