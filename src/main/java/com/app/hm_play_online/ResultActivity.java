/*
 * Shows the star-line result chart for the market named in the nameData extra. onCreate maps
 * "KALYAN STARLINE", matched in any case, to market 31 and any other name to 32. callResultApi
 * then posts a star_line_game_chart request behind a progress dialog. On a success status, the
 * returned items are added to mresultArrayList and shown in a one-column RecyclerView.
 */
package com.app.hm_play_online;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Retrofit.MyPojos.MresultItem;
import com.app.hm_play_online.Retrofit.MyPojos.ResultPayload;
import com.app.hm_play_online.Retrofit.MyPojos.ResultResponse;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.adapter.ResultActivityAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends AppCompatActivity {
    ImageButton back_img_btn;
    RecyclerView recyclerView;
    TextView name;
   /**
    * Filled only on the success path of callResultApi.
    */
   ArrayList<MresultItem> mresultArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        back_img_btn = findViewById(R.id.back_img_btn);
        name = findViewById(R.id.name000);
        recyclerView = findViewById(R.id.recyclerview);
        name.setText(getIntent().getStringExtra("nameData"));
        back_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Uses the same name test as callFunction on the play screen, so both screens agree on the
        // market id.
        if (getIntent().getStringExtra("nameData").equalsIgnoreCase("KALYAN STARLINE")){
          callResultApi(31);
        }
        else {
            callResultApi(32);
        }

    }

    public void callResultApi(int marketId){
       // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
       final ProgressDialog progressDialog = new ProgressDialog(ResultActivity.this);
        progressDialog.setMessage("Result Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ResultPayload payload = new ResultPayload();
        payload.setAuthCode("YOUR_AUTH_CODE");
        payload.setDataFor("star_line_game_chart");
        payload.setGameMarket(marketId);
        RetrofitInitialization.getAAService().callResultData(payload).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
            // The dialog is dismissed before the body is checked, so every response closes it.
            progressDialog.dismiss();
                // An HTTP error (null body) shows "Data not found". Results are appended to
                // mresultArrayList, and this call runs once per onCreate.
                if (response.body() != null && response.body().getCallStatus().equalsIgnoreCase("1")){
                mresultArrayList.addAll(response.body().getMresult());
                ResultActivityAdapter adapter = new ResultActivityAdapter(getApplicationContext(),mresultArrayList);
                GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(glm);
                recyclerView.setAdapter(adapter);
                }else {
                    Toast.makeText(ResultActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                // Only closes the dialog; no message is shown on a network failure.
                progressDialog.dismiss();
            }
        });

    }

}
