/*
 * Displays the activity_how layout and adds no behaviour beyond standard activity setup.
 */
package com.app.hm_play_online;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class how extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how);
    }
}
