package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.DataModel;

/**
 * Lists game rates, one name per row.
 */
public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] data = null;

    public GameRateAdapter(Context context, DataModel[] data) {
        this.context = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.data_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {
        holder.name.setText(data[position].name);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {
        TextView name;

        public GameNameHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
