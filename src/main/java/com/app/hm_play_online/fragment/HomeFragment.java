/*
 * Builds the home screen: it inflates the layout, wires the click and pull-to-refresh listeners,
 * shows MainActivity's progress dialog, then starts two requests that run at the same time. The
 * results request clears the BazarNewsData table and saves one row per returned item. It stores
 * the "freegame" HTML under the FREEGAME preference and rebuilds the day/night list from the
 * table. The credit request writes the balance text to AppConstant.balance_data and to
 * MainActivity's balance views. Taps on game rows open a game activity, and the played-game
 * callback swaps in PlayGameBtnFragment.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.HalfFullSangumActivity;
import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.Pram;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.adapter.DayndNightBazarAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.BazarNewsData;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.helper.PreferencesManager;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.app.hm_play_online.interfaces.OnClickPlayedGame;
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

public class HomeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener, OnClickPlayedGame {
    View rootView;
    RecyclerView recycler_view_game_name, recycler_view_day_night, game_rate_recyclerview;
    ImageButton whats_app_img_btn;
    TextView mobile_num_txt, marqueeText, game_notice_txt, game_rate_txt;
    DataModel[] gamelistItem, game_name_data;
    SwipeRefreshLayout swiperefresh;
    DayndNightBazarAdapter dayndNightBazarAdapter;
    AllGameRelatedApi callGamerelatedApi;
    /**
     * Rows read back from the BazarNewsData table; refilled on every call to
     * setAdapterDayNightBazar.
     */
    List<BazarNewsData> bazarNewsDataList;
    NestedScrollView nested_scroll_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        viewByID();
        onClickLIstner();
        // Must be assigned before callGameNewsApi below, which enqueues its request through this
        // client.
        callGamerelatedApi = ApiUtils.callGamerelatedApi();
        ((MainActivity) getActivity()).appname_txt.setText(getResources().getString(R.string.app_name));
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait...", getActivity());
        // Both calls only enqueue, so either response may arrive first; the results callback shows
        // whatever balance_data holds at that moment.
        callGameNewsApi();
        balanceApi();
        return rootView;
    }

    private void onClickLIstner() {
        mobile_num_txt.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        // A pull gesture calls onRefresh, which repeats both requests; only the results callbacks
        // stop the spinner.
        swiperefresh.setOnRefreshListener(this);
    }

    private void viewByID() {
        recycler_view_game_name = rootView.findViewById(R.id.recycler_view_game_name);
        recycler_view_day_night = rootView.findViewById(R.id.recycler_view_day_night);
        whats_app_img_btn = rootView.findViewById(R.id.whats_app_img_btn);
        mobile_num_txt = rootView.findViewById(R.id.mobile_num_txt);
        swiperefresh = rootView.findViewById(R.id.swiperefresh);
        marqueeText = rootView.findViewById(R.id.marqueeText);
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);
        game_rate_recyclerview = rootView.findViewById(R.id.game_rate_recyclerview);
        game_notice_txt = rootView.findViewById(R.id.game_notice_txt);
        game_rate_txt = rootView.findViewById(R.id.game_rate_txt);
    }


    /**
     * Reads from the table and the FREEGAME preference, so it only gives current data when called
     * after callGameNewsApi has saved both. It builds a new adapter on each call rather than
     * updating the old one.
     */
    private void setAdapterDayNightBazar() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_day_night.setLayoutManager(mLayoutManager);
        // Lets the list scroll with nested_scroll_view instead of on its own.
        recycler_view_day_night.setNestedScrollingEnabled(false);
        bazarNewsDataList = BazarNewsData.getAllBazarNews();
        Log.d("testing", "bazarNewsDataList=====" + bazarNewsDataList.size());
        dayndNightBazarAdapter = new DayndNightBazarAdapter(getActivity(), bazarNewsDataList, this);
        recycler_view_day_night.setAdapter(dayndNightBazarAdapter);
        // The two-argument fromHtml exists only from API 24 (N); older devices take the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            game_rate_txt.setText(Html.fromHtml(PreferencesManager.getPreferenceByKey(getActivity(), "FREEGAME"), Html.FROM_HTML_MODE_COMPACT));
        } else {
            game_rate_txt.setText(Html.fromHtml(PreferencesManager.getPreferenceByKey(getActivity(), "FREEGAME")));
        }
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
        // value is the tapped row's game name, as GameNameAdapter passes it.
        DataModel dataModel = new DataModel(value);
        Intent intent;
        // Only these two exact names go to HalfFullSangumActivity; every other name, e.g. "Jodi",
        // opens SingleGameActivity. Both pass the name as GAMENAME.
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


    private void callGameNewsApi() {
        // The body posted is {"authCode": <MainActivity.AUTH_CODE>, "data_for":
        // "get_home_results"} as UTF-8 JSON.
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            data_obj.put("data_for", "get_home_results");
            Log.e("testing", "data_obj JSon IS==" + data_obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());
        callGamerelatedApi.callMarketNewsApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once detached, storage and UI work are skipped, so the progress dialog is not
                // dismissed from here.
                if (!isAdded()) {
                    return;
                }
                // Drop the cached results before storing the fresh ones
                try {
                    // Runs before call_status is checked, so a reply other than "1" leaves the
                    // table empty. The list on screen then keeps its old adapter.
                    new Delete().from(BazarNewsData.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject responseData = response.body();
                    // A null body or a missing field throws into the catch below, and execution
                    // still reaches the dialog dismiss and the spinner stop.
                    if (responseData.get("call_status").getAsString().equals("1")) {
                        JsonArray jsonArray = responseData.getAsJsonArray("msg");
                        JsonObject jsonObject;
                        // Every item needs all six fields; a missing one throws, which keeps the
                        // rows saved so far and skips the FREEGAME store and the list rebuild.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            jsonObject = jsonArray.get(i).getAsJsonObject();
                            BazarNewsData bazarNewsData = new BazarNewsData();
                            bazarNewsData.name = jsonObject.get("name").getAsString();
                            bazarNewsData.date = jsonObject.get("date").getAsString();
                            bazarNewsData.ank1 = jsonObject.get("ank1").getAsString();
                            bazarNewsData.ank2 = jsonObject.get("ank2").getAsString();
                            bazarNewsData.total = jsonObject.get("total").getAsString();
                            bazarNewsData.total2 = jsonObject.get("total2").getAsString();
                            bazarNewsData.save();
                        }
                        PreferencesManager.setPreferenceByKey(getActivity(), "FREEGAME", responseData.get("freegame").getAsString());
                        // Called after the loop and the preference write, so the adapter sees the
                        // fresh rows and HTML.
                        setAdapterDayNightBazar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((MainActivity) getActivity()).balance_txt.setText(AppConstant.balance_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                // The trace is printed even when detached; only the UI steps are skipped.
                if (!isAdded()) {
                    return;
                }
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("testing", "OnFALIURE CALLED" + t.getMessage());
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        callGameNewsApi();
        balanceApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickplayedGame(Context mContext, int position) {
        // Replaces whatever is in content_frame without adding to the back stack.
        PlayGameBtnFragment playGameBtnFragment = new PlayGameBtnFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,playGameBtnFragment);
        fragmentTransaction.commit();
    }

    public void balanceApi() {
        // If no id is stored, the literal "defaultValue" is sent as the user id.
        AppConstant.UserId = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("UserId", "defaultValue");
        BalancePayload balancePayload = new BalancePayload();
        balancePayload.setAuthCode(((MainActivity) getActivity()).AUTH_CODE);
        balancePayload.setDataFor("get_user_credit");
        Pram pram = new Pram();
        pram.setUserId(AppConstant.UserId);
        balancePayload.setPram(pram);
        Call<BalanceResponse> callBalance = RetrofitInitialization.getAAService().getBalance(balancePayload);
        callBalance.enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                if (!isAdded()) {
                    return;
                }
                // A reply without a body, such as an HTTP error, is routed through onFailure with
                // a message like "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String responseMSG = response.body().getMsg();
                // A null msg is shown as "RS 0"; otherwise msg is shown as sent.
                if (responseMSG == null) {
                    AppConstant.balance_data = "RS 0";
                    MainActivity.balance_txt.setText("RS 0");
                    MainActivity.balance_txt_nav_header.setText("RS 0");
                } else {
                    AppConstant.balance_data = responseMSG;
                    MainActivity.balance_txt.setText(AppConstant.balance_data);
                    MainActivity.balance_txt_nav_header.setText(AppConstant.balance_data);
                }
                // Shown after every successful update, including pull-to-refresh.
                Toast.makeText(getActivity(), "Done", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Api Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
