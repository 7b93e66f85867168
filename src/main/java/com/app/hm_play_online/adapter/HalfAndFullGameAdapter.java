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
import com.app.hm_play_online.datamodel.GameBox;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;

import java.util.List;

/**
 * Sangam number rows. Typing an amount stores it in the row's GameBox (katamount, saved at once)
 * and reports the row through onClickOnGameNumber with this list's type and the pana number.
 */
public class HalfAndFullGameAdapter extends RecyclerView.Adapter<HalfAndFullGameAdapter.GameBoxHolder> {

    private LayoutInflater mInflater;
    Context context;
    String type;
    List<GameBox> gameBoxList;
    OnClickHomeScreenItem onClickHomeScreenItem;
    String game_type_str;

    public HalfAndFullGameAdapter(Context context, String type, List<GameBox> gameBoxList, OnClickHomeScreenItem onClickHomeScreenItem, String game_type_str) {
        this.context = context;
        this.type = type;
        this.gameBoxList = gameBoxList;
        this.onClickHomeScreenItem = onClickHomeScreenItem;
        this.game_type_str = game_type_str;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public GameBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.myadapter_list_item, parent, false);
        return new GameBoxHolder(view);
    }

    @Override
    public void onBindViewHolder(GameBoxHolder holder, int position) {
        GameBox gameBox = gameBoxList.get(position);
        holder.number.setText(gameBox.pananumber);
        // The holder's watcher ignores this change, so rebinding a recycled row saves nothing.
        holder.binding = true;
        holder.amount_txt_Data.setText(gameBox.katamount);
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return gameBoxList.size();
    }

    public class GameBoxHolder extends RecyclerView.ViewHolder {
        TextView number;
        EditText amount_txt_Data;
        boolean binding;

        public GameBoxHolder(View itemView) {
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
                    GameBox gameBox = gameBoxList.get(position);
                    gameBox.katamount = s.toString();
                    gameBox.save();
                    onClickHomeScreenItem.onClickOnGameNumber(context, position, type, gameBox.pananumber);
                }
            });
        }
    }
}
