/*
 * Shared base for the app's screens: subclasses inherit a full-screen loading dialog, a
 * connectivity check, dial and chat intents, logout, a credit-balance request and two kinds of
 * message dialog. The loading dialog lives in the public progressDialog field.
 * setProgressforSignup replaces it on each call, and both the result dialog and subclass callbacks
 * dismiss it, so a caller shows it before starting any path that dismisses it. callNetBalanceApi
 * posts a JSON body through the LoginAndSignup client and caches the returned balance in
 * preferences under NETBALANCE, and setNetBalance renders that cached text. onCreate fills
 * device_id from the device's ANDROID_ID, so a subclass sees it only after calling super.onCreate.
 */
package com.app.hm_play_online;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.adapter.GameNumberAdapter;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.api.LoginAndSignup;
import com.app.hm_play_online.datamodel.BazarNewsData;
import com.app.hm_play_online.datamodel.GameBazar;
import com.app.hm_play_online.datamodel.GameBox;
import com.app.hm_play_online.datamodel.PlayedGame;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.helper.PreferencesManager;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    public Dialog progressDialog;
    /**
     * Put under authCode by callNetBalanceApi and by ForgotPasswordActivity; the balance log line
     * masks this exact text, so the mask only works while the value appears verbatim in the JSON
     * string.
     */
    public String AUTH_CODE = "YOUR_AUTH_CODE";
    public String AUTH_KEY = "YOUR_AUTH_CODE";
    /**
     * Assigned inside callNetBalanceApi on each call; ForgotPasswordActivity declares its own
     * field of the same name, which hides this one in that class.
     */
    LoginAndSignup loginAndSignup;
    public String device_id="";
    /**
     * Kept as a field so the OK listener, attached before the dialog is created, can reach the
     * dialog when clicked; each call of messageAlertDialogBoxSubmit overwrites it.
     */
    AlertDialog alert_dialog_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per activity instance; before this runs device_id still holds its initial
        // value.
        device_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds a new dialog on every call and stores it in progressDialog, so later dismiss calls
     * reach only the newest one.
     */
    public void setProgressforSignup(String message, Context context) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot close it; it stays until code calls dismiss, as the subclass callbacks and
        // messageAlertDialogBoxSubmit do.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressbar_loading);
        TextView textMessage = progressDialog.findViewById(R.id.textMessage);
        AVLoadingIndicatorView progressbar = progressDialog.findViewById(R.id.progressbar);
        textMessage.setText(message);
        progressDialog.show();
        // The window settings are applied once the dialog is shown: a transparent background,
        // centered gravity and MATCH_PARENT size make the overlay span the whole screen.
        Window window = progressDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Queries this activity's connectivity service; it returns false when there is no active
     * network at all, and otherwise whatever isConnected reports.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }



    public void callPhoneIntent() {
        // ACTION_DIAL only fills the dialer with the number from the phone_num_without_nine_one
        // resource; the user still places the call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.phone_num_without_nine_one)));
        startActivity(intent);
    }


    public void openWhatsapp(String msgSend) {
        String rawText;
        PackageManager pm = this.getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);
        try {
            // The message is URL-encoded as UTF-8 into the text parameter so that spaces and
            // symbols survive in the link; an encoding failure lands in the catch and nothing
            // opens.
            rawText = "https://api.whatsapp.com/send?phone=910000000000&text="+ URLEncoder.encode(msgSend, "UTF-8");

            // Pinned to the com.whatsapp package: if no activity in that package resolves the
            // intent, resolveActivity returns null and the method does nothing, with no message to
            // the user.
            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(rawText));

            if (waIntent.resolveActivity(pm) != null) {
                startActivity(waIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first; Cancel leaves every stored value untouched, and the dialog
     * cannot be dismissed any other way because it is non-cancelable.
     */
    public void logoutApp(final Context context) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
        builder2.setMessage(getResources().getString(R.string.logout_app))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        try {
                            // Steps run in order: an exception in any of them skips the rest,
                            // including the move to LoginActivity, though the dialog is still
                            // cancelled below.
                            PreferencesManager.setPreferenceBooleanByKey(context,"ISCHECKFORLOGIN",false);
                            PreferencesManager.setPreferenceByKey(context,"NETBALANCE","0");
                            new Delete().from(UserDetail.class).execute();

                            GameBox.deleteAllGameBox();
                            GameBazar.deleteBazar();
                            PlayedGame.deletePlayedGame();
                            BazarNewsData.deleteBazarNewsData();
                            // MyPrefs is cleared with apply, which writes asynchronously, so the
                            // clear may still be pending when the login screen starts.
                            SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.clear();
                            editor.apply();

                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so pressing back on the login screen
                            // does not return to it.
                            finish();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert12 = builder2.create();
        alert12.show();
    }

    /**
     * Requests the user's credit with data_for get_user_credit and the stored user's id. Retrofit
     * on Android delivers the callbacks on the main thread, so writing to balance_txt inside
     * onResponse is allowed.
     */
    public void callNetBalanceApi(final Context context, final TextView balance_txt) {
        loginAndSignup = ApiUtils.getLoginAndSignup();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authCode", AUTH_CODE);
            jsonObject.put("data_for", "get_user_credit");
            // If reading the stored user throws, the catch logs it, user_id stays out of the JSON
            // and the request is still sent with the remaining fields.
            jsonObject.put("user_id", UserDetail.getUser().user_id);

            // keep the auth code out of the log
            Log.e("testing", "NETBALNCE JSON====="+jsonObject.toString().replace(AUTH_CODE, "***"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON text is sent as-is under an explicit UTF-8 JSON media type rather than through
        // a converter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        loginAndSignup.getNetBalanceApi(body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body comes from an HTTP error status or an empty reply; forwarding it to
                // onFailure makes it end the same way as a network failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                JsonObject jsonObjectNetBalance = response.body();
                Log.d("testing", "jsonObjectNetBalance==" + jsonObjectNetBalance.toString());

                if (jsonObjectNetBalance.get("call_status").getAsString().equals("1")) {
                    try {
                        // An absent or JSON-null msg stores 0, so {"call_status":"1","msg":null}
                        // stores "0" and the view then shows "Rs 0".
                        if(jsonObjectNetBalance.get("msg") == null || jsonObjectNetBalance.get("msg").isJsonNull())
                        {
                            PreferencesManager.setPreferenceByKey(context, "NETBALANCE", "0");
                        }else {
                            // msg carries the balance as text: "250" is stored as-is and later
                            // shown as "Rs 250".
                            PreferencesManager.setPreferenceByKey(context, "NETBALANCE", jsonObjectNetBalance.get("msg").getAsString());
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }




                }

                // This runs for every response that reaches this point, so the view shows whatever
                // is cached after the call. On network failure or an HTTP error the view is not
                // touched.
                setNetBalance(PreferencesManager.getPreferenceByKey(context, "NETBALANCE"), balance_txt);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                e.printStackTrace();

            }
        });
    }

    /**
     * Prefixes "Rs " to the text with no number formatting; a null value shows as "Rs null"
     * because string concatenation does not throw, so the catch runs only when setText itself
     * throws.
     */
    public void setNetBalance(String netBalance, TextView balance_txt) {
        try {
            balance_txt.setText("Rs " + netBalance);
        }
        catch (Exception e)
        {
            balance_txt.setText("Rs 0");
        }
    }


    /**
     * Shows a custom result dialog. A status of "failed" gives the red ERROR header and any other
     * value gives the green SUCCESS header. Its OK button, back or a touch outside also dismisses
     * the loading dialog, so callers leave progressDialog open until then. After showing, it passes "completesubmitgame"
     * to gameNumberAdapter.setList on the UI thread, and a null adapter ends in the catch.
     */
    public void messageAlertDialogBoxSubmit(final Context activity, String message, String status, final GameNumberAdapter gameNumberAdapter) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_dialog_box_custom, null);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);

        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
        TextView ok_txt = dialogView.findViewById(R.id.ok_txt);
        ImageView error_img_btn = dialogView.findViewById(R.id.error_img_btn);
        ImageView done_img_btn = dialogView.findViewById(R.id.done_img_btn);
        TextView done_nd_error = dialogView.findViewById(R.id.done_nd_error_txt);
        RelativeLayout dialogRelative = dialogView.findViewById(R.id.relative_layout_dialog);
        LinearLayout headerLayout = dialogView.findViewById(R.id.linear_layout_header);
        // status must be non-null because equals is called on it; the comparison is
        // case-sensitive, so "Failed" gets the SUCCESS header.
        if (status.equals("failed")) {
            done_nd_error.setText("ERROR");
            msg_txt.setText(message);
            error_img_btn.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_red));
            done_nd_error.setTextColor(activity.getResources().getColor(R.color.light_red));
            done_img_btn.setVisibility(View.GONE);
        } else {
            done_nd_error.setText("SUCCESS");
            done_nd_error.setTextColor(activity.getResources().getColor(R.color.light_green));
            msg_txt.setText(message);
            headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_green));
            error_img_btn.setVisibility(View.GONE);
            done_img_btn.setVisibility(View.VISIBLE);
        }
        // The listener reads alert_dialog_new at click time, after the create call below has
        // assigned it, so attaching it before the dialog exists works.
        ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Wrapped because progressDialog may be null on a screen that never showed it;
                    // the failure is only logged, and the result dialog still closes.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alert_dialog_new.dismiss();
            }
        });
        alert_dialog_new = alertDialog.create();
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again despite the
        // builder setting, so back and outside touches go to the cancel listener below, not to the
        // OK handler.
        alert_dialog_new.setCanceledOnTouchOutside(true);
        alert_dialog_new.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alert_dialog_new.show();
        // runOnUiThread runs the task at once when already on the main thread, so the adapter
        // update happens right after the dialog is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    gameNumberAdapter.setList("completesubmitgame");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * type becomes the title. The dialog is non-cancelable, so only its Ok button closes it, and
     * show() returns at once, so the caller's next steps run while it is still up.
     */
    public void dialogBox(final String message, String type, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(type);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
