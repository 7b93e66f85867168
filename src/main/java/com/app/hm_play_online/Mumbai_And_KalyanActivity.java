/*
 * Runs a star-line play screen where the user picks a time slot from list1 and a category from
 * list2, then submits the points shown in total_amt_text to ConfirmationGameActivity. onCreate
 * wires the views, fills list2, starts a one-second clock thread and calls callMarketCheckApi. On
 * success, callMarketCheckApi calls callFunction, which fills list1 for market 31 or 32 depending
 * on the GAMENAME extra. Adapter callbacks store the picked slot and category in fields that the
 * submit handler reads, along with the static gamePointsList. Several fields are static, so their
 * values are shared across instances and outlive this activity. Swipe refresh rebuilds list1 and
 * reloads the balance.
 */
package com.app.hm_play_online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.MarketPayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.Pram;
import com.app.hm_play_online.Retrofit.NewResponse;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.adapter.BottomListAdapter;
import com.app.hm_play_online.adapter.BottomListAdapter2;
import com.app.hm_play_online.adapter.BottomListAdapter3;
import com.app.hm_play_online.datamodel.UserDetail;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mumbai_And_KalyanActivity extends BaseActivity implements BottomListAdapter.CallbackInterface, BottomListAdapter2.CallbackInterface2, BottomListAdapter3.CallbackInterface003, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last time string written by the clock, for example "02:05:09 PM". It is static, so it is
     * shared by every instance and readable from other classes.
     */
    public static String currentTime;
    public static TextView timer_txt;
    TextView balance_txt;
    ImageButton back_img_btn;
    Button result;
    TextView app_name_txt;
    public static TextView total_amt_text;
    Button submit_btn;
    RecyclerView list1, list2;
    BottomListAdapter.CallbackInterface callbackInterface;
    BottomListAdapter2.CallbackInterface2 callbackInterface2;
    BottomListAdapter3.CallbackInterface003 callbackInterface003;

    /**
     * Set by onhandleSelection or onhandleSelection003 from the slot adapters. It stays null until
     * a slot is picked, which is the first thing the submit handler checks.
     */
    String timeforPlay_Game;
    /**
     * Category picked in list2. It is static and never reset here, so a later instance starts with
     * the previous pick, or "" if none was made.
     */
    public static String game_type_str = "";
    /**
     * Either 31 or 32, set by callFunction and sent as game_market on submit.
     */
    public static int market_id;
    String game_name;
    /**
     * Its entries become game_options on submit. onCreate reassigns it to an empty list.
     */
    public static List<Demo> gamePointsList;
    public static String market31;
    public static String market32;
    SwipeRefreshLayout swiperefresh;
    /**
     * Passed to ConfirmationGameActivity as GAMETYPE. It stays "" until callFunction runs, which
     * sets the same text for both markets.
     */
    String  gameTYPE = "";
    /**
     * The clock thread started in onCreate and interrupted in onDestroy.
     */
    Thread clockThread;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai__and__kalyan);
        // Drives the market choice in callFunction and is forwarded to ResultActivity as nameData,
        // where the same name picks the same market id.
        game_name = getIntent().getStringExtra("GAMENAME");
        app_name_txt = findViewById(R.id.app_name_txt);
        timer_txt = findViewById(R.id.timer_txt);
        back_img_btn = findViewById(R.id.back_img_btn);
        balance_txt= findViewById(R.id.balance_txt);
        total_amt_text= findViewById(R.id.total_amt_text);
        submit_btn= findViewById(R.id.submit_btn);
        swiperefresh = findViewById(R.id.swiperefresh);
        result= findViewById(R.id.result);
        // The activity implements all three adapter callback interfaces, so these fields simply
        // point back to this.
        callbackInterface = this;
        callbackInterface2 = this;
        callbackInterface003 = this;
        swiperefresh.setOnRefreshListener(this);
        list1 = findViewById(R.id.list1);
        list2 = findViewById(R.id.list2);
        app_name_txt.setText(game_name);
        back_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

     result.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             Intent resultIntent = new Intent(Mumbai_And_KalyanActivity.this,ResultActivity.class);
             resultIntent.putExtra("nameData",game_name);
             startActivity(resultIntent);
         }
     });

        // The call is asynchronous, so list1 stays empty until the response arrives and
        // callFunction runs.
        callMarketCheckApi();

        // Four category options, shown one per row because glm2 has a single column.
        String[] titles2 = {"single","single patti", "Double patti", "tripple patti"};
        ArrayList<Demo> data2 = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Demo option = new Demo();
            option.setName2(titles2[i]);
            data2.add(option);
        }

        BottomListAdapter2 dbAdapter2 = new BottomListAdapter2(getApplicationContext(), data2, callbackInterface2);
        GridLayoutManager glm2 = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        list2.setLayoutManager(glm2);
        list2.setAdapter(dbAdapter2);
       /*Code For UPDATING TIME*/
       try
       {
           // The runner loops on a background thread and posts each update to the UI thread
           // through doWork.
           CountDownRunner runner = new CountDownRunner();
           clockThread = new Thread(runner);
           clockThread.start();
       } catch (Exception e) {
           e.printStackTrace();
       }

       /*CLICKS ON BUTTONS*/

        gamePointsList=new ArrayList<>();
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. With no slot picked, it shows "Please select time";
                // otherwise a total text of exactly "0" shows the points message; anything else,
                // including empty text, goes on to build the request.
                if (timeforPlay_Game == null) {
                    dialogBox("Please select time", "Oops!",Mumbai_And_KalyanActivity.this);
                } else if (total_amt_text.getText().toString().equalsIgnoreCase("0")) {
                    dialogBox("Please select game points", "Oops!",Mumbai_And_KalyanActivity.this);
                } else {
                    JSONObject gameObj = new JSONObject();
                    Log.d("testing", "USERNAME===" + UserDetail.getUser().first_name);
                    try {
                        gameObj.put("authCode", AUTH_CODE);
                        JSONObject prams = new JSONObject();
                        prams.put("user_id", UserDetail.getUser().user_id);
                        prams.put("newapp","1");
                        prams.put("game_type", game_type_str);
                        prams.put("game_points", total_amt_text.getText().toString());
                        prams.put("game_market", market_id);
                        prams.put("timeforplay", timeforPlay_Game);
                        JSONObject game_options = new JSONObject();
                        // Each entry becomes game_options["0"], ["1"], and so on. prams and
                        // gameObj are re-put on every pass, so if the list is empty the loop never
                        // runs and gameObj holds only authCode.
                        for (int i = 0; i < gamePointsList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("game", gamePointsList.get(i).getNumber());
                            jsonObject.put("value", gamePointsList.get(i).getType());
                            jsonObject.put("GAMETYPE", gamePointsList.get(i).getGameTYPE());
                            game_options.put(String.valueOf(i), jsonObject);
                            prams.put("game_options", game_options);
                            gameObj.put("pram", prams);
                        }
                    } catch (Exception e) {
                        // A JSON error is only logged, and the partly built object is still passed
                        // on.
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(Mumbai_And_KalyanActivity.this, ConfirmationGameActivity.class);
                    // The request JSON travels as a string, and SIZE carries the number of entries
                    // in game_options.
                    intent.putExtra("DATA", gameObj.toString());
                    intent.putExtra("SIZE", gamePointsList.size());
                    intent.putExtra("GAMETYPE", gameTYPE);
                    startActivity(intent);
                }
            }
        });

    }


    /*Click event on Timing Button*/
    @Override
    public void onhandleSelection(String str) {
        // Called by BottomListAdapter for the market 31 slots with the chosen slot string. It
        // overwrites any earlier pick.
        timeforPlay_Game=str;
    }

    /*Click event on category Button*/
    @Override
    public void onhandleSelection2(final String text) {
        // No check is made on the text; whatever the adapter passes is sent as game_type on
        // submit.
        game_type_str = text;
    }

    @Override
    public void onhandleSelection003(String str) {
        // Same effect as onhandleSelection, but for the market 32 slots from BottomListAdapter3.
        timeforPlay_Game=str;
    }

    @Override
    public void onRefresh() {
       // callFunction rebuilds list1 at once and stops the spinner, while balanceApi finishes
       // later in its own callback.
       callFunction();
       balanceApi();
    }

    // Updates the timer text once every second
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            // Loops until the thread is interrupted, which onDestroy does.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws. Setting the flag
                    // again makes the while test end the loop; other exceptions are swallowed and
                    // the loop continues.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    public void doWork() {
        // doWork is called from the clock thread, but views may only be touched on the UI thread,
        // so the update is posted there.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    // 12-hour format with an AM/PM marker, so 14:05:09 becomes "02:05:09 PM". The
                    // formatter is rebuilt on every tick.
                    SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a");
                    Mumbai_And_KalyanActivity.currentTime = df.format(c.getTime());
                    timer_txt.setText(Mumbai_And_KalyanActivity.currentTime);

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock loop. Without this, the thread would keep posting updates to the views
        // of a destroyed activity.
        clockThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Shows the balance cached by the last balanceApi call, which may have run on another
            // screen. Any exception here is ignored.
            balance_txt.setText(AppConstant.balance_data);

        }catch (Exception e){}

    }
    /*DIALOG BOX METHOD*/
    @Override
    public void dialogBox(String text, String title, Context context) {
        // Builds the dialog on the passed context, not necessarily this activity. Because it is
        // not cancelable, only Ok closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public void callFunction(){
        // The exact text "Kalyan StarLine", in any case, picks market 31 and the first set of
        // slots. Any other name picks market 32 and the second set.
        if (game_name.equalsIgnoreCase("Kalyan StarLine"))
        {
            market_id = 31;
            gameTYPE = "Kalyan StarLine";
            String[] titles = {"9:50 AM", "10:50 AM","11:50 AM","12:50 PM","13:50 PM","14:50 PM","15:50 PM","16:50 PM","17:50 PM","18:50 PM","19:50 PM","20:50 PM"};
            // titles and VALUE pair by index, so index 0 gives "9:50 AM" with "1000,0950". Both
            // arrays must hold at least 12 entries for the loop.
            String[] VALUE = {"1000,0950", "1100,1050","1200,1150","1300,1250","1400,1350","1500,1450","1600,1550","1700,1650","1800,1750","1900,1850","2000,1950","2100,2050"};
            ArrayList<Demo> data = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                Demo option = new Demo();
                option.setName(titles[i]);
                option.setTimeforPlay(VALUE[i]);
                data.add(option);
            }
            BottomListAdapter dbAdapter = new BottomListAdapter(getApplicationContext(), data,callbackInterface);
            // Two columns, so the twelve slots show as six rows.
            GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            list1.setLayoutManager(glm);
            list1.setAdapter(dbAdapter);
        }
        else
        {
            market_id = 32;
            gameTYPE = "Kalyan StarLine";
            String[] titles = {"21:50 PM", "22:50 PM","23:50 PM","1:00 AM","1:50 AM","2:50 AM","3:50 AM","4:50 AM","5:50 AM","6:50 AM","7:50 AM","8:50 AM"};
            // Same index pairing as the other branch, for example "23:50 PM" with "0000,2350".
            String[] VALUE = {"2200,2150", "2300,2250","0000,2350","0100,0050","0200,0150","0300,0250","0400,0350","0500,0450","0600,0550","0700,0650","0800,0750","0900,0850"};
            ArrayList<Demo> data3 = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                Demo option = new Demo();
                option.setName(titles[i]);
                option.setTimeforPlay(VALUE[i]);
                data3.add(option);
            }
            BottomListAdapter3 dbAdapter3 = new BottomListAdapter3(getApplicationContext(), data3,callbackInterface003);
            GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            list1.setLayoutManager(glm);
            list1.setAdapter(dbAdapter3);
        }
        // Ends the pull-to-refresh spinner. It is also reached when the call comes from
        // callMarketCheckApi.
        swiperefresh.setRefreshing(false);
    }

    public void callMarketCheckApi(){
        MarketPayload payload = new MarketPayload();
        payload.setAuthCode(AUTH_CODE);
        payload.setDataFor("get_market_star_status");
        // Always queries market 31, whatever game_name is. The success path reads two status
        // entries from the response.
        payload.setGameMarket(31);
        RetrofitInitialization.getAAService().callResultData2(payload).enqueue(new Callback<NewResponse>() {
            @Override
            public void onResponse(Call<NewResponse> call, Response<NewResponse> response) {
                if (response.body() == null) {
                    // A null body, as on an HTTP error, is sent through onFailure, so it shows the
                    // same "Api Fail" toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Any call status other than "1" only shows a toast and leaves list1 untouched.
                if (response.body().getCallStatus().equalsIgnoreCase("1")){
                    // Needs at least two entries in getMarketOpen, otherwise get(1) throws.
                    market31 = response.body().getMarketOpen().get(0).getStatus();
                    market32 = response.body().getMarketOpen().get(1).getStatus();
                    // list1 is filled only from here, so it stays empty after a failed call until
                    // a swipe refresh.
                    callFunction();
                }else {
                    Toast.makeText(Mumbai_And_KalyanActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewResponse> call, Throwable t) {
                Toast.makeText(Mumbai_And_KalyanActivity.this,"Api Fail",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void balanceApi(){
        SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Reloads the user id from MyPrefs into the static AppConstant.UserId. If none was saved,
        // the literal "defaultValue" is sent.
        AppConstant.UserId =  settings.getString("UserId","defaultValue");
        BalancePayload payload = new BalancePayload();
        payload.setAuthCode(AUTH_CODE);
        payload.setDataFor("get_user_credit");
        Pram pram = new Pram();
        pram.setUserId(AppConstant.UserId);
        payload.setPram(pram);
        RetrofitInitialization.getAAService().getBalance(payload).enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                if (response.body() == null) {
                    // Routed to onFailure, as in callMarketCheckApi, which gives the "Api Fail"
                    // toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String msg = response.body().getMsg();
                // A null message is shown as "RS 0" here and on MainActivity's static views.
                if (msg ==null){
                    AppConstant.balance_data ="RS 0";
                    balance_txt.setText(AppConstant.balance_data);
                    // MainActivity's static views are written directly, so they must already be
                    // set when this response arrives.
                    MainActivity.balance_txt.setText("RS 0");
                    MainActivity.balance_txt_nav_header.setText("RS 0");

                }else {
                    AppConstant.balance_data =msg;
                    balance_txt.setText(AppConstant.balance_data);
                    MainActivity.balance_txt.setText(AppConstant.balance_data);
                    MainActivity.balance_txt_nav_header.setText(AppConstant.balance_data);
                }

                // Shown after either branch has updated the balance.
                Toast.makeText(Mumbai_And_KalyanActivity.this,"Done",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {
                Toast.makeText(Mumbai_And_KalyanActivity.this,"Api Fail",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
