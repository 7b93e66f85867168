/*
 * Binds one market result per row from a BazarNewsData list. The name and date are shown as given,
 * and the result text joins ank1, the two totals and ank2. The only interaction is the play
 * button, whose taps go to the OnClickPlayedGame listener together with the row position, so the
 * listener can look the row up in its own copy of the list. Nothing here modifies the list; it is
 * read as passed in the constructor.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.BazarNewsData;
import com.app.hm_play_online.interfaces.OnClickPlayedGame;

import java.util.List;

/**
 * One row per market result: name, date and "ank1-totaltotal2-ank2". The row's play button is
 * forwarded to OnClickPlayedGame with the row position.
 */
public class DayndNightBazarAdapter extends RecyclerView.Adapter<DayndNightBazarAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<BazarNewsData> bazarNewsDataList;
    OnClickPlayedGame onClickPlayedGame;

    public DayndNightBazarAdapter(Context context, List<BazarNewsData> bazarNewsDataList, OnClickPlayedGame onClickPlayedGame) {
        this.context = context;
        this.bazarNewsDataList = bazarNewsDataList;
        this.onClickPlayedGame = onClickPlayedGame;
        // The inflater is built once from the given context and reused for every row.
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView adds the row itself, while parent still supplies
        // layout params.
        View view = mInflater.inflate(R.layout.day_night_bazar_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, final int position) {
        BazarNewsData bazarNewsData = bazarNewsDataList.get(position);
        holder.market_name_txt.setText(bazarNewsData.name);
        holder.market_date_txt.setText(bazarNewsData.date);
        // total and total2 are joined with no separator. ank1 "123", total "4", total2 "5", ank2
        // "456" shows as "123-45-456".
        holder.market_result_txt.setText(bazarNewsData.ank1 + "-" + bazarNewsData.total + bazarNewsData.total2 + "-" + bazarNewsData.ank2);
        holder.play_game_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time; a new listener is set on each bind, so the
                // recycled button reports the row it now shows.
                onClickPlayedGame.onClickplayedGame(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size as it stands when RecyclerView asks.
        return bazarNewsDataList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {
        TextView market_name_txt;
        TextView market_date_txt;
        TextView market_result_txt;
        Button play_game_btn;

        /**
         * Views are looked up once per holder, so binding does not search the layout again.
         */
        public GameNameHolder(View itemView) {
            super(itemView);
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            market_date_txt = itemView.findViewById(R.id.market_date_txt);
            market_result_txt = itemView.findViewById(R.id.market_result_txt);
            play_game_btn = itemView.findViewById(R.id.play_game_btn);
        }
    }
}
