/*
 * Shows StarLine categories, each row holding a two-column grid of numbers that is visible only
 * for the one open category. pos and numbersAdapter are shared by every row: a tap stores the row
 * index, builds a MyAdapter from that category's string array, and rebinds all rows. Each bind
 * then shows the grid and attaches numbersAdapter only where pos matches, and hides and detaches
 * it elsewhere. The category is reported through the callback before the rebind. Row i reads
 * NUMBER_ARRAYS[i], so the category list order must match that array.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.Demo;
import com.app.hm_play_online.R;

import java.util.ArrayList;

/**
 * Lists the StarLine game categories. Tapping one reports its name2 through CallbackInterface2 and
 * opens that row's number grid (a MyAdapter); the other rows are closed.
 */
public class BottomListAdapter2 extends RecyclerView.Adapter<BottomListAdapter2.MyViewHolder> {
    /**
     * Index i holds the numbers for category row i. A row at index 4 or beyond has no entry.
     */
    private static final int[] NUMBER_ARRAYS = {R.array.single_digit, R.array.single_patti, R.array.double_patti, R.array.triple_patti};

    Context context;
    ArrayList<Demo> catListItem;
    private CallbackInterface2 callbackInterface2;
    /**
     * Index of the open category, -1 while none is open.
     */
    int pos = -1;
    /**
     * Built for the open row only. It is kept across rebinds, so reopening the same row does not
     * rebuild it.
     */
    MyAdapter numbersAdapter;

    /**
     * Receives the name2 of the tapped category.
     */
    public interface CallbackInterface2 {
        void onhandleSelection2(String text);
    }

    public BottomListAdapter2(Context context, ArrayList<Demo> catListItem, CallbackInterface2 callbackInterface2) {
        this.context = context;
        this.catListItem = catListItem;
        this.callbackInterface2 = callbackInterface2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bottom_list_item2, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(catListItem.get(position).getName2());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category must be reported before the number rows bind, because MyAdapter
                // reads Mumbai_And_KalyanActivity.game_type_str at bind time.
                if (callbackInterface2 != null) {
                    callbackInterface2.onhandleSelection2(catListItem.get(position).getName2());
                }
                // Tapping the open row again keeps pos and the existing adapter, so the row stays
                // open rather than closing.
                if (pos != position) {
                    pos = position;
                    numbersAdapter = new MyAdapter(context, numbersFor(position));
                }
                // Rebinding every row hides the grid of the previously open row and shows the new
                // one.
                notifyDataSetChanged();
            }
        });

        if (pos == position) {
            holder.numbers_list.setVisibility(View.VISIBLE);
            // Attaching only when different avoids resetting the grid's scroll and views on every
            // rebind.
            if (holder.numbers_list.getAdapter() != numbersAdapter) {
                holder.numbers_list.setAdapter(numbersAdapter);
            }
        } else {
            holder.numbers_list.setVisibility(View.GONE);
            // Detaching on closed rows keeps the shared numbersAdapter attached to at most the
            // open row's list.
            holder.numbers_list.setAdapter(null);
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        // A recycled holder may have shown the open grid, so the adapter is cleared before the
        // holder is reused.
        holder.numbers_list.setAdapter(null);
    }

    /**
     * Each Demo gets only its number set; the other fields stay null.
     */
    private ArrayList<Demo> numbersFor(int position) {
        String[] numbers = context.getResources().getStringArray(NUMBER_ARRAYS[position]);
        ArrayList<Demo> list = new ArrayList<>();
        for (String number : numbers) {
            Demo demo = new Demo();
            demo.setNumber(number);
            list.add(demo);
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return catListItem.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView numbers_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            numbers_list = itemView.findViewById(R.id.numbers_list);
            // Two columns, laid out top to bottom; the outer list scrolls the grid because nested
            // scrolling is off.
            numbers_list.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            numbers_list.setNestedScrollingEnabled(false);
        }
    }
}
