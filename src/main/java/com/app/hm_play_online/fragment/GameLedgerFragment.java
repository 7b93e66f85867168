/*
 * Lists game ledger rows that are already stored on the device, without a network request.
 * onCreateView inflates game_ledger, binds the views, opens the host MainActivity's progress
 * dialog, fills the list from GameLedger.getAllGameLedger() and dismisses the dialog within the
 * same call. The scroll view holding the list is hidden when there are no rows. onResume hides the
 * host's call and WhatsApp floating buttons, and the direct casts mean the fragment expects
 * MainActivity as its host.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.adapter.GameLederAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.GameLedger;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;

import java.util.List;

/**
 * As an OnClickHomeScreenItem, a home-screen item click opens SingleGameActivity with no extras,
 * so the mode and name are dropped; a game-number click does nothing.
 */
public class GameLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {


    View rootView;

    RecyclerView recycler_view_played_game;
    List<GameLedger> gameLedgerList;
    GameLederAdapter gameLedgerAdapter;
    HorizontalScrollView horizontal_scroll_view;
    TextView total_amt;

    AllGameRelatedApi allGameRelatedApi;

    public GameLedgerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((MainActivity) getActivity()).setProgressforSignup(getActivity().getResources().getString(R.string.please_wait), getActivity());
        // The rows are read from the device, so the dialog closes once they are listed.
        setGameLedgerAdapter();
        ((MainActivity) getActivity()).progressDialog.dismiss();

        return rootView;
    }


    private void onClickLIstner() {
    }
    private void viewByID() {

        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        total_amt = rootView.findViewById(R.id.total_amt);
    }





    /**
     * With zero rows the scroll view goes GONE and no adapter is set, so the recycler stays empty.
     * Otherwise a new GameLederAdapter wraps the full list read from storage.
     */
    private void setGameLedgerAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the recycler moves with its containing scroll view
        // instead of scrolling on its own.
        recycler_view_played_game.setNestedScrollingEnabled(false);


        gameLedgerList = GameLedger.getAllGameLedger();
        Log.d("testing", "PLAYED GAME TEXT======" + gameLedgerList.size());
        if (gameLedgerList.size() == 0) {
            horizontal_scroll_view.setVisibility(View.GONE);
        } else {
            horizontal_scroll_view.setVisibility(View.VISIBLE);

            gameLedgerAdapter = new GameLederAdapter(getActivity(), gameLedgerList);
            recycler_view_played_game.setAdapter(gameLedgerAdapter);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int gameModeNO, String gameName) {
        startActivity(new Intent(getActivity(), SingleGameActivity.class));


    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast or the field access throws if the host is not a MainActivity or its buttons are
        // not set; the exception is only printed, so resuming still completes.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int gameModeNO, String gameName, String gameNumber) {

    }
}
