/*
 * Shows one block of server-supplied HTML, either the game rates or the how-to-play details,
 * chosen by the "FRAGMENTTYPE" argument. onCreateView opens the host MainActivity's progress
 * dialog, then calls one of two request methods. Each method posts a JSON body with the host's
 * AUTH_CODE and a data_for key to the same callMarketNewsApi endpoint, and on a good reply renders
 * msg.note into game_rate_txt_view. Both callbacks return early if the fragment is no longer
 * added; otherwise they dismiss the dialog whether or not the text changed. onResume hides the
 * host's call and WhatsApp buttons.
 */
package com.app.hm_play_online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.SingleGameActivity;
import com.app.hm_play_online.api.AllGameRelatedApi;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A home-screen item click opens SingleGameActivity with no extras; game-number clicks are
 * ignored.
 */
public class GameListFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {


    View rootView;


    TextView game_rate_txt_view;


    AllGameRelatedApi allGameRelatedApi;

    public GameListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_list, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((MainActivity) getActivity()).setProgressforSignup(getActivity().getResources().getString(R.string.please_wait), getActivity());
        // The same screen shows either the game rates or the how-to-play text
        if (getArguments().getString("FRAGMENTTYPE").equals("GAMERATE")) {
            callGameRateApi();
        } else {
            callHowPlayApi();
        }

        return rootView;
    }


    private void onClickLIstner() {
    }


    private void viewByID() {
        game_rate_txt_view = rootView.findViewById(R.id.game_rate_txt_view);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int gameModeNO, String gameName) {
        startActivity(new Intent(getActivity(), SingleGameActivity.class));


    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast or the button access can throw if the host is not a MainActivity or its buttons
        // are not set; the exception is only printed.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int gameModeNO, String gameName, String gameNumber) {

    }

    /**
     * Posts {"authCode": AUTH_CODE, "data_for": "freegamepost"} as UTF-8 JSON. If building the
     * object fails, the error is printed and the request still goes out with the keys added so
     * far.
     */
    private void callGameRateApi() {
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            data_obj.put("data_for", "freegamepost");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());

        allGameRelatedApi.callMarketNewsApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment is detached; returning here keeps
                // getActivity() and the views from being touched at that point.
                if (!isAdded()) {
                    return;
                }
                JsonObject jsonObject = response.body();
                // Only call_status "1" replaces the text. Any other status, or a null body (an
                // HTTP error), keeps the current text but still closes the progress dialog.
                if (jsonObject != null && jsonObject.get("call_status").getAsString().equals("1")) {
                    JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                    // Html.fromHtml with a mode flag exists only from Android N (API 24); older
                    // versions fall back to the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        game_rate_txt_view.setText(Html.fromHtml(msgObject.get("note").getAsString(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        game_rate_txt_view.setText(Html.fromHtml(msgObject.get("note").getAsString()));
                    }

                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The stack trace is printed even when the fragment is gone, because only the
                // dialog dismissal needs the host.
                t.printStackTrace();
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as callGameRateApi with data_for "get_how_to_play_details". Both write into the
     * same text view, and onCreateView starts only one of them per view.
     */
    private void callHowPlayApi() {
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            data_obj.put("data_for", "get_how_to_play_details");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_obj.toString());

        allGameRelatedApi.callMarketNewsApi(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) {
                    return;
                }
                JsonObject jsonObject = response.body();
                // As with the game-rate reply, only call_status "1" replaces the text, and the
                // dialog is dismissed either way.
                if (jsonObject != null && jsonObject.get("call_status").getAsString().equals("1")) {
                    JsonObject msgObject = jsonObject.get("msg").getAsJsonObject();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        game_rate_txt_view.setText(Html.fromHtml(msgObject.get("note").getAsString(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        game_rate_txt_view.setText(Html.fromHtml(msgObject.get("note").getAsString()));
                    }

                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }
}
