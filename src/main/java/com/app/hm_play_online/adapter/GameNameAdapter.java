/*
 * Lists game names from a DataModel array, one TextView per row. Each tap reports the row position
 * and that row's name to the OnClickHomeScreenItem listener, passing the name in the status slot.
 * The constructor accepts a null listener; that works only for a subclass that overrides
 * onBindViewHolder without attaching clicks, as GameRateAdapter does.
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
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;

/**
 * Lists game names. A tap is forwarded to OnClickHomeScreenItem with the row position and name.
 */
public class GameNameAdapter extends RecyclerView.Adapter<GameNameAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * A fixed array: the row count is its length, and no method here changes it.
     */
    DataModel[] data = null;
    OnClickHomeScreenItem onClickHomeScreenItem;

    public GameNameAdapter(Context context, DataModel[] data, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.data = data;
        this.onClickHomeScreenItem = onClickHomeScreenItem;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.data_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, final int position) {
        holder.name.setText(data[position].name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name goes in the status argument, so the listener can branch on the game
                // name.
                onClickHomeScreenItem.onClickHomeScreenItem(context, position, data[position].name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads data.length, so the array must be non-null.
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
