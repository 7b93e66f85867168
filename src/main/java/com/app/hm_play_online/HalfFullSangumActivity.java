/*
 * Lets the user pick an open market and a set of numbers for one of two game modes, chosen by the
 * launching intent's "GAMENAME" extra, then builds a JSON bet request and passes it to
 * ConfirmationGameActivity. setUI clears the GameBox table and calls callMarketApi, whose success
 * path replaces the stored GameBazar rows and then rebuilds the market list and two GameBox grids
 * of ten rows each, typed first_game and second_game. Adapter taps come back through
 * OnClickHomeScreenItem: a market tap sets market_id, and number taps collect entries that submit
 * later resolves against the katamount of the matching GameBox rows. A background thread refreshes
 * the clock text once a second until onDestroy interrupts it, and swipe refresh reruns setUI and
 * fetches the balance.
 */
package com.app.hm_play_online;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.Pram;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.adapter.GameMarketAdapter;
import com.app.hm_play_online.adapter.HalfAndFullGameAdapter;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.datamodel.DataItem;
import com.app.hm_play_online.datamodel.GameBazar;
import com.app.hm_play_online.datamodel.GameBox;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, adapter-item and pull-to-refresh listener, so all user input for the
 * screen arrives through the callbacks below.
 */
public class HalfFullSangumActivity extends BaseActivity implements View.OnClickListener,
        OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    TextView app_name_txt, timer_txt, balance_txt, txt_one, txt_two;
    ImageButton back_img_btn;
    ImageButton whats_app_img_btn;
    /**
     * "0" means no market has been picked yet; submit refuses to continue while it holds that
     * value.
     */
    String market_id = "0";
    /**
     * game_type_str is "HS" or "FS", set by setUI from game_name, and it decides which collection
     * submit and onClickOnGameNumber use.
     */
    String game_name, game_type_str, radio_btn_type = "ATOP";
    SwipeRefreshLayout swiperefresh;
    RecyclerView recycler_view_market, recycler_view_half_game, recycler_view_half_game_sec;
    /**
     * dataItemList gets one entry per tap in "HS" mode and may hold repeats; uniqueDataItemList is
     * its de-duplicated copy, built at submit.
     */
    List<DataItem> dataItemList, uniqueDataItemList;
    List<GameBazar> gameBazarList;
    List<GameBox> gameBoxList;
    LinearLayout linear_layout_half_game_sec;
    Button submit_btn;
    TextView line_one;
    GameMarketAdapter gameMarketAdapter;
    HalfAndFullGameAdapter halfAndFullGameAdapter;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Holds the summed points as a string and is sent as "game_points" in the request.
     */
    String total_amt;
    List<String> spinner_ank_list, spinner_patti_list;
    /**
     * Pana numbers tapped in "FS" mode, kept free of repeats by passing them through a HashSet on
     * every tap, which also drops their tap order.
     */
    List<String> gamePointsList;
    /**
     * The clock thread started in onCreate and interrupted in onDestroy.
     */
    Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_full_sangum);
        findViewBYID();
        onClickListner();
        // Both lists must exist before any adapter callback can fire, since the tap handlers add
        // to them without null checks.
        gamePointsList = new ArrayList<>();
        dataItemList = new ArrayList<>();
        // setUI switches on this value, so the intent must carry "GAMENAME" before setUI runs.
        game_name = getIntent().getStringExtra("GAMENAME");
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        app_name_txt.setText(getIntent().getStringExtra("GAMENAME"));
        setUI();

        // The thread is kept in a field so that onDestroy can interrupt it and end its loop.
        try {
            Runnable runnable = new CountDownRunner();
            clockThread = new Thread(runnable);
            clockThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClickListner() {
        back_img_btn.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
        submit_btn.setOnClickListener(this);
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
        recycler_view_half_game_sec = findViewById(R.id.recycler_view_half_game_sec);
        linear_layout_half_game_sec = findViewById(R.id.linear_layout_half_game_sec);
        line_one = findViewById(R.id.line_one);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img_btn) {
            onBackPressed();
        } else if (id == R.id.whats_app_img_btn) {
            openWhatsapp("Hello Admin");
        } else if (id == R.id.submit_btn) {
            // "0" is the initial value and means no market tap has set a real id yet.
            if (market_id.equals("0")) {
                dialogBox("Please select market", "Oops!", this);
            } else {
                Log.d("testing", "ELSE PART ExcUTED===");

                // Builds {"authCode", "pram": {"user_id", "newapp", "game_type", "game_market",
                // "game_options": {"<index>": {"open", "value", "close"}}, "game_points"}}.
                JSONObject mainObj = new JSONObject();
                try {
                    mainObj.put("authCode", AUTH_CODE);
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("user_id", UserDetail.getUser().user_id);
                    dataObject.put("newapp", "1");
                    dataObject.put("game_type", game_type_str);
                    dataObject.put("game_market", market_id);

                    JSONObject gameOptionObj = new JSONObject();
                    Log.d("testing", "gamePointsList===" + game_type_str);
                    // "FS" entries are looked up by pana number alone through getByPanaMasterKey,
                    // while "HS" entries are looked up by pana number and grid type together.
                    if (game_type_str.equals("FS")) {
                        if (gamePointsList.size() == 0) {
                            dialogBox("Please select game points", "Oops!", this);
                            return;
                        } else {
                            for (int i = 0; i < gamePointsList.size(); i++) {
                                Log.d("testing", "KATA AMT IS===" + GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                                Log.d("testing", "TYPE AMT IS===" + GameBox.getByPanaMasterKey(gamePointsList.get(i)).type);
                                // Entries whose stored amount is empty are skipped, but the key
                                // still uses the loop index, so keys can have gaps. For example,
                                // with amounts "10", "", "5" the options get keys "0" and "2".
                                if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.isEmpty()) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("open", GameBox.getByPanaMasterKey(gamePointsList.get(i)).open);
                                    jsonObject.put("value", GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                                    jsonObject.put("close", GameBox.getByPanaMasterKey(gamePointsList.get(i)).close);
                                    gameOptionObj.put(String.valueOf(i), jsonObject);
                                }
                                dataObject.put("game_options", gameOptionObj);
                                mainObj.put("pram", dataObject);
                                Log.e("testing", "HS JSON IS==" + mainObj.toString());
                            }
                        }
                    } else {
                        if (dataItemList.size() == 0) {
                            dialogBox("Please select game points", "Oops!", this);
                            return;
                        } else {
                            // De-duplicating first means tapping the same number in the same grid
                            // twice adds its amount only once.
                            uniqueDataItemList = removeDuplicates(dataItemList);
                            // Adds the current katamount of each unique entry and skips empty
                            // ones. For example, amounts "10", "" and "25" give 35. A non-numeric
                            // amount throws, the catch below stops the loop, and the sum keeps
                            // only what was added before that entry.
                            int sum = 0;
                            try {
                                for (int i = 0; i < uniqueDataItemList.size(); i++) {
                                    if (!GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).katamount.equals("")) {
                                        sum += Integer.parseInt(GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).katamount);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            total_amt = String.valueOf(sum);
                            Log.d("testing", "dataItemListsize==" + uniqueDataItemList.size());
                            // Uses the same index-keyed scheme as the "FS" branch, so skipped
                            // empty amounts also leave gaps here.
                            for (int i = 0; i < uniqueDataItemList.size(); i++) {
                                if (!GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).katamount.isEmpty()) {
                                    JSONObject jsonobj = new JSONObject();
                                    jsonobj.put("open", GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).open);
                                    jsonobj.put("value", GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).katamount);
                                    jsonobj.put("close", GameBox.getByPanaNumberAndType(uniqueDataItemList.get(i).pananumber, uniqueDataItemList.get(i).type).close);
                                    gameOptionObj.put(String.valueOf(i), jsonobj);
                                }

                                dataObject.put("game_options", gameOptionObj);
                                mainObj.put("pram", dataObject);
                                Log.e("testing", "HALF GAME----" + mainObj.toString());
                            }
                        }
                    }

                    // In "FS" mode total_amt is the sum last computed by onClickOnGameNumber; in
                    // the other mode it is the sum computed just above.
                    dataObject.put("game_points", total_amt);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "SIZE" counts the selected entries, including any whose amount was empty and
                // left out of game_options. "GAMETYPE" is "HSFS" for both modes.
                Intent intent = new Intent(this, ConfirmationGameActivity.class);
                intent.putExtra("DATA", mainObj.toString());
                if (game_type_str.equals("FS")) {
                    intent.putExtra("SIZE", gamePointsList.size());
                } else {
                    intent.putExtra("SIZE", uniqueDataItemList.size());
                }
                intent.putExtra("GAMETYPE", "HSFS");
                startActivity(intent);
            }

        }
    }

    /**
     * Returns a new list and leaves the argument unchanged. Items with the same type and pana number
     * count once, and the surviving items keep their input order. For example, (first_game,3),
     * (second_game,5), (first_game,3) becomes (first_game,3), (second_game,5).
     */
    public List<DataItem> removeDuplicates(List<DataItem> dataItems) {
        final List<DataItem> newList = new ArrayList<>();
        for (DataItem item : dataItems) {
            // Compares each item against every kept item, so the cost grows with the square of the
            // list size. Matching ignores case in both fields.
            boolean repeated = false;
            for (DataItem keptItem : newList) {
                // Items with the same type and pana number compare as equal, so the list keeps one of them
                if (item.type.equalsIgnoreCase(keptItem.type) && item.pananumber.equalsIgnoreCase(keptItem.pananumber)) {
                    repeated = true;
                }
            }
            // The first occurrence is the one kept, so its kata_amount is what survives in the
            // returned item.
            if (!repeated) {
                newList.add(item);
            }
        }
        // Return the List
        return newList;
    }

    @Override
    public void onRefresh() {
        // setUI empties the GameBox table and shows the progress dialog again, while balanceApi
        // runs as a separate request whose reply may arrive in either order.
        setUI();
        balanceApi();
    }

    /**
     * Loops until its thread is interrupted, calling doWork and then sleeping one second.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag, so setting it again
                    // here is what makes the while condition end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only posts to the main thread, because views may be changed only there. The "hh:mm:ss a"
     * pattern gives 12-hour time, such as "03:07:09 PM".
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
                    String time = simpleDateFormat.format(calendar.getTime());
                    timer_txt.setText(time);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    private void setUI() {
        try {
            // Clearing the table discards any amounts already typed into the grids, so a refresh
            // starts the selection from empty rows.
            GameBox.deleteAllGameBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressforSignup(getResources().getString(R.string.please_wait), HalfFullSangumActivity.this);
            }
        });

        // Only these two names are handled; any other name leaves game_type_str unset and fetches
        // no markets.
        switch (game_name) {
            case "Half Sangam":
                app_name_txt.setText(game_name);
                game_type_str = "HS";
                callMarketApi();
                break;

            // Full Sangam shows only the first grid, hides the second grid and its divider, and
            // relabels the two column headings.
            case "Full Sangam":
                app_name_txt.setText(game_name);
                game_type_str = "FS";
                linear_layout_half_game_sec.setVisibility(View.GONE);
                txt_one.setText("Close Patti");
                txt_two.setText("Open Patti");
                recycler_view_half_game_sec.setVisibility(View.GONE);
                line_one.setVisibility(View.GONE);
                callMarketApi();
                break;
        }
    }

    private void setMarketAdapter() {
        // Only markets stored with status "OPEN" are listed, so tap positions index this query's
        // result.
        gameBazarList = GameBazar.getBazarByStatus("OPEN");
        recycler_view_market.setVisibility(View.VISIBLE);
        recycler_view_market.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recycler_view_market.setLayoutManager(layoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_market.setNestedScrollingEnabled(false);
        }
        // The adapter is created once and reused after that; setList is passed -1 rather than a
        // row position.
        if (gameMarketAdapter == null) {
            gameMarketAdapter = new GameMarketAdapter(this, gameBazarList, this);
            recycler_view_market.setAdapter(gameMarketAdapter);
        } else {
            gameMarketAdapter.setList(gameBazarList, -1);
        }
    }

    /**
     * Saves ten rows with pana numbers "1" to "10", typed first_game with open "1" and close
     * "100", and binds the grid to them. It depends on callMarketApi having emptied GameBox just
     * before, or the saved rows would pile up.
     */
    private void setHalfAndFullGameAdapter() {
        Log.e("testing", "GameBox DB SIZE==" + GameBox.getAllGameBox().size());
        recycler_view_half_game.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view_half_game.setLayoutManager(linearLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_half_game.setNestedScrollingEnabled(false);
        }

        String[] ank = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

        for (int i = 0; i < 10; i++) {
            GameBox gameBox = new GameBox();
            gameBox.pananumber = ank[i];
            gameBox.type = "first_game";
            gameBox.open = "1";
            gameBox.close = "100";
            gameBox.save();
        }

        gameBoxList = GameBox.getByType("first_game");
        halfAndFullGameAdapter = new HalfAndFullGameAdapter(this, "first_game", gameBoxList, this, game_type_str);
        recycler_view_half_game.setAdapter(halfAndFullGameAdapter);
    }

    /**
     * Mirrors setHalfAndFullGameAdapter for type second_game, with open and close swapped to "100"
     * and "1".
     */
    private void setHalfAndFullGameAdapterSec() {
        Log.e("testing", "GameBox DB SIZE==" + GameBox.getAllGameBox().size());
        recycler_view_half_game_sec.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view_half_game_sec.setLayoutManager(linearLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_half_game_sec.setNestedScrollingEnabled(false);
        }

        String[] ank = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

        for (int i = 0; i < 10; i++) {
            GameBox gameBox = new GameBox();
            gameBox.pananumber = ank[i];
            gameBox.type = "second_game";
            gameBox.open = "100";
            gameBox.close = "1";
            gameBox.save();
        }

        gameBoxList = GameBox.getByType("second_game");
        halfAndFullGameAdapter = new HalfAndFullGameAdapter(this, "second_game", gameBoxList, this, game_type_str);
        recycler_view_half_game_sec.setAdapter(halfAndFullGameAdapter);
    }

    /**
     * Re-reads the "OPEN" markets so that pos indexes the same query the market adapter was given.
     * Statuses other than "MARKET" and "FAILED" are ignored.
     */
    @Override
    public void onClickHomeScreenItem(Context context, int pos, String status) {
        gameBazarList = GameBazar.getBazarByStatus("OPEN");
        if (status.equals("MARKET")) {
            market_id = gameBazarList.get(pos).ids;
            gameMarketAdapter.setList(gameBazarList, pos);
        } else if (status.equals("FAILED")) {
            dialogBox(getResources().getString(R.string.market_closed), "Oops!", this);
        }
    }

    /**
     * In "FS" mode it adds the pana number, removes repeats, and re-sums the stored katamount of
     * every selected number. For example, taps on "3", "3" and "7" with amounts "10" and "5" leave
     * {3, 7} and a sum of 15. Other modes append a DataItem with repeats allowed and leave
     * total_amt at "0", since submit sums those entries itself.
     */
    @Override
    public void onClickOnGameNumber(Context context, int pos, String gametypestring, String type) {
        int sum = 0;

        if (game_type_str.equals("FS")) {

            gamePointsList.add(gameBoxList.get(pos).pananumber);
            Set<String> hs = new HashSet<>();
            hs.addAll(gamePointsList);
            gamePointsList.clear();
            gamePointsList.addAll(hs);
            try {
                for (int i = 0; i < gamePointsList.size(); i++) {
                    if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.equals("")) {
                        sum += Integer.parseInt(GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("testing", "PANA NUMBER IS===" + gameBoxList.get(pos).katamount);
            DataItem dataItem = new DataItem();
            dataItem.type = gametypestring;
            dataItem.pananumber = gameBoxList.get(pos).pananumber;
            // This is only the amount at tap time; submit reads katamount from GameBox again, so
            // later edits to the row are what get sent.
            dataItem.kata_amount = gameBoxList.get(pos).katamount;
            dataItemList.add(dataItem);
        }
        total_amt = String.valueOf(sum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt wakes the clock thread from its sleep, and its loop then exits.
        clockThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Shows the balance cached in AppConstant, which balanceApi updates when it succeeds.
            balance_txt.setText(AppConstant.balance_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"authCode": ..., "data_for": "get_market_status"} as a JSON body and expects
     * "market_open" and "market_close" arrays in the reply.
     */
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
                // A missing body or either missing array goes through the same cleanup as a
                // network error, dismissing the dialog and the spinner.
                if (response.body() == null || !response.body().has("market_open") || !response.body().has("market_close")) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // Stored markets and GameBox rows are wiped before saving, so each successful
                    // reply fully replaces the previous data and the grids are rebuilt from fresh
                    // rows.
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGameBox();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonObject jsonObject = response.body();
                Log.e("testing", "Result====" + jsonObject);
                GameBazar.saveAll(jsonObject.getAsJsonArray("market_open"), "OPEN");
                GameBazar.saveAll(jsonObject.getAsJsonArray("market_close"), "CLOSE");

                // All three builders run together, so each grid's ten rows are saved only after
                // the table has been cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMarketAdapter();
                        setHalfAndFullGameAdapter();
                        setHalfAndFullGameAdapterSec();
                    }
                });
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the dialog that setUI opened through setProgressforSignup.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(HalfFullSangumActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads "UserId" from the "MyPrefs" preferences, falling back to "defaultValue", stores it in
     * AppConstant.UserId, and requests "get_user_credit" for that id.
     */
    public void balanceApi() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        AppConstant.UserId = pref.getString("UserId", "defaultValue");
        BalancePayload payload = new BalancePayload();
        payload.setAuthCode(AUTH_CODE);
        payload.setDataFor("get_user_credit");
        Pram pram = new Pram();
        pram.setUserId(AppConstant.UserId);
        payload.setPram(pram);
        Call<BalanceResponse> getBalance = RetrofitInitialization.getAAService().getBalance(payload);
        getBalance.enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The reply's msg field carries the balance text; when it is null, "RS 0" is shown
                // and cached instead.
                String balance = response.body().getMsg();
                if (balance == null) {
                    AppConstant.balance_data = "RS 0";
                    balance_txt.setText(AppConstant.balance_data);
                    // Also updates MainActivity's static text views, so its balance matches this
                    // screen without another request.
                    MainActivity.balance_txt.setText("RS 0");
                    MainActivity.balance_txt_nav_header.setText("RS 0");
                } else {
                    AppConstant.balance_data = balance;
                    balance_txt.setText(AppConstant.balance_data);
                    MainActivity.balance_txt.setText(AppConstant.balance_data);
                    MainActivity.balance_txt_nav_header.setText(AppConstant.balance_data);
                }
                Toast.makeText(HalfFullSangumActivity.this, "Done", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {
                Toast.makeText(HalfFullSangumActivity.this, "Api Fail", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
