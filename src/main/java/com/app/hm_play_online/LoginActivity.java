/*
 * Signs a user in and hands off to MainActivity. onCreate skips the form when the stored
 * ISCHECKFORLOGIN flag is true. Otherwise a login tap goes through checkValidation, which needs
 * both fields filled and a connection, and then callLoginApi posts a JSON body and handles the
 * reply in Retrofit's callback. A successful reply replaces the local UserDetail rows, writes the
 * user id to the MyPrefs file that MainActivity.balanceApi reads, sets the login flag and credit,
 * and opens MainActivity.
 */
package com.app.hm_play_online;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.api.LoginAndSignup;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.helper.PreferencesManager;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText input_password_edit_txt, input_email_edit_txt;
    Button login_btn, register_btn;
    TextView forget_password_txt, signup_txt;
    LoginAndSignup loginAndSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so the layout, views and listeners below are still set
        // up for an activity that is already closing.
        if (PreferencesManager.getPreferenceBooleanByKey(this, "ISCHECKFORLOGIN")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_login);
        viewByID();
        // viewByID has to run before onClickListners, which attaches listeners to the fields it
        // fills; in the reverse order the first setOnClickListener would throw a
        // NullPointerException.
        loginAndSignup = ApiUtils.getLoginAndSignup();
        onClickListners();

    }

    private void onClickListners() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        forget_password_txt.setOnClickListener(this);
    }

    private void viewByID() {
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_email_edit_txt = findViewById(R.id.input_email_edit_txt);
        login_btn = findViewById(R.id.login_btn);
        signup_txt = findViewById(R.id.signup_txt);
        register_btn = findViewById(R.id.register_btn);
        forget_password_txt = findViewById(R.id.forget_password_txt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                checkValidation();
                break;
            case R.id.register_btn:
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                intent.putExtra("TYPE", "SIGNUP");
                startActivity(intent);
                break;
            case R.id.forget_password_txt:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }

    private void checkValidation() {
        // The fields are only tested for being empty, and that test comes before the connectivity
        // check, so an empty form gets the fill-all-fields dialog even when offline.
        if (!input_email_edit_txt.getText().toString().isEmpty() && !input_password_edit_txt.getText().toString().isEmpty()) {
            if (checkInternetConnection(this)) {
                // Whichever callback of callLoginApi runs dismisses this progress dialog.
                setProgressforSignup(getResources().getString(R.string.please_wait), this);
                callLoginApi();
            } else {
                dialogBox(getResources().getString(R.string.check_internet_connection), "Oops!", LoginActivity.this);
            }
        } else {
            dialogBox(getResources().getString(R.string.fill_all_fields), "Oops!", this);
        }
    }

    private void callLoginApi() {
        // Builds {authCode, pram:{loginForm:{userEmail, userPassword, deviceID}}}. accumulate on a
        // key not yet present stores the value as put would. A JSONException is only printed, and
        // whatever was built so far is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("authCode", AUTH_CODE);
            JSONObject details = new JSONObject();
            JSONObject loginForm = new JSONObject();
            loginForm.put("userEmail", input_email_edit_txt.getText().toString());
            loginForm.put("userPassword", input_password_edit_txt.getText().toString());
            loginForm.put("deviceID", device_id);
            details.accumulate("loginForm", loginForm);
            json.accumulate("pram", details);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody data = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        loginAndSignup.callLoginApi(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                Log.d("testing", "LOGIN RESPONSE IS===" + response.body());
                {
                    try {
                        // Every stored UserDetail row is deleted as soon as any response arrives,
                        // before call_status is read, so a rejected login also leaves no local
                        // user.
                        new Delete().from(UserDetail.class).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JsonObject object = response.body();
                        // Success is the string "1" in call_status. A null body or a missing field
                        // throws here and falls to the outer catch, which shows the connection
                        // dialog.
                        if (object.get("call_status").getAsString().equals("1")) {
                            JsonObject msgObject = object.getAsJsonObject("msg");
                            UserDetail userDetail = new UserDetail();
                            userDetail.user_id = msgObject.get("user_id").getAsInt();
                            userDetail.first_name = msgObject.get("name").getAsString();
                            userDetail.save();
                            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The user_id is kept twice: as an int on the UserDetail row and as a
                            // string under UserId in MyPrefs. commit writes synchronously, so the
                            // value is stored before MainActivity starts and reads it.
                            editor.putString("UserId", msgObject.get("user_id").getAsString());
                            editor.commit();
                            PreferencesManager.setPreferenceBooleanByKey(LoginActivity.this, "ISCHECKFORLOGIN", true);
                            // Credit has its own try, so a reply without it still completes the
                            // login, and NETBALANCE keeps its earlier value.
                            try {
                                PreferencesManager.setPreferenceByKey(LoginActivity.this, "NETBALANCE", msgObject.get("credit").getAsString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            dialogBox(object.get("err_msg").getAsString(), "Oops!", LoginActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogBox("Unable to establish connection with server", "Oops!", LoginActivity.this);
                    }
                    // Runs after every branch above, since each failure is caught; on success it
                    // runs after finish() has been called.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                // Retrofit calls this only when no HTTP response is obtained at all; HTTP replies,
                // even error ones, go to onResponse.
                t.printStackTrace();
                progressDialog.dismiss();
                dialogBox("Enter valid user login detail", "Oops!", LoginActivity.this);
            }
        });
    }

    private void setTextFieldEmpty() {
        input_email_edit_txt.setText("");
        input_password_edit_txt.setText("");
    }
}
