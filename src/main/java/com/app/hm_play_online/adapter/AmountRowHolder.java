package com.app.hm_play_online.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hm_play_online.R;

/**
 * A myadapter_list_item row: a number and its amount field. What the user types is handed to
 * amountTyped with the row's position; what bind() writes is not.
 */
abstract class AmountRowHolder extends RecyclerView.ViewHolder {
    TextView number;
    EditText amount_txt_Data;
    private boolean binding;

    AmountRowHolder(View itemView) {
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
                amountTyped(position, s.toString());
            }
        });
    }

    /**
     * Shows a row. The watcher ignores this change, so a recycled row reports nothing for the
     * row it showed before.
     */
    void bind(String numberText, String amount) {
        number.setText(numberText);
        binding = true;
        amount_txt_Data.setText(amount);
        binding = false;
    }

    abstract void amountTyped(int position, String amount);
}
