/*
 * Shows the forgot-password form. onCreateView inflates the layout, binds the mobile-number field
 * and the login link, then registers this fragment as the link's click listener. Tapping the link
 * hands control to the host activity's back handling; the mobile number is bound but never read
 * here.
 */
package com.app.hm_play_online.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hm_play_online.R;

public class ForgotPassword extends Fragment implements View.OnClickListener {

    View rootView;

    EditText mobile_num_edit_txt;
    TextView login_txt;

    public ForgotPassword() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forget_password_layout, container, false);
        // viewByID has to come first, because onClickListner dereferences login_txt.
        viewByID();
        onClickListner();

        return rootView;
    }

    private void onClickListner() {
        login_txt.setOnClickListener(this);
    }


    private void viewByID() {
        mobile_num_edit_txt = rootView.findViewById(R.id.input_mobilenum_edit_txt);
        login_txt = rootView.findViewById(R.id.login_txt);

    }


    @Override
    public void onClick(View view) {
        // Only the login link is registered with this listener, so any other id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.login_txt:
                getActivity().onBackPressed();
                break;


        }
    }
}
