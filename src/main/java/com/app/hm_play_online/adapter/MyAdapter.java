/*
 * Lists the numbers of a Demo list, each with an amount field, and keeps the static entry list and
 * total label in Mumbai_And_KalyanActivity in step with what the user types. On bind, each row
 * gets a fresh Demo holding the row's number and the activity's current game type, plus a
 * TextWatcher tied to that Demo. A non-empty amount adds the entry and recomputes the total from
 * the whole list. Clearing the field removes the entry and subtracts its last amount.
 */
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

import com.app.hm_play_online.Demo;
import com.app.hm_play_online.Mumbai_And_KalyanActivity;
import com.app.hm_play_online.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    /**
     * Running total shared by every row of this adapter: rebuilt from the whole list on each
     * non-empty edit, and only decremented when a field is cleared.
     */
    int totaldata;
    Context context;
    ArrayList<Demo> catListItem;

    public MyAdapter(Context context, ArrayList<Demo> catListItem) {
        this.context = context;
        this.catListItem = catListItem;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        EditText amount_txt_Data;
        /**
         * The watcher of the row this holder shows now, replaced when the holder is bound again.
         */
        TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.number);
            amount_txt_Data = view.findViewById(R.id.amount_txt_Data);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myadapter_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A new Demo is made on each bind, so the remove and add calls below find list entries
        // through Demo's equality, not by object identity alone.
        final Demo demo = new Demo();
        demo.setType(holder.amount_txt_Data.getText().toString());
        demo.setNumber(catListItem.get(position).getNumber());
        demo.setGameTYPE(Mumbai_And_KalyanActivity.game_type_str);

        // Takes off the watcher from this holder's previous bind first, so typing in a reused row
        // updates only the Demo of the row it shows now.
        holder.amount_txt_Data.removeTextChangedListener(holder.watcher);
        holder.amount_txt_Data.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied field takes this row's entry out of gamePointsList and its amount out
                // of the total.
                if (holder.amount_txt_Data.getText().toString().equalsIgnoreCase("")) {
                    if (Mumbai_And_KalyanActivity.gamePointsList.remove(demo)) {
                        // Subtracts only when an entry was really removed. The demo's type still
                        // holds the last non-empty text, so typing "50" and then clearing lowers
                        // the total by 50.
                        totaldata -= Integer.parseInt(demo.getType());
                    }
                    Mumbai_And_KalyanActivity.total_amt_text.setText(String.valueOf(totaldata));
                }else{
                    demo.setType(holder.amount_txt_Data.getText().toString());
                    Mumbai_And_KalyanActivity.gamePointsList.add(demo);
                    // Drop duplicate entries before recomputing the total
                    Set<Demo> set = new HashSet<>();
                    set.addAll(Mumbai_And_KalyanActivity.gamePointsList);
                    Mumbai_And_KalyanActivity.gamePointsList.clear();
                    Mumbai_And_KalyanActivity.gamePointsList.addAll(set);
                    // Summing from zero over the whole list keeps the total equal to the list:
                    // entries with amounts "10" and "25" give 35. Integer.parseInt throws if any
                    // stored amount is not a whole number.
                    totaldata = 0;
                    for (int index = 0; index < Mumbai_And_KalyanActivity.gamePointsList.size(); index++) {
                        totaldata += Integer.parseInt(Mumbai_And_KalyanActivity.gamePointsList.get(index).getType());
                    }
                    Mumbai_And_KalyanActivity.total_amt_text.setText(String.valueOf(totaldata));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The number label is set on every bind, so a reused row shows this position's number.
        holder.number.setText(catListItem.get(position).getNumber());
    }


    @Override
    public int getItemCount() {
        return catListItem.size();
    }

}
