package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
        holder.number.setText(numbers[position]);
        // The holder's watcher ignores this change, so a recycled row does not write into the
        // amount of the number it showed before.
        holder.binding = true;
        holder.amount_txt_Data.setText(amounts[position]);
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    public class GameNumberHolder extends RecyclerView.ViewHolder {
        TextView number;
        EditText amount_txt_Data;
        boolean binding;

        public GameNumberHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount_txt_Data = itemView.findViewById(R.id.amount_txt_Data);
            amount_txt_Data.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    if (binding || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    amounts[position] = s.toString();
                }
            });
        }
    }
}
