/*
 * Shows one row per GameBox of a shared list, inflated from myadapter_list_item and filled with
 * the box's pana number and amount. Rows are looked up by adapter position both when binding and
 * when the holder reports a typed amount, so the list must match what the RecyclerView shows. A
 * typed amount is written into the GameBox and saved to its table before the listener is called,
 * so the listener can read the new amount back from storage.
 */
package com.app.hm_play_online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
        // One inflater, taken from the context given to the constructor, serves every row.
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
        holder.bind(gameBox.pananumber, gameBox.katamount);
    }

    @Override
    public int getItemCount() {
        return gameBoxList.size();
    }

    public class GameBoxHolder extends AmountRowHolder {

        public GameBoxHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the typed text as given, an empty string included, then reports the row with this
         * adapter's type.
         */
        @Override
        void amountTyped(int position, String amount) {
            GameBox gameBox = gameBoxList.get(position);
            gameBox.katamount = amount;
            gameBox.save();
            onClickHomeScreenItem.onClickOnGameNumber(context, position, type, gameBox.pananumber);
        }
    }
}
