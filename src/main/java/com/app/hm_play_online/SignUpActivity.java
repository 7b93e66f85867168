/*
 * Collects a user's name, password, mobile number, bank details and wallet numbers, then either
 * registers a new account or edits the current one, depending on the TYPE extra read in onCreate.
 * The sign-up path runs setValidationForSignUp and then callSignUpApi, which posts a nested JSON
 * body and, on success, saves the returned user, sets the login flag and opens MainActivity. The
 * edit path fills the form from UserDetail.getUser() in setUIForUpdate and posts straight through
 * callEditProfileApi, handing the server message back to the caller with setResult. Both API
 * callbacks dismiss the inherited progressDialog, so setProgressforSignup must show it before each
 * request starts.
 */
package com.app.hm_play_online;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Relies on members it inherits rather than declares: dialogBox, setProgressforSignup,
 * checkInternetConnection, progressDialog, AUTH_CODE and device_id.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Form inputs, all bound in viewByID; onCreate binds them before any other method reads or
     * writes them.
     */
    EditText input_email_edit_txt,
            input_user_name_txt, input_password_edit_txt, input_confirm_password_edit_txt, input_address_edit_txt,
            input_mobile_edit_txt, input_bank_name_txt, input_bank_ifsc_edit_txt, input_bank_holder_name_edit_txt,
            account_num_edit_txt, paytm_edit_txt, tez_edit_txt, phonepe_edit_txt, bhim_edit_txt, airtel_money_edit_txt;
    Button signup_btn;
    LoginAndSignup loginAndSignup;
    /**
     * type holds the TYPE extra. The exact string SIGNUP selects registration, both in onCreate
     * and in onClick, and any other value selects profile editing.
     */
    String acc_detail_type = "", type;
    /**
     * Wrappers around the email and address inputs; setUIForUpdate makes both visible when
     * editing.
     */
    TextInputLayout txtinput_bank_name_txt, txtinput_bank_ifsc_edit_txt, txtinput_bank_holder_name_edit_txt, textinput_address,
            txtaccount_num_edit_txt, textinput_email;
    TextView title_txt;
    ImageButton back_img_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Views must be bound before the mode-specific setup below writes into them.
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        // A missing TYPE extra leaves type null and the equals call below would throw, so every
        // caller must supply one.
        type=getIntent().getStringExtra("TYPE");
        if(type.equals("SIGNUP"))
        {
            title_txt.setText(getResources().getString(R.string.register_your_acc));
            setUiForCreate();
        }
        else
        {
            title_txt.setText(getResources().getString(R.string.update_your_acc));
            setUIForUpdate();
        }


        onClickListners();

    }

    /**
     * The wallet and bank fields start with a single space, which is sent unless the user types
     * over it. The user name, mobile and password fields start truly empty, so the isEmpty checks
     * in setValidationForSignUp make the user type them.
     */
    public void setUiForCreate() {
        paytm_edit_txt.setText(" ");
        tez_edit_txt.setText(" ");
        phonepe_edit_txt.setText(" ");
        bhim_edit_txt.setText(" ");
        airtel_money_edit_txt.setText(" ");

        input_user_name_txt.setText("");
        input_password_edit_txt.setText("");
        input_confirm_password_edit_txt.setText("");
        input_bank_name_txt.setText(" ");
        input_mobile_edit_txt.setText("");
        input_bank_ifsc_edit_txt.setText(" ");
        input_bank_holder_name_edit_txt.setText(" ");
        account_num_edit_txt.setText(" ");
    }

    private void viewByID() {
        input_email_edit_txt = findViewById(R.id.input_email_edit_txt);
        input_user_name_txt = findViewById(R.id.input_user_name_txt);
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_confirm_password_edit_txt = findViewById(R.id.input_confirm_password_edit_txt);
        input_mobile_edit_txt = findViewById(R.id.input_mobile_edit_txt);
        input_bank_name_txt = findViewById(R.id.input_bank_name_txt);
        input_bank_ifsc_edit_txt = findViewById(R.id.input_bank_ifsc_edit_txt);
        input_bank_holder_name_edit_txt = findViewById(R.id.input_bank_holder_name_edit_txt);
        account_num_edit_txt = findViewById(R.id.account_num_edit_txt);
        signup_btn = findViewById(R.id.signup_btn);
        title_txt = findViewById(R.id.title_txt);
        txtinput_bank_name_txt = findViewById(R.id.txtinput_bank_name_txt);
        txtinput_bank_ifsc_edit_txt = findViewById(R.id.txtinput_bank_ifsc_edit_txt);
        txtinput_bank_holder_name_edit_txt = findViewById(R.id.txtinput_bank_holder_name_edit_txt);
        txtaccount_num_edit_txt = findViewById(R.id.txtaccount_num_edit_txt);
        paytm_edit_txt = findViewById(R.id.paytm_edit_txt);
        tez_edit_txt = findViewById(R.id.tez_edit_txt);
        phonepe_edit_txt = findViewById(R.id.phonepe_edit_txt);
        bhim_edit_txt = findViewById(R.id.bhim_edit_txt);
        airtel_money_edit_txt = findViewById(R.id.airtel_money_edit_txt);
        back_img_btn = findViewById(R.id.back_img_btn);
        textinput_email=findViewById(R.id.textinput_email);
        textinput_address=findViewById(R.id.textinput_address);
        input_address_edit_txt=findViewById(R.id.input_address_edit_txt);

    }

    /**
     * Fills the form from the stored user, calling getUser() once per field. The password fields
     * are left untouched, so callEditProfileApi sends whatever the user types there, possibly
     * nothing. The address input is made visible but is not filled.
     */
    private void setUIForUpdate() {
        input_user_name_txt.setText(UserDetail.getUser().first_name);
        input_mobile_edit_txt.setText(UserDetail.getUser().mobile_no);
        input_bank_name_txt.setText(UserDetail.getUser().bank_name);
        input_bank_ifsc_edit_txt.setText(UserDetail.getUser().bank_ifsc);
        input_bank_holder_name_edit_txt.setText(UserDetail.getUser().ac_holder_name);
        account_num_edit_txt.setText(UserDetail.getUser().ac_no);
        acc_detail_type = UserDetail.getUser().account_type;

        paytm_edit_txt.setText(UserDetail.getUser().paytmno);
        tez_edit_txt.setText(UserDetail.getUser().tezno);
        phonepe_edit_txt.setText(UserDetail.getUser().phonepeno);
        bhim_edit_txt.setText(UserDetail.getUser().bhimno);
        airtel_money_edit_txt.setText(UserDetail.getUser().airtelmoneyno);
        textinput_email.setVisibility(View.VISIBLE);
        input_email_edit_txt.setText(UserDetail.getUser().email);
        textinput_address.setVisibility(View.VISIBLE);

    }

    private void onClickListners() {
        signup_btn.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure, each showing one dialog: empty
     * required fields, a password under six characters, a mismatch, then connectivity. Example:
     * password abc12 with confirm abc13 fails the length check (5 < 6) before the mismatch is ever
     * compared. Only when all of them pass is the progress dialog shown and the request started.
     */
    private void setValidationForSignUp() {
        // Only these four fields are required; bank and wallet fields are not checked here.
        if (input_user_name_txt.getText().toString().isEmpty() || input_password_edit_txt.getText().toString().isEmpty() ||
                input_confirm_password_edit_txt.getText().toString().isEmpty() || input_mobile_edit_txt.getText().toString().isEmpty()) {

            dialogBox(getResources().getString(R.string.fill_all_fields), "Oops!", SignUpActivity.this);

        } else if (input_password_edit_txt.getText().toString().length() < 6) {
            dialogBox("Password must be at least 6 characters.", "Oops!", SignUpActivity.this);

        } else if (!input_password_edit_txt.getText().toString().equals(input_confirm_password_edit_txt.getText().
                toString())) {

            dialogBox(getResources().getString(R.string.password_not_match), "Oops!", SignUpActivity.this);

        } else if(!checkInternetConnection(SignUpActivity.this)){
            dialogBox(getResources().getString(R.string.check_internet_connection), "Oops!", SignUpActivity.this);
        }
         else {
            // The dialog must be shown before the call, because both callbacks in callSignUpApi
            // dismiss progressDialog.
            setProgressforSignup(getResources().getString(R.string.please_wait),SignUpActivity.this);
             callSignUpApi();


        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                onBackPressed();
                break;
            case R.id.signup_btn:
                // Editing bypasses setValidationForSignUp entirely, including the password and
                // connectivity checks.
                if(type.equals("SIGNUP")) {
                    setValidationForSignUp();
                }
                else
                {
                    setProgressforSignup("Loading...",SignUpActivity.this);
                    callEditProfileApi();

                }
                break;
        }
    }


    /**
     * Builds {authCode, pram:{deviceID, firstFormValue:{user_name, account:{userPassword,
     * userConfirmPassword}, user_mobile, bank fields, wallet numbers}}} from the current field
     * text and enqueues the register call. Retrofit on Android delivers the callback on the main
     * thread, so it can touch views and dialogs directly.
     */
    private void callSignUpApi() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("authCode", AUTH_CODE);


            JSONObject pram = new JSONObject();
            pram.put("deviceID", device_id);

            JSONObject firstFormValue = new JSONObject();
            firstFormValue.put("user_name", input_user_name_txt.getText().toString());


            JSONObject account_object = new JSONObject();
            account_object.put("userPassword", input_password_edit_txt.getText().toString());
            account_object.put("userConfirmPassword", input_confirm_password_edit_txt.getText().toString());

            // accumulate on a key that is not yet present stores the value as it is, so account
            // becomes a nested object, not an array.
            firstFormValue.accumulate("account", account_object);


            firstFormValue.put("user_mobile", input_mobile_edit_txt.getText().toString());
            firstFormValue.put("user_bank_name", input_bank_name_txt.getText().toString());
            firstFormValue.put("user_bank_ifsc_code", input_bank_ifsc_edit_txt.getText().toString());
            firstFormValue.put("user_bank_account_name", input_bank_holder_name_edit_txt.getText().toString());
            firstFormValue.put("user_bank_account_no", account_num_edit_txt.getText().toString());


            firstFormValue.put("paytmno", paytm_edit_txt.getText().toString());
            firstFormValue.put("airtelmoney", airtel_money_edit_txt.getText().toString());
            firstFormValue.put("bhimno", bhim_edit_txt.getText().toString());
            firstFormValue.put("tezno", tez_edit_txt.getText().toString());
            firstFormValue.put("phonepeno", phonepe_edit_txt.getText().toString());

            pram.accumulate("firstFormValue", firstFormValue);

            jsonObject.accumulate("pram", pram);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Builds a separate Call only to log its request; the call that is actually sent is
        // created again below from the same body.
        Log.e("testing", "URL IS===SIGNUP" + loginAndSignup.callRegisterApi(body).request().toString());

        loginAndSignup.callRegisterApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit returns a null body for non-2xx responses. obj.get then throws, and the
                // catch shows the connection dialog.
                JsonObject obj = response.body();
                Log.e("testing", "JsonObject===SignUp" + obj);

                try {
                    // An empty err_msg means success. The user id and name are read from the
                    // nested msg object.
                    if(obj.get("err_msg").getAsString().equals("")) {

                        JsonObject jsonObject = obj.getAsJsonObject("msg");
                        UserDetail userDetail = new UserDetail();
                        userDetail.user_id = jsonObject.get("user_id").getAsInt();
                        userDetail.first_name = jsonObject.get("name").getAsString();
                        userDetail.save();
                        // The id is stored twice: in the UserDetail record and, as a string, under
                        // UserId in MyPrefs.
                        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("UserId", jsonObject.get("user_id").getAsString());
                        editor.commit();

                        PreferencesManager.setPreferenceBooleanByKey(SignUpActivity.this, "ISCHECKFORLOGIN", true);
                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                        try {
                            // finishAffinity needs API 16, so on older devices this activity is
                            // not finished and stays beneath MainActivity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears the credential, mobile and bank inputs after MainActivity has
                        // been started; the wallet inputs keep their text.
                        emptyAllFields();
                    }
                        else {
                        // The server text "Please enter username." is shown to the user as a
                        // username-taken message. Any other err_msg is shown word for word, in
                        // both a dialog and a toast.
                        if (obj.get("err_msg").getAsString().equals("Please enter username.")) {
                            dialogBox("Username already taken, chooose different username", "Oops!", SignUpActivity.this);
                        }
                        else {
                            dialogBox(obj.get("err_msg").getAsString(), "Oops!", SignUpActivity.this);
                            Toast.makeText(SignUpActivity.this,obj.get("err_msg").getAsString(),Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogBox("Unable to establish connection with server", "Oops!", SignUpActivity.this);
                }
                // Reached after the success, error and parse-failure branches alike.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                Log.d("testing", "OnFLIUE IS CALLED" + t.getMessage());
            }
        });


    }

    /**
     * Uses the same body shape as callSignUpApi, but adds data_for set to edit_user_profile, puts
     * user_id from the stored user in place of deviceID, and adds user_email and user_address
     * fields.
     */
    private void callEditProfileApi() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("authCode", AUTH_CODE);
            jsonObject.put("data_for","edit_user_profile");


            JSONObject pram = new JSONObject();
            pram.put("user_id", UserDetail.getUser().user_id);

            JSONObject firstFormValue = new JSONObject();
            firstFormValue.put("user_name", input_user_name_txt.getText().toString());


            JSONObject account_object = new JSONObject();
            account_object.put("userPassword", input_password_edit_txt.getText().toString());
            account_object.put("userConfirmPassword", input_confirm_password_edit_txt.getText().toString());

            firstFormValue.accumulate("account", account_object);


            firstFormValue.put("user_mobile", input_mobile_edit_txt.getText().toString());
            firstFormValue.put("user_bank_name", input_bank_name_txt.getText().toString());
            firstFormValue.put("user_bank_ifsc_code", input_bank_ifsc_edit_txt.getText().toString());
            firstFormValue.put("user_bank_account_name", input_bank_holder_name_edit_txt.getText().toString());
            firstFormValue.put("user_bank_account_no", account_num_edit_txt.getText().toString());


            firstFormValue.put("paytmno", paytm_edit_txt.getText().toString());
            // The wallet key here is airtelmoneyno, whereas callSignUpApi sends airtelmoney.
            firstFormValue.put("airtelmoneyno", airtel_money_edit_txt.getText().toString());
            firstFormValue.put("bhimno", bhim_edit_txt.getText().toString());
            firstFormValue.put("tezno", tez_edit_txt.getText().toString());
            firstFormValue.put("phonepeno", phonepe_edit_txt.getText().toString());
            firstFormValue.put("user_email", input_email_edit_txt.getText().toString());
            firstFormValue.put("user_address", input_address_edit_txt.getText().toString());

            pram.accumulate("firstFormValue", firstFormValue);

            jsonObject.accumulate("pram", pram);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // As in callSignUpApi, builds an extra Call only to log its URL.
        Log.d("testing", "URL IS===SIGNUP" + loginAndSignup.callUpdateProfileApi(body).request().url().toString());


        loginAndSignup.callUpdateProfileApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject obj = response.body();
                Log.e("testing", "JsonObject===Update Profile" + obj);
                try {
                    // Success here is judged by call_status equal to the string 1, not by an empty
                    // err_msg as on sign-up. On success, msg is passed back as the result extra
                    // and the activity closes.
                    if (obj.get("call_status").getAsString().equals("1")) {
                        Intent intent=new Intent();
                        intent.putExtra("result",obj.get("msg").getAsString());
                        setResult(RESULT_OK,intent);
                        SignUpActivity.this.finish();
                    }
                    else
                        {
                        if (obj.get("err_msg").getAsString().equals("Please enter username.")) {
                            dialogBox("Username already taken, chooose different username", "Oops!", SignUpActivity.this);
                        }
                        else
                            {
                            dialogBox(obj.get("err_msg").getAsString(), "Oops!", SignUpActivity.this);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogBox("Unable to establish connection with server", "Oops!", SignUpActivity.this);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                Log.d("testing", "OnFLIUE IS CALLED" + t.getMessage());
            }
        });


    }


    /**
     * Resets the credential, mobile and bank inputs to empty strings; the wallet, email and
     * address inputs are left as they are.
     */
    private void emptyAllFields() {
        input_user_name_txt.setText("");
        input_password_edit_txt.setText("");
        input_confirm_password_edit_txt.setText("");
        input_mobile_edit_txt.setText("");
        account_num_edit_txt.setText("");
        input_bank_holder_name_edit_txt.setText("");
        input_bank_ifsc_edit_txt.setText("");
        input_bank_name_txt.setText("");
    }
}
