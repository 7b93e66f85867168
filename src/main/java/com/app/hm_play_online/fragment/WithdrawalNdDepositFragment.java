/*
 * Shows a form for submitting a deposit or withdrawal request and posts it to the server.
 * onCreateView binds the views, gets the API client, wires the click handlers and fills in
 * defaults, in that order. Tapping the payment-method or transaction-type field opens a
 * single-choice list dialog, and the chosen row is written into the field at once. For transaction
 * type, the choice also sets a one-letter code. Submit shows MainActivity's progress dialog and
 * sends the form as JSON, and the response callback shows a result dialog and dismisses the
 * progress.
 */
package com.app.hm_play_online.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hm_play_online.MainActivity;
import com.app.hm_play_online.R;
import com.app.hm_play_online.api.ApiUtils;
import com.app.hm_play_online.api.LoginAndSignup;
import com.app.hm_play_online.datamodel.UserDetail;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalNdDepositFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound in viewByID; setUI and onClickListner dereference these, so viewByID must run first.
     */
    EditText input_paymentmethod, input_transaction, input_usename, input_availablebalance, input_points;
    Button submit_btn;
    View rootView;
    AlertDialog alert_dialog_new;
    /**
     * Index 0 is the default that setUI writes into the field, and the chosen label itself is sent
     * as payment_method.
     */
    String[] payment_methods = {"Bank Transfer", "Paytm", "Airtel Money", "Bhim", "Tez", "PhonePe"};
    String[] transaction_type = {"Deposit", "Withdraw"};
    /**
     * Shared by both dialogs: it holds the row last tapped in either list and is used to pre-check
     * the next dialog opened.
     */
    int pos = 0;

    LoginAndSignup loginAndSignup;
    /**
     * "D" for Deposit or "W" for Withdraw, sent as transaction_type; setUI sets "D" to match the
     * default label.
     */
    String transaction_type_str;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before viewByID, which setUI and onClickListner rely on.
        rootView = inflater.inflate(R.layout.withdrawal_deposit_fragment, container, false);
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        onClickListner();
        setUI();
        return rootView;
    }

    private void setUI() {
        input_usename.setText(UserDetail.getUser().first_name);
        input_paymentmethod.setText(payment_methods[0]);

        // When the header text is not "0", the characters after the first three are parsed as an
        // int and only the part above 1000 is shown: "1500" gives 500, while "1000" or "800" give
        // 0. When the header is "0", the field keeps its layout text.
        if (!MainActivity.balance_txt_nav_header.getText().toString().equalsIgnoreCase("0")) {
            int temp = Integer.parseInt(MainActivity.balance_txt_nav_header.getText().toString().substring(3));
            if (temp == 1000)
                input_availablebalance.setText("0");
            else if (temp > 1000)
                input_availablebalance.setText(String.valueOf(temp - 1000));
            else
                input_availablebalance.setText("0");
        }

        if (!MainActivity.balance_txt_nav_header.getText().toString().equalsIgnoreCase("0")) {
            int temp = Integer.parseInt(MainActivity.balance_txt_nav_header.getText().toString().substring(3));

            if (temp == 1000)
                input_availablebalance.setText("0");
            else if (temp > 1000)
                input_availablebalance.setText(String.valueOf(temp - 1000));
            else
                input_availablebalance.setText("0");
        }
        // A single space, which is sent as points if the user leaves the field untouched.
        input_points.setText(" ");
        transaction_type_str = "D";
        input_transaction.setText(transaction_type[0]);
    }

    /**
     * Username and balance fields get no handler, so only these three views reach onClick.
     */
    private void onClickListner() {
        input_paymentmethod.setOnClickListener(this);
        input_transaction.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    private void viewByID() {
        input_paymentmethod = rootView.findViewById(R.id.input_paymentmethod);
        input_transaction = rootView.findViewById(R.id.input_transaction);
        input_usename = rootView.findViewById(R.id.input_usename);
        input_availablebalance = rootView.findViewById(R.id.input_availablebalance);
        input_points = rootView.findViewById(R.id.input_points);
        submit_btn = rootView.findViewById(R.id.submit_btn);
    }

    /**
     * type "Payment" shows the payment list, and any other value shows the transaction list. A tap
     * applies the choice to the form immediately, while OK and Cancel only close the dialog, so
     * Cancel does not undo a tap.
     */
    public void dialogBoxForRadioBtn(Context context, final String type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_radio_btn_dialog, null);
        // The back key cannot dismiss the dialog, but setCanceledOnTouchOutside below still lets a
        // tap outside close it.
        builder.setCancelable(false);
        builder.setView(dialogView);

        TextView title_txt = dialogView.findViewById(R.id.title_type);
        ListView listview = dialogView.findViewById(R.id.listview);
        TextView cancel_btn_txt = dialogView.findViewById(R.id.cancel_btn_txt);
        TextView ok_btn_txt = dialogView.findViewById(R.id.ok_btn_txt);
        final ArrayAdapter adapter;
        if (type.equals("Payment")) {
            title_txt.setText("Payment Method");
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, payment_methods);
        } else {
            title_txt.setText("Transaction Type");
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, transaction_type);
        }

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Recorded before the branch, so the index carries over to whichever dialog opens
                // next.
                pos = i;
                if (type.equals("Payment")) {

                    input_paymentmethod.setText(payment_methods[i]);
                } else {
                    // Compares against the label, so the code stays correct if the array order
                    // changes.
                    if (transaction_type[i].equals("Deposit")) {
                        transaction_type_str = "D";
                    } else {
                        transaction_type_str = "W";

                    }
                    input_transaction.setText(transaction_type[i]);
                }
            }
        });

        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Pre-checks the row in pos, which marks the current choice when the same dialog is
        // reopened.
        listview.setItemChecked(pos, true);
        ok_btn_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog_new.cancel();
            }
        });

        cancel_btn_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog_new.cancel();
            }
        });

        // The button handlers read alert_dialog_new only when clicked, so assigning it here, after
        // they are set, is in time.
        alert_dialog_new = builder.create();
        alert_dialog_new.setCanceledOnTouchOutside(true);
        alert_dialog_new.show();
        // Width of 650 pixels with wrapping height, applied to the window after show().
        alert_dialog_new.getWindow().setLayout(650, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.input_paymentmethod:
                dialogBoxForRadioBtn(getActivity(), "Payment");
                break;
            case R.id.input_transaction:
                dialogBoxForRadioBtn(getActivity(), "Transaction");
                break;
            // The progress dialog shown here is dismissed in both the onResponse and onFailure
            // callbacks.
            case R.id.submit_btn:
                Log.e("testing", "input_paymentmethod=" + input_paymentmethod.getText().toString());
                Log.d("testing", "transaction_type_str==" + transaction_type_str);
                Log.d("testing", "transaction_type_str==" + input_points.getText().toString());

                ((MainActivity) getActivity()).setProgressforSignup("Loading", getActivity());
                callDepositAndWithdrawalApi();
        }
    }

    /**
     * Sends {authCode, data_for, pram: {user_id, firstFormValue: {transaction_type,
     * payment_method, points}}}. accumulate on a key not yet present acts like put. If a put
     * throws, the trace is printed and the partly built object is still sent.
     */
    private void callDepositAndWithdrawalApi() {
        JSONObject object = new JSONObject();
        try {
            object.put("authCode", ((MainActivity) getActivity()).AUTH_CODE);
            object.put("data_for", "transaction_request_submit");
            JSONObject pram = new JSONObject();
            pram.put("user_id", UserDetail.getUser().user_id);
            JSONObject firstFormValue = new JSONObject();
            firstFormValue.put("transaction_type", transaction_type_str);
            firstFormValue.put("payment_method", input_paymentmethod.getText().toString());
            firstFormValue.put("points", input_points.getText().toString());
            pram.accumulate("firstFormValue", firstFormValue);

            object.accumulate("pram", pram);

            // the auth code is left out of the log
            Log.e("testing", "Update JSon IS==" + pram.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        object.toString());
        // The request goes through callUpdateProfileApi with this body; enqueue runs it
        // asynchronously and Retrofit delivers the callbacks on the Android main thread.
        Call<JsonObject> depositCall = loginAndSignup.callUpdateProfileApi(body);
        depositCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On a non-2xx response body() is null, so the first get throws and the catch
                // shows the generic message.
                JsonObject object = response.body();
                Log.e("testing", "JsonObject===WI Profile" + object);
                try {
                    // call_status "1" shows msg under "Success", and any other value shows
                    // err_msg. If a field or the body (an HTTP error) is absent, the catch below
                    // shows the generic message.
                    // The progress dialog is dismissed after either path.
                    if (object.get("call_status").getAsString().equals("1")) {
                        ((MainActivity) getActivity()).dialogBox(object.get("msg").getAsString(), "Success", getActivity());
                    } else
                        ((MainActivity) getActivity()).dialogBox(object.get("err_msg").getAsString(), "Oops!", getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((MainActivity) getActivity()).dialogBox("Unable to establish connection with server", "Oops!", getActivity());
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure only dismisses the progress dialog; no message
                // is shown to the user.
                t.printStackTrace();
                ((MainActivity) getActivity()).progressDialog.dismiss();
                Log.d("testing", "OnFLIUE IS CALLED" + t.getMessage());
            }
        });

    }
}
