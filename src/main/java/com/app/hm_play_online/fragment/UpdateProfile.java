/*
 * Shows the stored user's profile (mobile number, bank account details and payment numbers) and
 * refreshes it from the server. onCreateView sends a profile request when online, and onResume
 * fills the views from the local UserDetail row, so stored data shows before any reply arrives. A
 * "1" reply replaces the stored user and saves the credit into preferences, and the screen is then
 * redrawn. The edit link opens SignUpActivity in update mode; an OK result shows its message and
 * requests the profile again.
 */
package com.app.hm_play_online.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.SignUpActivity;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.api.LoginAndSignup;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles only the edit link's click, and reads every displayed value through
 * UserDetail.getUser().
 */
public class UpdateProfile extends Fragment implements View.OnClickListener{
    LoginAndSignup my_profile_api;
    View rootView;
    TextView edit_profile_txt,acc_holder_name_txt, account_num_txt,bank_ifsc_code_txt,bank_name_txt,mobile_num_txt,gmail_txt,paytm_txt,tez_txt,phone_pe_txt,airtel_money_txt,bhim_txt,account_number_txt;
    RelativeLayout relative_layout_profile;
    TextView bank_balance_txt;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.update_profile,container,false);
        viewByID();
        onClickLIstner();
        ((MainActivity)getActivity()).appname_txt.setText(getResources().getString(R.string.profile));

        // Offline, a toast is shown and no request is sent, so the screen keeps what onResume drew
        // from the stored user.
        if(((MainActivity)getActivity()).checkInternetConnection(getActivity())) {
            ((MainActivity)getActivity()).setProgressforSignup("Loading",getActivity());
            callGetMyProfileApi();

        }else {
            Toast.makeText(getActivity(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }
    /**
     * Each field is drawn as a black label, two line breaks and then the stored value, parsed by
     * Html.fromHtml. gmail_txt receives first_name, which the profile reply fills from "username".
     */
    private void setUI(){

          mobile_num_txt.setText("Mobile No: "+UserDetail.getUser().mobile_no);
          account_number_txt.setText(Html.fromHtml("<font color=#000000>Account No:</font>" + "<br>" + "<br>"+UserDetail.getUser().ac_no));
          gmail_txt.setText(UserDetail.getUser().first_name);

        bank_name_txt.setText(Html.fromHtml("<font color=#000000>Bank Name:</font>" + "<br>" + "<br>"+UserDetail.getUser().bank_name));
        bank_ifsc_code_txt.setText(Html.fromHtml("<font color=#000000>IFSC Code:</font>" + "<br>" + "<br>"+UserDetail.getUser().bank_ifsc));
        acc_holder_name_txt.setText(Html.fromHtml("<font color=#000000>Account Holder Name:</font>" + "<br>" + "<br>"+UserDetail.getUser().ac_holder_name));
        paytm_txt.setText(Html.fromHtml("<font color=#000000>Paytm:</font>" + "<br>" + "<br>"+UserDetail.getUser().paytmno));
        tez_txt.setText(Html.fromHtml("<font color=#000000>Tez:</font>" + "<br>" + "<br>"+UserDetail.getUser().tezno));
        phone_pe_txt.setText(Html.fromHtml("<font color=#000000>PhonePe:</font>" + "<br>" + "<br>"+UserDetail.getUser().phonepeno));
        bhim_txt.setText(Html.fromHtml("<font color=#000000>Bhim:</font>" + "<br>" + "<br>"+UserDetail.getUser().bhimno));
        airtel_money_txt.setText(Html.fromHtml("<font color=#000000>Airtel Money:</font>" + "<br>" + "<br>"+UserDetail.getUser().airtelmoneyno));

    }

    private void onClickLIstner() {
        edit_profile_txt.setOnClickListener(this);
    }

    private void viewByID() {
        edit_profile_txt=rootView.findViewById(R.id.edit_profile_txt);
        acc_holder_name_txt=rootView.findViewById(R.id.acc_holder_name_txt);
        account_num_txt=rootView.findViewById(R.id.account_num_txt);
        bank_ifsc_code_txt=rootView.findViewById(R.id.ifsc_code_txt);
        bank_name_txt=rootView.findViewById(R.id.bank_name_txt);
        mobile_num_txt=rootView.findViewById(R.id.mobile_num_txt);
        gmail_txt=rootView.findViewById(R.id.gmail_txt);
        paytm_txt=rootView.findViewById(R.id.paytm_txt);
        tez_txt=rootView.findViewById(R.id.tez_txt);
        phone_pe_txt=rootView.findViewById(R.id.phone_pe_txt);
        airtel_money_txt=rootView.findViewById(R.id.airtel_money_txt);
        bhim_txt=rootView.findViewById(R.id.bhim_txt);
        account_number_txt=rootView.findViewById(R.id.account_number_txt);
        relative_layout_profile=rootView.findViewById(R.id.relative_layout_profile);

        bank_balance_txt=rootView.findViewById(R.id.bank_balance_txt);


    }


    @Override
    public void onClick(View v) {

        // The "TYPE" extra "UPDATEPROFILE" opens the sign-up screen in update mode.
        if(v.getId()==R.id.edit_profile_txt){
            Intent intent=new Intent(getActivity(),SignUpActivity.class);
            intent.putExtra("TYPE","UPDATEPROFILE");
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent,1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while filling the views is printed instead of ending the resume.
        try {
            setUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // With RESULT_OK the result intent is expected to carry a "result" string, which is shown
        // under the title "Success".
        if(requestCode==1&&resultCode==Activity.RESULT_OK){
            String stringExtra = data.getStringExtra("result");
            ((MainActivity)getActivity()).dialogBox(stringExtra,"Success",getActivity());
            // Fetched again so that the edited values replace the stored user and are redrawn.
            callGetMyProfileApi();
        }
    }
    /**
     * Builds {"authCode": ..., "pram": {"type": "a", "user_id": ...}}; a build error is printed
     * and the partial object is still sent.
     */
    public void callGetMyProfileApi() {
        my_profile_api= ApiUtils.getLoginAndSignup();

        JSONObject data_obj=new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            JSONObject getprofile_obj =new JSONObject();
            getprofile_obj.put("type", "a");
            getprofile_obj.put("user_id", UserDetail.getUser().user_id);
            data_obj.accumulate("pram",getprofile_obj );

            Log.e("testing","getprofile_obj JSon IS=="+getprofile_obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());

        my_profile_api.getUserProfileApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call,Response<JsonObject> response) {
                // A reply after detach is dropped, because getActivity() and the views are no
                // longer usable.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    // A missing body is handled like a network failure: the dialog is closed and a
                    // connection-error toast is shown.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                JsonObject jsonObject=response.body();
                Log.d("testing","jsonObject_myprofile"+jsonObject.toString());

                try {
                    // Any missing key or wrong type in this block jumps to the outer catch, which
                    // logs and skips the save; the dialog is still dismissed below.
                    String call_status=jsonObject.get("call_status").getAsString();
                    if(call_status.equals("1")){
                        JsonObject jsonObject_data=jsonObject.get("msg").getAsJsonObject();

                        UserDetail userDetail=new UserDetail();
                        Log.d("testing","jsonObject_data=="+jsonObject_data);
                        // The server id is read as an int and becomes the user_id used in the next
                        // profile and history requests.
                        userDetail.user_id=jsonObject_data.get("id").getAsInt();
                        userDetail.first_name=jsonObject_data.get("username").getAsString();

                        // mobile may be absent or null in the response
                        try {
                            userDetail.mobile_no=jsonObject_data.get("mobile").getAsString();
                        }catch (Exception e){

                        }
                        userDetail.bank_name=jsonObject_data.get("bankname").getAsString();
                        userDetail.bank_ifsc=jsonObject_data.get("ifsc").getAsString();
                        userDetail.ac_no=jsonObject_data.get("acno").getAsString();
                        userDetail.ac_holder_name=jsonObject_data.get("acname").getAsString();
                        userDetail.paytmno=jsonObject_data.get("paytmno").getAsString();
                        userDetail.airtelmoneyno=jsonObject_data.get("airtelmoneyno").getAsString();
                        userDetail.phonepeno=jsonObject_data.get("phonepeno").getAsString();
                        userDetail.bhimno=jsonObject_data.get("bhimno").getAsString();
                        userDetail.tezno=jsonObject_data.get("tezno").getAsString();
                        // The reply's email is not read; "NA" is stored in its place.
                        userDetail.email="NA";



                        // The stored user is replaced only by a complete profile, so a non-"1"
                        // reply or a parse error keeps it. save() must come before setUI(),
                        // which reads the user back through UserDetail.getUser().
                        new Delete().from(UserDetail.class).execute();
                        userDetail.save();
                        try {
                            // Kept in its own try so that a missing "credit" only skips the
                            // balance text and does not stop setUI. The value is stored under
                            // NETBALANCE and then read back for display.
                            PreferencesManager.setPreferenceByKey(getActivity(),"NETBALANCE",jsonObject_data.get("credit").getAsString());
                            bank_balance_txt.setText(PreferencesManager.getPreferenceByKey(getActivity(),"NETBALANCE"));


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        setUI();

                    }
                }catch (Exception e){
                    Log.d("testing","Exception IS==="+e.getMessage());
                }

                ((MainActivity)getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                Log.e("testing","onFailure Called====="+t.getMessage());
                // The log lines run before the detach check, so a failure is recorded even after
                // the screen is gone.
                if (!isAdded()) {
                    return;
                }
                ((MainActivity)getActivity()).progressDialog.dismiss();
                Toast.makeText(getActivity(),getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
            }
        });

    }



}
