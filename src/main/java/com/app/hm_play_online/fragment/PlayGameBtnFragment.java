/*
 * Lists seven fixed game types in a RecyclerView through GameNameAdapter. A tapped row is resolved
 * by its position in game_name_data. "Half Sangam" and "Full Sangam" open HalfFullSangumActivity,
 * and the other types open SingleGameActivity; each passes the type name as GAMENAME. It also sets
 * MainActivity's title, starts scrolled to the top, opens WhatsApp from the number and button, and
 * shows the floating buttons on resume.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.hm_play_online.HalfFullSangumActivity;
import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.adapter.GameNameAdapter;
import com.app.hm_play_online.adapter.GameRateAdapter;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.app.hm_play_online.interfaces.OnClickPlayedGame;

public class PlayGameBtnFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem, OnClickPlayedGame {
    View rootView;
    RecyclerView recycler_view_game_name, game_rate_recyclerview;
    ImageButton whats_app_img_btn;
    TextView mobile_num_txt;
    GameNameAdapter gameNameAdapter;
    DataModel[] gamelistItem, game_name_data;

    NestedScrollView nested_scroll_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.play_game_btn_item, container, false);
        viewByID();
        onClickLIstner();
        // Runs after viewByID, since it needs recycler_view_game_name.
        setGameNameAdapter();
        ((MainActivity) getActivity()).appname_txt.setText("HM PLAY ONLINE");
        // Start at the top once the layout has been drawn
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });
        return rootView;
    }

    private void onClickLIstner() {
        mobile_num_txt.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
    }

    private void viewByID() {
        recycler_view_game_name = rootView.findViewById(R.id.recycler_view_game_name);
        whats_app_img_btn = rootView.findViewById(R.id.whats_app_img_btn);
        mobile_num_txt = rootView.findViewById(R.id.mobile_num_txt);
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);
    }

    private void setGameNameAdapter() {
        // Array order defines row positions: position 0 is "Single", and positions 5 and 6 are the
        // two Sangam types.
        game_name_data = new DataModel[]{
                new DataModel("Single"),
                new DataModel("Jodi"),
                new DataModel("Single Patti"),
                new DataModel("Double Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Half Sangam"),
                new DataModel("Full Sangam")
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_game_name.setLayoutManager(mLayoutManager);
        // The list scrolls with nested_scroll_view rather than on its own.
        recycler_view_game_name.setNestedScrollingEnabled(false);
        // Passing this makes the adapter's row taps call onClickHomeScreenItem below.
        gameNameAdapter = new GameNameAdapter(getActivity(), game_name_data, this);
        recycler_view_game_name.setAdapter(gameNameAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.whats_app_img_btn:
            case R.id.mobile_num_txt:
                ((MainActivity) getActivity()).openWhatsapp("Hello Admin");
                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context mContext, int position,String value) {
        // The name comes from the array by position, not from value; position must be 0 to 6, e.g.
        // 2 gives "Single Patti".
        DataModel dataModel = game_name_data[position];
        Intent intent;
        // Only the two Sangam names take the HalfFullSangumActivity branch.
        if (dataModel.name.equals("Half Sangam") || dataModel.name.equals("Full Sangam")) {
            intent = new Intent(getActivity(), HalfFullSangumActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), SingleGameActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        }
    }

    @Override
    public void onClickOnGameNumber(Context mContext, int position, String value,String sliderId) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Shows both floating buttons that NoticeFragment hides.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGameRateAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        game_rate_recyclerview.setLayoutManager(mLayoutManager);
        game_rate_recyclerview.setNestedScrollingEnabled(false);
        GameRateAdapter gameRateAdapter = new GameRateAdapter(getActivity(), gamelistItem);
        game_rate_recyclerview.setAdapter(gameRateAdapter);
    }

    @Override
    public void onClickplayedGame(Context mContext, int position) {

    }
}
