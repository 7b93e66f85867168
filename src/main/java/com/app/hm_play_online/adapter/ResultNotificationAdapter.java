/*
 * Lists BazarNewsData entries, writing each entry's name into its row. The constructor keeps the
 * list and an inflater. onCreateViewHolder inflates result_notification_list_item, the holder
 * finds its two views once, and onBindViewHolder sets the name for a position.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.BazarNewsData;

import java.util.List;

public class ResultNotificationAdapter extends RecyclerView.Adapter<ResultNotificationAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * Kept as passed. Its size is the row count, so it must not be null.
     */
    List<BazarNewsData> bazarNewsDataList;


    public ResultNotificationAdapter(Context context, List<BazarNewsData> bazarNewsDataList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.bazarNewsDataList = bazarNewsDataList;

    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.result_notification_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {

        // Only the name view is filled from the entry at this position.
        holder.bazar_name_txt.setText(bazarNewsDataList.get(position).name);

    }


    @Override
    public int getItemCount() {
        return bazarNewsDataList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView bazar_news_num;
        TextView bazar_name_txt;


        /**
         * Both text views are looked up once when the row is inflated.
         */
        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bazar_news_num = itemView.findViewById(R.id.bazar_news_num);
            bazar_name_txt = itemView.findViewById(R.id.bazar_name_txt);


        }
    }
}
