/*
 * Lists markets from a GameBazar list with name, time and status, and colours one row as chosen. A
 * tap does not change the highlight itself: it reports the position to OnClickHomeScreenItem with
 * "FAILED" when the status is CLOSE and "MARKET" otherwise. The listener decides whether to call
 * setList with the new position, which swaps the list, stores pos and rebinds every row. Thus pos
 * and the list always change together through setList, and every other row keeps the even-row
 * colour.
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
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;

import java.util.List;

/**
 * Lists markets with their time and status. A tap reports "MARKET" for a playable market and
 * "FAILED" for a closed one; the chosen row (set through setList) is highlighted.
 */
public class GameMarketAdapter extends RecyclerView.Adapter<GameMarketAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<GameBazar> gameBazarList;
    OnClickHomeScreenItem onClickHomeScreenItem;
    /**
     * Index of the chosen market, -1 while none is chosen.
     */
    int pos = -1;

    public GameMarketAdapter(Context context, List<GameBazar> gameBazarList, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.gameBazarList = gameBazarList;
        this.onClickHomeScreenItem = onClickHomeScreenItem;
        this.mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list and marks row pos as chosen (-1 for none).
     */
    public void setList(List<GameBazar> gameBazarList, int pos) {
        // The list reference is replaced, not copied, so the caller's list is what rows read from.
        this.gameBazarList = gameBazarList;
        this.pos = pos;
        // A full rebind is needed so both the old and the new highlighted rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_timing_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, final int position) {
        final GameBazar gameBazar = gameBazarList.get(position);
        holder.market_name_txt.setText(gameBazar.name);
        holder.open_time_txt.setText(gameBazar.time);
        // close_time_txt shows the status text, not a closing time.
        holder.close_time_txt.setText(gameBazar.status);
        // Colours are set on every bind in both branches, so a recycled row never keeps a stale
        // highlight.
        if (pos == position) {
            holder.linear_layout_top.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.linear_layout_top.setBackgroundColor(context.getResources().getColor(R.color.table_data_row_even));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match ignores case, so "close" and "Close" also count as closed; any other
                // status, including null, reports "MARKET".
                if ("CLOSE".equalsIgnoreCase(gameBazar.status)) {
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "FAILED");
                } else {
                    // The tap does not set pos; the row is highlighted only if the listener calls
                    // setList with this position.
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "MARKET");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list setList last stored.
        return gameBazarList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_layout_top;
        TextView market_name_txt;
        TextView open_time_txt;
        TextView close_time_txt;

        public GameNameHolder(View itemView) {
            super(itemView);
            linear_layout_top = itemView.findViewById(R.id.linear_layout_top);
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            open_time_txt = itemView.findViewById(R.id.open_time_txt);
            close_time_txt = itemView.findViewById(R.id.close_time_txt);
        }
    }
}
