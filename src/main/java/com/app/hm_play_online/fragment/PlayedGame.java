/*
 * Shows the user's points history and refreshes the wallet balance. On view creation a progress
 * dialog is shown and a history request is posted with the auth code and user id. A reply whose
 * call_status is "1" replaces every row of the local PlayedGame table, and the list is then
 * rebuilt from that table. The list is filled from stored rows, not from the reply, so a failed
 * request still shows the last saved history. A separate balance request writes the server message
 * into static AppConstant and MainActivity fields, and pull-to-refresh re-runs only that balance
 * request.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.Pram;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.adapter.PlayedGameAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for the empty-state button, home-screen item clicks and swipe-to-refresh, all on the
 * main thread.
 */
public class PlayedGame extends Fragment implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    RecyclerView recycler_view_played_game;
    TextView played_game_not_found_txt,line_bottom, total_amt,played_game_not_found_btn;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Rows read back from the local table, reloaded on each setPlayedGameAdapter call rather than
     * kept between calls.
     */
    List<com.app.hm_play_online.datamodel.PlayedGame> playedGameList;
    PlayedGameAdapter playedGameAdapter;
    SwipeRefreshLayout swiperefresh;
    /**
     * Passed to the adapter and indexed by position in onClickHomeScreenItem.
     */
    DataModel game_name_data[];





    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView= inflater.inflate(R.layout.played_game,container,false);
        viewByID();
        allGameRelatedApi= ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((MainActivity) getActivity()).setProgressforSignup(getResources().getString(R.string.please_wait),getActivity());
        callPlayedGameApi();
        // Must be assigned before balanceApi(), whose callbacks call
        // swiperefresh.setRefreshing(false).
        swiperefresh =  rootView.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(this);
         balanceApi();

        return rootView;
    }

    private void onClickLIstner() {
        played_game_not_found_btn.setOnClickListener(this);
    }

    private void viewByID() {
        recycler_view_played_game=rootView.findViewById(R.id.recycler_view_played_game);
        played_game_not_found_txt=rootView.findViewById(R.id.played_game_not_found_txt);
        total_amt=rootView.findViewById(R.id.total_amt);
        line_bottom=rootView.findViewById(R.id.line_bottom);
        played_game_not_found_btn=rootView.findViewById(R.id.played_game_not_found_btn);

    }


    /**
     * Chooses between the list and the empty state by the number of stored rows. For example, 0
     * rows show the not-found text and retry button and hide the bottom line, while 3 rows get an
     * adapter and show the bottom line.
     */
    private void setPlayedGameAdapter () {
        Log.e("testing","ADAPTER CALLED");
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        // A new layout manager is set on every call, because the history request can rebuild the
        // list more than once.
        recycler_view_played_game.setLayoutManager(linearLayoutManager);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        playedGameList=com.app.hm_play_online.datamodel.PlayedGame.getAllPlayedGame();
        Log.d("testing","PLAYED GAAME SIZE==="+playedGameList.size());

        if(playedGameList.size()==0){

            played_game_not_found_txt.setVisibility(View.VISIBLE);
            played_game_not_found_btn.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
            total_amt.setVisibility(View.GONE);

        }else {
            played_game_not_found_txt.setVisibility(View.GONE);
            playedGameAdapter= new PlayedGameAdapter(getActivity(),game_name_data,playedGameList);
            recycler_view_played_game.setAdapter(playedGameAdapter);
            played_game_not_found_btn.setVisibility(View.GONE);
            line_bottom.setVisibility(View.VISIBLE);
            // total_amt is hidden in both branches, so this method never shows it.
            total_amt.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int parentClickPosition, String game_number_clicked,String selectedBidType) {

    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.played_game_not_found_btn){

            // Only when a connection is reported is the dialog shown and the request retried, so
            // an offline tap leaves no dialog open.
            if (((MainActivity) getActivity()).checkInternetConnection(getActivity())) {
                ((MainActivity)getActivity()).setProgressforSignup(getResources().getString(R.string.please_wait),getActivity());
                callPlayedGameApi();

            }else {
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String name) {
        // The position indexes game_name_data directly, and the name argument is not read.
        DataModel dataModel=game_name_data[position];
        Intent intent=new Intent(getActivity(), SingleGameActivity.class);
        intent.putExtra("GAMENAME",dataModel.name);
        startActivity(intent);

    }
    /**
     * Builds {"authCode": ..., "pram": {"user_id": ...}}. accumulate on a key not yet present acts
     * like put. If building throws, the exception is printed and whatever was already added is
     * still sent.
     */
    public void callPlayedGameApi() {
        JSONObject data_obj=new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            JSONObject pram_obj =new JSONObject();
            pram_obj.put("user_id", UserDetail.getUser().user_id);
            data_obj.accumulate("pram",pram_obj );

            Log.e("testing","pram_obj JSon IS=="+pram_obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());

        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so the views can be touched here.
        allGameRelatedApi.playedGameApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once the fragment is detached, getActivity() and the views can no longer be
                // used, so the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    // A missing body, such as on a non-2xx status, goes through onFailure so that
                    // it gets the same stored-rows fallback.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                JsonObject jsonObject=response.body();
                // call_status is compared as a string. Any value other than "1" leaves the table
                // and the list as they were and only dismisses the dialog.
                String call_status=jsonObject.get("call_status").getAsString();
                if(call_status.equals("1")){
                    // Only a "1" reply empties the local PlayedGame table before refilling it.
                    new Delete().from(com.app.hm_play_online.datamodel.PlayedGame.class).execute();
                    // Every element must carry all five keys, each read as a string whatever its
                    // JSON type.
                    JsonArray played_points_array=jsonObject.get("played_points").getAsJsonArray();
                    Log.e("testing","JSON ARRAY SIZE"+played_points_array.size());
                    for (int i=0;i<played_points_array.size();i++){
                        JsonObject played_points_object=played_points_array.get(i).getAsJsonObject();

                        Log.d("testing","jsonObject"+played_points_object);

                        com.app.hm_play_online.datamodel.PlayedGame playedGame= new com.app.hm_play_online.datamodel.PlayedGame ();

                        playedGame.credit_debit=played_points_object.get("credit_debit").getAsString();
                        playedGame.title=played_points_object.get("title").getAsString();
                        playedGame.points=played_points_object.get("points").getAsString();
                        playedGame.balance=played_points_object.get("balance").getAsString();
                        playedGame.date_time=played_points_object.get("date_time").getAsString();
                        // Each element is inserted as one new row, because the table was emptied
                        // just above.
                        playedGame.save();
                    }
                    // Rebuilt only after the whole array is saved, so the list is read from the
                    // refreshed table.
                    setPlayedGameAdapter();
                }

                ((MainActivity)getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                if (!isAdded()) {
                    return;
                }
                // The list shows the stored rows, or the not-found text with its retry button.
                setPlayedGameAdapter();
                ((MainActivity)getActivity()).progressDialog.dismiss();
            }
        });

    }

    /**
     * The user id comes from the MyPrefs preference "UserId", falling back to "defaultValue", and
     * is kept in the static AppConstant.UserId. The request asks for "get_user_credit".
     */
    public void balanceApi() {
        AppConstant.UserId = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("UserId", "defaultValue");
        BalancePayload getBalance = new BalancePayload();
        getBalance.setAuthCode(((MainActivity) getActivity()).AUTH_CODE);
        getBalance.setDataFor("get_user_credit");
        Pram getBalancePram = new Pram();
        getBalancePram.setUserId(AppConstant.UserId);
        getBalance.setPram(getBalancePram);

        // Uses a separate Retrofit service from the history call, and its reply is typed as
        // BalanceResponse instead of a raw JsonObject.
        Call<BalanceResponse> call = RetrofitInitialization.getAAService().getBalance(getBalance);

        call.enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The reply's msg is used as the balance text and written into both of
                // MainActivity's static balance views.
                AppConstant.balance_data = response.body().getMsg();
                MainActivity.balance_txt.setText(AppConstant.balance_data);
                MainActivity.balance_txt_nav_header.setText(AppConstant.balance_data);
                // The refresh spinner is stopped on both success and failure, so a pull never
                // leaves it turning.
                swiperefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {
                swiperefresh.setRefreshing(false);

            }
        });
    }


    @Override
    public void onRefresh() {
        balanceApi();

    }
}
