/*
 * Inflates the deposit_fragment layout and binds its five numbered text views and four
 * account-detail text views to fields. Nothing here sets their text or attaches listeners, so what
 * they show comes from the layout or from code that reaches these fields.
 */
package com.app.hm_play_online.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hm_play_online.R;

public class DepositFragment extends Fragment {


    View rootView;

    TextView txt_one;
    TextView txt_two;
    TextView txt_three;
    TextView txt_four;
    TextView txt_five;

    TextView ac_holder_name;
    TextView ac_no_txt;
    TextView ifsc_code_txt;
    TextView bank_name_txt;

    public DepositFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deposit_fragment, container, false);
        viewByID();

        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through rootView; an id
     * missing from the layout leaves the matching field null.
     */
    private void viewByID() {
        txt_one = rootView.findViewById(R.id.txt_one);
        txt_two = rootView.findViewById(R.id.txt_two);
        txt_three = rootView.findViewById(R.id.txt_three);
        txt_four = rootView.findViewById(R.id.txt_four);
        txt_five = rootView.findViewById(R.id.txt_five);

        ac_holder_name = rootView.findViewById(R.id.ac_holder_name);
        ac_no_txt = rootView.findViewById(R.id.ac_no_txt);
        ifsc_code_txt = rootView.findViewById(R.id.ifsc_code_txt);
        bank_name_txt = rootView.findViewById(R.id.bank_name_txt);
    }

}
