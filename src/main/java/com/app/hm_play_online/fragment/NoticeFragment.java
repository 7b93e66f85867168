/*
 * Shows a single notice text fetched from AppConstant.NOTICE_URL. MainActivity's shared progress
 * dialog is shown before the request, and each response or failure path that runs while the
 * fragment is attached dismisses it. On resume it hides MainActivity's call and WhatsApp buttons.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {

    View rootView;
    TextView game_notice_txt;

    AllGameRelatedApi allGameRelatedApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_notice, container, false);
        viewByID();
        // The client must be set before callNoticeApi uses it.
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((MainActivity) getActivity()).setProgressforSignup(getResources().getString(R.string.please_wait), getActivity());
        callNoticeApi();
        return rootView;
    }

    private void viewByID() {
        game_notice_txt = rootView.findViewById(R.id.game_notice_txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onClickHomeScreenItem(Context mContext, int position,String value) {
        // Opens SingleGameActivity with no extras.
        startActivity(new Intent(getActivity(), SingleGameActivity.class));
    }

    @Override
    public void onClickOnGameNumber(Context mContext, int position, String value,String sliderId) {

    }


    public void callNoticeApi() {
        // The reply is read as a JSON object whose "message" field holds the text to show.
        allGameRelatedApi.callNoticeApi(AppConstant.NOTICE_URL).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // After the user left this screen, the next one owns the shared progressDialog.
                if (!isAdded()) {
                    return;
                }
                // A null body or a missing "message" field throws into the catch, which still
                // dismisses the dialog. Every path below dismisses it.
                try {
                    final JsonObject jsonObject = response.body();
                    // jsonObject is final so the Runnable can capture it; the text is set on the
                    // activity's UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            game_notice_txt.setText(jsonObject.get("message").getAsString());
                        }
                    });
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing", "Exception=====Notic" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Detached fragments leave the dialog to the current screen.
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // Hides both floating buttons; HomeFragment and PlayGameBtnFragment set them back to
        // visible on resume.
        super.onResume();
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
