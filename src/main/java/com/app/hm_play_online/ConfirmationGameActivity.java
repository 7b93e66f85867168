/*
 * Shows a bet summary built from the JSON request in the DATA extra and, on Yes, posts that same
 * JSON unchanged to one of three game endpoints chosen by the GAMETYPE extra. onCreate reads
 * pram.game_options, whose entries are keyed by the strings "0" to SIZE-1, and inflates one row
 * per entry into linear_layout_view, with row contents depending on GAMETYPE. onClick shows the
 * inherited loading dialog before enqueueing, and every callback path ends by dismissing it. On
 * call_status "1" the returned credits replace the cached NETBALANCE and the screen moves to
 * MainActivity.
 */
package com.app.hm_play_online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmationGameActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linear_layout_view;
    AllGameRelatedApi allGameRelatedApi;
    Button yes_btn, no_btn;
    /**
     * The raw request JSON: it is parsed for display and also sent verbatim as the request body,
     * so what the user confirms and what is submitted come from one string.
     */
    String data;
    /**
     * Number of game_options entries to render; a missing SIZE extra gives 0 and no rows.
     */
    int size;
    TextView balance_txt, cd_txt;
    ImageButton back_img_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_game);

        linear_layout_view = findViewById(R.id.linear_layout_view);
        back_img_btn = findViewById(R.id.back_img_btn);
        back_img_btn.setOnClickListener(this);
        balance_txt = findViewById(R.id.balance_txt);
        cd_txt = findViewById(R.id.cd_txt);

        // Shows the cached balance straight away, with no network call.
        setNetBalance(PreferencesManager.getPreferenceByKey(ConfirmationGameActivity.this, "NETBALANCE"), balance_txt);
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        yes_btn = findViewById(R.id.yes_btn);
        no_btn = findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(this);
        no_btn.setOnClickListener(this);
        data = getIntent().getStringExtra("DATA");
        size = getIntent().getIntExtra("SIZE", 0);
        JSONObject jsonObject;
        try {
            // Malformed DATA, or a missing pram or game_options, throws JSONException; the catch
            // only logs it, and rows added before the failure stay on screen.
            jsonObject = new JSONObject(data);
            JSONObject pram = jsonObject.getJSONObject("pram");
            JSONObject gameOptions = pram.getJSONObject("game_options");
            LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < size; i++) {
                // Entries are looked up by index text, so SIZE 3 reads keys "0", "1" and "2"; a
                // gap in those keys throws and stops the loop at that row.
                JSONObject gameOption = gameOptions.getJSONObject(String.valueOf(i));
                Log.d("testing", "gameOption===" + gameOption);
                // Inflated with a null parent, so the layout params of the row's root are dropped
                // and addView applies the container's defaults.
                View v = vi.inflate(R.layout.addview_layout, null);
                TextView points_txt = v.findViewById(R.id.points_txt);
                TextView game_name_txt = v.findViewById(R.id.game_name_txt);
                TextView open_txt = v.findViewById(R.id.open_txt);
                TextView close_txt = v.findViewById(R.id.close_txt);

                Log.d("testing", "JSON OBK|JECT 3" + gameOption.toString());

                // GAMETYPE must be present: equals on a null extra throws a NullPointerException,
                // which the JSONException catch does not cover.
                if (getIntent().getStringExtra("GAMETYPE").equals("HSFS")) {
                    // HSFS rows also reveal close_txt and cd_txt; for
                    // {"open":"123","close":"456","value":"10"} the row shows 123, 456 and 10
                    // beside pram.game_type.
                    close_txt.setVisibility(View.VISIBLE);
                    cd_txt.setVisibility(View.VISIBLE);
                    close_txt.setText(gameOption.get("close").toString());
                    points_txt.setText(gameOption.get("value").toString());
                    game_name_txt.setText(pram.get("game_type").toString());
                    open_txt.setText(gameOption.get("open").toString());
                    linear_layout_view.addView(v);
                } else if (getIntent().getStringExtra("GAMETYPE").equals("Kalyan StarLine")) {
                    // Kalyan StarLine rows take the name from each option's own GAMETYPE key
                    // rather than pram.game_type, and fill the open column from game.
                    points_txt.setText(gameOption.get("value").toString());
                    game_name_txt.setText(gameOption.get("GAMETYPE").toString());
                    open_txt.setText(gameOption.get("game").toString());
                    linear_layout_view.addView(v);
                } else {
                    // Every other type shows pram.game_type on each row, with the option's game
                    // value in the open column.
                    points_txt.setText(gameOption.get("value").toString());
                    game_name_txt.setText(pram.get("game_type").toString());
                    open_txt.setText(gameOption.get("game").toString());
                    linear_layout_view.addView(v);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No and the back button both leave without sending anything.
            case R.id.no_btn:
                onBackPressed();
                break;
            case R.id.back_img_btn:
                onBackPressed();
                break;

            case R.id.yes_btn:
                // Shown before enqueueing so every callback has a dialog to dismiss; while it
                // covers the screen and cannot be cancelled, Yes cannot be tapped again.
                setProgressforSignup("Loading", ConfirmationGameActivity.this);

                // data goes out unchanged, so this request is exactly the JSON that whoever
                // started this screen placed in DATA.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

                // GAMETYPE picks the endpoint: HSFS goes to sangamcallGamePlayApi, Kalyan StarLine
                // to callKalyanStarLine, and any other value to callGamePlayApi; all three
                // callbacks treat replies alike.
                if (getIntent().getStringExtra("GAMETYPE").equals("HSFS")) {
                    allGameRelatedApi.sangamcallGamePlayApi(body).enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Forwarding here means an HTTP error status with no body gets the
                            // same message as a network failure.
                            if (response.body() == null) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            try {
                                JsonObject jsonObject = response.body();
                                // Success needs call_status "1"; the dialog is shown first, then
                                // credits overwrite NETBALANCE and the screen moves on to
                                // MainActivity.
                                if (jsonObject.get("call_status").getAsString().equals("1")) {
                                    dialogBox(jsonObject.get("msg").getAsString(), "SUCCESS", ConfirmationGameActivity.this);
                                    try {
                                        // If credits is absent, get returns null and getAsString
                                        // throws; this inner catch then skips the navigation, so
                                        // the user stays here with the success dialog.
                                        PreferencesManager.setPreferenceByKey(ConfirmationGameActivity.this, "NETBALANCE", jsonObject.get("credits").getAsString());
                                        Intent intent = new Intent(ConfirmationGameActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A failed reply is expected to carry err_msg; without it the
                                    // outer catch only logs, and no message appears. Either way
                                    // this screen stays open for a retry or back.
                                    dialogBox(jsonObject.get("err_msg").getAsString(), "Oops!", ConfirmationGameActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached after both branches and after any caught exception, so the
                            // loading dialog closes whatever the reply held.
                            progressDialog.dismiss();

                        }

                        // Network or conversion failure, or an error status with no body: the user
                        // sees the generic connection error and the loading dialog is closed.
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable e) {
                            e.printStackTrace();
                            dialogBox(getResources().getString(R.string.connection_error), "Oops!", ConfirmationGameActivity.this);
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else if (getIntent().getStringExtra("GAMETYPE").equals("Kalyan StarLine")) {
                    // Same reply handling as the HSFS branch, except that the final dismiss sits
                    // in its own try.
                    allGameRelatedApi.callKalyanStarLine(body).enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() == null) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            try {
                                JsonObject jsonObject = response.body();
                                if (jsonObject.get("call_status").getAsString().equals("1")) {
                                    dialogBox(jsonObject.get("msg").getAsString(), "SUCCESS", ConfirmationGameActivity.this);
                                    try {
                                        PreferencesManager.setPreferenceByKey(ConfirmationGameActivity.this, "NETBALANCE", jsonObject.get("credits").getAsString());
                                        Intent intent = new Intent(ConfirmationGameActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    dialogBox(jsonObject.get("err_msg").getAsString(), "Oops!", ConfirmationGameActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable e) {
                            e.printStackTrace();
                            dialogBox(getResources().getString(R.string.connection_error), "Oops!", ConfirmationGameActivity.this);
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Fallback endpoint for every GAMETYPE other than the two named above, with
                    // the same reply handling.
                    allGameRelatedApi.callGamePlayApi(body).enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() == null) {
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            try {
                                JsonObject jsonObject = response.body();
                                if (jsonObject.get("call_status").getAsString().equals("1")) {
                                    dialogBox(jsonObject.get("msg").getAsString(), "SUCCESS", ConfirmationGameActivity.this);
                                    try {
                                        PreferencesManager.setPreferenceByKey(ConfirmationGameActivity.this, "NETBALANCE", jsonObject.get("credits").getAsString());
                                        Intent intent = new Intent(ConfirmationGameActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    dialogBox(jsonObject.get("err_msg").getAsString(), "Oops!", ConfirmationGameActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable e) {
                            e.printStackTrace();
                            dialogBox(getResources().getString(R.string.connection_error), "Oops!", ConfirmationGameActivity.this);
                            try {
                                progressDialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                break;
        }

    }
}
