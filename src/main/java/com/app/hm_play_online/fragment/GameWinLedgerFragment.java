/*
 * Fetches the user's transaction ledger from the server, caches it in the local GameLedger table
 * and lists it. onCreateView inflates the shared game_ledger layout, opens the host MainActivity's
 * progress dialog and calls callTransactionApi. On call_status "1" the reply's rows replace every
 * stored GameLedger row, and setTransactionList then reads the table back into a RecyclerView. On
 * a network failure the list is still built from rows stored earlier, so a previous result stays
 * visible. Either callback dismisses the dialog unless the fragment has been detached.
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
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.adapter.GameLederAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.GameLedger;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A home-screen item click opens SingleGameActivity with no extras; game-number clicks are
 * ignored.
 */
public class GameWinLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {


    View rootView;

    RecyclerView recycler_view_played_game;
    List<GameLedger> gameLedgerList;
    GameLederAdapter gameLedgerAdapter;
    TextView played_game_not_found_txt;
    TextView total_amt;
    Button try_again_btn;

    AllGameRelatedApi allGameRelatedApi;

    public GameWinLedgerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((MainActivity) getActivity()).setProgressforSignup(getResources().getString(R.string.please_wait), getActivity());
        // The progress dialog opened above is closed by either callback of the request.
        callTransactionApi();

        return rootView;
    }


    private void viewByID() {

        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        played_game_not_found_txt = rootView.findViewById(R.id.played_game_not_found_txt);
        total_amt = rootView.findViewById(R.id.total_amt);
        try_again_btn = rootView.findViewById(R.id.try_again_btn);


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
    public void onClickOnGameNumber(Context context, int gameModeNO, String gameName, String gameNumber) {
    }

    /**
     * Sends {"authCode": ..., "pram": {"user_id": ...}}, where user_id is the stored user's id.
     */
    public void callTransactionApi() {
        // An exception while building the body is printed and the request still goes out, carrying
        // whatever keys were added before it.
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            JSONObject pramObj = new JSONObject();
            pramObj.put("user_id", UserDetail.getUser().user_id);
            // With no existing "pram" key, accumulate stores pramObj directly, just as put would.
            // Calling it a second time on the same object would turn the value into an array.
            data_obj.accumulate("pram", pramObj);
            Log.e("testing", "data_obj JSon IS==" + pramObj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());
        allGameRelatedApi.getTransactionApiCall(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that arrives after detachment is dropped before any database or view
                // work, so the cached table is left unchanged.
                if (!isAdded()) {
                    return;
                }

                // A non-"1" status or a null body keeps the stored rows. An exception while
                // reading the rows skips setTransactionList.
                try {
                    JsonObject responseObj = response.body();
                    if (responseObj.get("call_status").getAsString().equals("1")) {
                        // Replace the locally cached ledger with the rows from the server
                        new Delete().from(GameLedger.class).execute();
                        JsonArray table_arrayObj = responseObj.get("rows").getAsJsonArray();
                        Log.e("testing", "JSON ARRAY SIZE" + table_arrayObj.size());
                        // Each field is read with getAsString, so every listed key must be present
                        // and non-null in each row; the server's "id" is stored in the ids field.
                        for (int i = 0; i < table_arrayObj.size(); i++) {
                            JsonObject jsonObject = table_arrayObj.get(i).getAsJsonObject();
                            Log.d("testing", "jsonObject" + jsonObject);
                            GameLedger gameLedger = new GameLedger();
                            gameLedger.sr_no = jsonObject.get("sr_no").getAsString();
                            gameLedger.ids = jsonObject.get("id").getAsString();
                            gameLedger.transaction_type = jsonObject.get("transaction_type").getAsString();
                            gameLedger.method = jsonObject.get("method").getAsString();
                            gameLedger.request_point = jsonObject.get("request_point").getAsString();
                            gameLedger.request_date = jsonObject.get("request_date").getAsString();
                            gameLedger.con_point = jsonObject.get("con_point").getAsString();
                            gameLedger.con_date = jsonObject.get("con_date").getAsString();
                            gameLedger.status = jsonObject.get("status").getAsString();
                            // Each row is written to the local table as soon as it is parsed, so
                            // the later getAllGameLedger read sees all of them.
                            gameLedger.save();

                        }
                        // Runs only after every row is saved. An empty rows array leaves the table
                        // empty, so the not-found text is shown.
                        setTransactionList();


                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


                ((MainActivity) getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
                // Lists the rows stored by an earlier successful reply, or shows the not-found
                // text if the table is empty.
                setTransactionList();

                Log.e("testing", "onFailure Called=====" + t.getMessage());

            }
        });


    }

    /**
     * Reads the whole GameLedger table each time it runs. With no rows it shows
     * played_game_not_found_txt and sets no adapter, and nothing here hides that text again once
     * it is shown.
     */
    private void setTransactionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout when the content changes.
        recycler_view_played_game.setHasFixedSize(true);
        recycler_view_played_game.setNestedScrollingEnabled(false);


        gameLedgerList = GameLedger.getAllGameLedger();
        if (gameLedgerList.size() == 0) {
            played_game_not_found_txt.setVisibility(View.VISIBLE);
        } else {
            gameLedgerAdapter = new GameLederAdapter(getActivity(), gameLedgerList);
            recycler_view_played_game.setAdapter(gameLedgerAdapter);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast or the button access can throw if the host is not a MainActivity or its buttons
        // are not set; the exception is only printed.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
