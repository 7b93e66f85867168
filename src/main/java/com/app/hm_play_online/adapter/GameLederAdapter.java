/*
 * Shows the user's ledger as a table, one row per GameLedger entry from the list passed in. Each
 * of eight GameLedger fields is copied into its own TextView column on bind: serial number,
 * transaction type, method, requested points and date, confirmed points and date, and status. Rows
 * are display only, with no click handling, and the adapter never changes the list it was given.
 * Row views are inflated from game_ledger_list_item, and holders cache their eight TextViews.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.datamodel.GameLedger;

import java.util.List;

/**
 * One row per GameLedger entry, one column per field.
 */
public class GameLederAdapter extends RecyclerView.Adapter<GameLederAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<GameLedger> gameLedgerList;

    /**
     * The list is kept by reference, so changes to it show only after the owner notifies the
     * adapter.
     */
    public GameLederAdapter(Context context, List<GameLedger> gameLedgerList) {
        this.context = context;
        this.gameLedgerList = gameLedgerList;
        // One inflater, built from the given context, serves every row.
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent only provides layout
        // params.
        View view = mInflater.inflate(R.layout.game_ledger_list_item, parent, false);
        return new GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {
        // Each setText below copies one ledger field into its matching column.
        GameLedger gameLedger = gameLedgerList.get(position);
        holder.sr_no_txt.setText(gameLedger.sr_no);
        holder.transaction_type_txt.setText(gameLedger.transaction_type);
        holder.method_txt.setText(gameLedger.method);
        holder.request_point_txt.setText(gameLedger.request_point);
        holder.request_date_txt.setText(gameLedger.request_date);
        holder.con_point_txt.setText(gameLedger.con_point);
        holder.con_date_txt.setText(gameLedger.con_date);
        holder.status_txt.setText(gameLedger.status);
    }

    @Override
    public int getItemCount() {
        // An empty list shows an empty table.
        return gameLedgerList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {
        TextView sr_no_txt;
        TextView transaction_type_txt;
        TextView method_txt;
        TextView request_point_txt;
        TextView request_date_txt;
        TextView con_point_txt;
        TextView con_date_txt;
        TextView status_txt;

        /**
         * All eight columns are looked up once here, so each bind only sets text.
         */
        public GameNameHolder(View itemView) {
            super(itemView);
            sr_no_txt = itemView.findViewById(R.id.sr_no_txt);
            transaction_type_txt = itemView.findViewById(R.id.transaction_type_txt);
            method_txt = itemView.findViewById(R.id.method_txt);
            request_point_txt = itemView.findViewById(R.id.request_point_txt);
            request_date_txt = itemView.findViewById(R.id.request_date_txt);
            con_point_txt = itemView.findViewById(R.id.con_point_txt);
            con_date_txt = itemView.findViewById(R.id.con_date_txt);
            status_txt = itemView.findViewById(R.id.status_txt);
        }
    }
}
