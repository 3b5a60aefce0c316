/*
 * Activity that shows activity_collapsable_answer_layout and turns on the action bar's up button;
 * the bottom navigation view is looked up but given no listener.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;

public class CollapsableAnswerLayout extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapsable_answer_layout);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // getSupportActionBar returns null when the theme provides no action bar, hence the check
        // before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }
}
