/*
 * Sends a password-reset request for the entered mobile number. onClick only checks that the field
 * is non-empty, then shows the inherited loading dialog and calls callForgotPasswordApi, which
 * builds {authCode, pram:{newForm:{user_mobile_no}}} and enqueues it on this class's own
 * LoginAndSignup client. On call_status "1" the server's msg is shown and the screen goes back;
 * otherwise err_msg is shown. Each outcome, network failure included, dismisses the loading
 * dialog.
 */
package com.app.hm_play_online;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.api.LoginAndSignup;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText input_mobilenum_edit_txt;
    TextView login_txt;
    Button submit_btn;
    /**
     * Hides BaseActivity's field of the same name; this one is set in onCreate before any click
     * can call the API.
     */
    LoginAndSignup loginAndSignup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);

        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        onClickListner();

        // The watcher only logs each change; it neither validates nor alters the input.
        input_mobilenum_edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                Log.d("testing","COUNT ON TEXT WATCHER=="+charSequence+i);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("testing","COUNT ON TEXT WATCHER=="+editable);

            }
        });
    }

    private void viewByID() {

        input_mobilenum_edit_txt = findViewById(R.id.input_mobilenum_edit_txt);
        login_txt = findViewById(R.id.login_txt);
        submit_btn = findViewById(R.id.submit_btn);
    }

    private void onClickListner() {
        login_txt.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      switch (view.getId())
      {
          case R.id.login_txt:
              onBackPressed();
              break;

          case R.id.submit_btn:

              // Only emptiness is checked, so a blank-looking or too-short number still goes out
              // for the server to reject.
              if(input_mobilenum_edit_txt.getText().toString().isEmpty())
              {
                  dialogBox("Please filled mobile number","Oops",ForgotPasswordActivity.this);
              }
              else
                  {
                      // Shown before the call because every callback path dismisses
                      // progressDialog.
                      setProgressforSignup("Loading",ForgotPasswordActivity.this);
                      callForgotPasswordApi();

                  }
              break;

      }
    }
    private void callForgotPasswordApi() {
        JSONObject jsonObject = new JSONObject();
        JSONObject pramJsonObject;
        try {

            jsonObject.put("authCode", AUTH_CODE);
            pramJsonObject = new JSONObject();
            JSONObject newFormJson = new JSONObject();
            newFormJson.put("user_mobile_no", input_mobilenum_edit_txt.getText().toString());
            // accumulate on a fresh object acts like put, giving e.g.
            // {"authCode":…,"pram":{"newForm":{"user_mobile_no":"12345"}}}; if building throws,
            // the partly built JSON is still sent.
            pramJsonObject.accumulate("newForm", newFormJson);
            jsonObject.accumulate("pram", pramJsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        loginAndSignup.callApiforgotPassword(body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body means an HTTP error or an empty reply; it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d("testing", "LOGIN RESPONSE IS===" + response.body());
                JsonObject jsonObject = response.body();

                if (jsonObject.get("call_status").getAsString().equals("1")) {
                    // The dialog is shown and onBackPressed then closes this screen straight away,
                    // without waiting for the user to press Ok.
                    dialogBox(jsonObject.get("msg").getAsString(), "Success", ForgotPasswordActivity.this);
                    onBackPressed();
                } else {
                    dialogBox(jsonObject.get("err_msg").getAsString(), "Oops!", ForgotPasswordActivity.this);
                }
                // Reached after both branches, so the loading dialog closes whether or not the
                // reset was accepted.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                // On network failure or an HTTP error only the loading dialog closes, and no
                // message is shown.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }
}
