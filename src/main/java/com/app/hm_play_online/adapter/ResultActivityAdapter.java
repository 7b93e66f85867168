/*
 * Shows MresultItem results in a RecyclerView. Each row gets the item's display time and a string
 * joining its total and ank with a dash. The two extra views a and b are visible only on the first
 * row. The holder finds the four views once, and onBindViewHolder sets text and visibility for the
 * given position.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;
import com.app.hm_play_online.Retrofit.MyPojos.MresultItem;

import java.util.ArrayList;

public class ResultActivityAdapter extends RecyclerView.Adapter<ResultActivityAdapter.MyViewHolder> {
    Context context;
    /**
     * Held as passed. Its size sets the row count and each bind reads one item from it.
     */
    ArrayList<MresultItem> mresultArrayList;

    public ResultActivityAdapter(Context context, ArrayList<MresultItem> mresultArrayList) {
        this.context = context;
        this.mresultArrayList = mresultArrayList;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time, numberData,a,b;

        public MyViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.timeData);
            numberData = view.findViewById(R.id.numberData);
            a = view.findViewById(R.id.a);
            b =view.findViewById(R.id.b);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_activity_adapter_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.time.setText(mresultArrayList.get(position).getDisplayTime());
        // String concatenation joins the two getters, so a total of "5" and an ank of "123" show
        // as "5-123".
        String total_ank_data = mresultArrayList.get(position).getTotal() + "-" + mresultArrayList.get(position).getAnk();
        holder.numberData.setText(total_ank_data);

        // Only position 0 shows a and b. Other positions hide them, also on a row reused from
        // position 0.
        if(position == 0){
            holder.a.setVisibility(View.VISIBLE);
            holder.b.setVisibility(View.VISIBLE);
        } else {
            holder.a.setVisibility(View.GONE);
            holder.b.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list, so an empty list shows no rows at all, not even the first
        // row's a and b.
        return mresultArrayList.size();
    }

}
