/*
 * A betting screen that builds its number list from a string array chosen by the game name, then
 * fetches market status, stores the markets through GameBazar and lists only the open ones.
 * Tapping a market sets market_id, which stays "0" until a market is picked and is reset to "0"
 * after every market fetch. Submit reads the amounts GameNumberAdapter keeps, index for index with
 * numbers, builds an authCode/pram JSON with the summed points, and passes it as a string to
 * ConfirmationGameActivity. A Handler redraws the clock each second, and a swipe refreshes both
 * markets and balance.
 */
package com.app.hm_play_online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.adapter.GameMarketAdapter;
import com.app.hm_play_online.adapter.GameNumberAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.GameBazar;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single, Jodi, Single Patti, Double Patti and Triple Patti, picked by the GAMENAME extra. The user
 * chooses an open market and enters points on numbers; submit hands the bet to
 * ConfirmationGameActivity.
 */
public class SingleGameActivity extends BaseActivity implements View.OnClickListener,
        OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    TextView app_name_txt, timer_txt, balance_txt, txt_one, txt_two;
    ImageButton back_img_btn, whats_app_img_btn;
    /**
     * "0" means no market is selected.
     */
    String market_id = "0";
    /**
     * Set from the GAMENAME extra; it picks the number array and is sent as game_type.
     */
    String game_name;
    /**
     * The same array is handed to GameNumberAdapter, so numbers[i] and
     * gameNumberAdapter.amounts[i] describe one row.
     */
    String[] numbers;
    SwipeRefreshLayout swiperefresh;
    RecyclerView recycler_view_market, recycler_view_half_game;
    Button submit_btn;
    /**
     * Holds only OPEN markets; positions reported by GameMarketAdapter index into this list.
     */
    List<GameBazar> gameBazarList;
    GameMarketAdapter gameMarketAdapter;
    GameNumberAdapter gameNumberAdapter;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Ticks the clock every second until onDestroy.
     */
    final Handler clockHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_full_sangum);
        findViewBYID();
        // Must be set before setNumberAdapter, which switches on it; switching on a null String
        // throws NullPointerException.
        game_name = getIntent().getStringExtra("GAMENAME");
        app_name_txt.setText(game_name);
        txt_one.setText("Number");
        txt_two.setText("Points");
        findViewById(R.id.linear_layout_half_game_sec).setVisibility(View.GONE);
        findViewById(R.id.line_one).setVisibility(View.GONE);
        // Runs before any submit can happen, so numbers and gameNumberAdapter are never null in
        // onClick.
        setNumberAdapter();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        // Both callbacks of callMarketApi dismiss progressDialog, so the dialog ends whether the
        // fetch succeeds or fails.
        setProgressforSignup(getResources().getString(R.string.please_wait), this);
        callMarketApi();

        // The first post runs at once so the clock shows without a one-second blank; the runnable
        // then re-posts itself every 1000 ms.
        clockHandler.post(new Runnable() {
            @Override
            public void run() {
                // "hh" gives 12-hour time with an AM/PM marker, for example 03:07:09 PM.
                timer_txt.setText(new SimpleDateFormat("hh:mm:ss a").format(new Date()));
                clockHandler.postDelayed(this, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, ending the
        // self-re-posting clock loop.
        clockHandler.removeCallbacksAndMessages(null);
    }

    private void findViewBYID() {
        app_name_txt = findViewById(R.id.app_name_txt);
        back_img_btn = findViewById(R.id.back_img_btn);
        swiperefresh = findViewById(R.id.swiperefresh);
        recycler_view_market = findViewById(R.id.recycler_view_market);
        timer_txt = findViewById(R.id.timer_txt);
        balance_txt = findViewById(R.id.balance_txt);
        txt_one = findViewById(R.id.txt_one);
        txt_two = findViewById(R.id.txt_two);
        whats_app_img_btn = findViewById(R.id.whats_app_img_btn);
        submit_btn = findViewById(R.id.submit_btn);
        recycler_view_half_game = findViewById(R.id.recycler_view_half_game);
        back_img_btn.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
    }

    private void setNumberAdapter() {
        int array;
        // Any name not matched, such as "Single", falls to the default and uses single_digit.
        switch (game_name) {
            case "Jodi":
                array = R.array.jodi;
                break;
            case "Single Patti":
                array = R.array.single_patti;
                break;
            case "Double Patti":
                array = R.array.double_patti;
                break;
            case "Triple Patti":
                array = R.array.triple_patti;
                break;
            default:
                array = R.array.single_digit;
        }
        numbers = getResources().getStringArray(array);
        gameNumberAdapter = new GameNumberAdapter(this, numbers);
        recycler_view_half_game.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_half_game.setNestedScrollingEnabled(false);
        recycler_view_half_game.setAdapter(gameNumberAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img_btn) {
            onBackPressed();
        } else if (id == R.id.whats_app_img_btn) {
            openWhatsapp("Hello Admin");
        } else if (id == R.id.submit_btn) {
            // market_id is "0" from the start and again after each market fetch, so a market must
            // be tapped after every refresh.
            if (market_id.equals("0")) {
                dialogBox("Please select market", "Oops!", this);
                return;
            }
            JSONObject mainObj = new JSONObject();
            JSONObject gameOptionObj = new JSONObject();
            int sum = 0;
            try {
                // Keys run from 0 without gaps, one for each number that has points.
                for (int i = 0; i < numbers.length; i++) {
                    // Rows with nothing typed are skipped. For numbers ["1","2","3"] and amounts
                    // ["10","","5"], options get keys "0" and "1", and sum becomes 15.
                    if (!gameNumberAdapter.amounts[i].isEmpty()) {
                        JSONObject option = new JSONObject();
                        option.put("game", numbers[i]);
                        option.put("value", gameNumberAdapter.amounts[i]);
                        // The key is the count of options already added, so keys stay consecutive
                        // even when rows are skipped.
                        gameOptionObj.put(String.valueOf(gameOptionObj.length()), option);
                        sum += Integer.parseInt(gameNumberAdapter.amounts[i]);
                    }
                }
                JSONObject dataObject = new JSONObject();
                dataObject.put("user_id", UserDetail.getUser().user_id);
                dataObject.put("newapp", "1");
                dataObject.put("game_type", game_name);
                dataObject.put("game_market", market_id);
                dataObject.put("game_points", sum);
                dataObject.put("game_options", gameOptionObj);
                mainObj.put("authCode", AUTH_CODE);
                mainObj.put("pram", dataObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty gameOptionObj means no row had an amount, so nothing is sent.
            if (gameOptionObj.length() == 0) {
                dialogBox("Please select game points", "Oops!", this);
            } else {
                Intent intent = new Intent(this, ConfirmationGameActivity.class);
                intent.putExtra("DATA", mainObj.toString());
                // SIZE is the count of numbers played, not the points total.
                intent.putExtra("SIZE", gameOptionObj.length());
                intent.putExtra("GAMETYPE", game_name);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos, String status) {
        if (status.equals("MARKET")) {
            // pos indexes gameBazarList, the same list the adapter shows. Passing it back to
            // setList is what highlights the tapped row.
            market_id = gameBazarList.get(pos).ids;
            gameMarketAdapter.setList(gameBazarList, pos);
        } else if (status.equals("FAILED")) {
            // A closed market leaves market_id unchanged.
            dialogBox(getResources().getString(R.string.market_closed), "Oops!", this);
        }
    }

    /**
     * Required by OnClickHomeScreenItem; number taps are not used here, because amounts arrive
     * through GameNumberAdapter.
     */
    @Override
    public void onClickOnGameNumber(Context context, int pos, String status, String gameNumber) {
    }

    @Override
    public void onRefresh() {
        // Both calls stop the swipe spinner: callMarketApi in its callbacks, and callNetBalanceApi
        // is given balance_txt to refresh.
        callMarketApi();
        callNetBalanceApi(this, balance_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so a balance changed on another screen shows here.
        balance_txt.setText(AppConstant.balance_data);
    }

    private void callMarketApi() {
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("authCode", AUTH_CODE);
            mainObj.put("data_for", "get_market_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mainObj.toString());
        allGameRelatedApi.callMarketNewsApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // When body() is null, as Retrofit returns for an unsuccessful HTTP status,
                    // the chain below throws. The catch then skips setMarketAdapter and the shown
                    // list stays as it was.
                    GameBazar.deleteBazar();
                    // Both arrays are stored, marked with the array they came from; only OPEN is listed.
                    GameBazar.saveAll(response.body().getAsJsonArray("market_open"), "OPEN");
                    GameBazar.saveAll(response.body().getAsJsonArray("market_close"), "CLOSE");
                    setMarketAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the spinner and dialog stop even when parsing fails.
                swiperefresh.setRefreshing(false);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                swiperefresh.setRefreshing(false);
                progressDialog.dismiss();
                Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setMarketAdapter() {
        gameBazarList = GameBazar.getBazarByStatus("OPEN");
        // Positions can shift in the new list, so an earlier choice is dropped rather than
        // submitted against a different market.
        market_id = "0";
        // The first fetch creates the adapter; later fetches replace its list with no row
        // highlighted (-1), matching market_id "0".
        if (gameMarketAdapter == null) {
            recycler_view_market.setLayoutManager(new LinearLayoutManager(this));
            recycler_view_market.setNestedScrollingEnabled(false);
            gameMarketAdapter = new GameMarketAdapter(this, gameBazarList, this);
            recycler_view_market.setAdapter(gameMarketAdapter);
        } else {
            gameMarketAdapter.setList(gameBazarList, -1);
        }
    }
}
