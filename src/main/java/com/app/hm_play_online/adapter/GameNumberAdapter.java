package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hm_play_online.R;

/**
 * Pairs each game number with an amount field. What is typed in row i is kept in amounts[i].
 */
public class GameNumberAdapter extends RecyclerView.Adapter<GameNumberAdapter.GameNumberHolder> {

    private LayoutInflater mInflater;
    Context context;
    String[] numbers;
    /**
     * Typed amount per number, "" where nothing is typed. Same length as the numbers.
     */
    public String[] amounts;

    public GameNumberAdapter(Context context, String[] numbers) {
        this.context = context;
        this.numbers = numbers;
        this.amounts = new String[numbers.length];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = "";
        }
        this.mInflater = LayoutInflater.from(this.context);
    }

    /**
     * "completesubmitgame" empties every amount, after a game has been submitted.
     */
    public void setList(String status) {
        if (status.equals("completesubmitgame")) {
            for (int i = 0; i < amounts.length; i++) {
                amounts[i] = "";
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public GameNumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.myadapter_list_item, parent, false);
        return new GameNumberHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNumberHolder holder, int position) {
        holder.bind(numbers[position], amounts[position]);
    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    public class GameNumberHolder extends AmountRowHolder {

        public GameNumberHolder(View itemView) {
            super(itemView);
        }

        @Override
        void amountTyped(int position, String amount) {
            amounts[position] = amount;
        }
    }
}
