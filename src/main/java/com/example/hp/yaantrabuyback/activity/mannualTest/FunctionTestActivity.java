/*
 * Hosts one CheckStore fragment: onCreate inflates a layout with a fragment_activity container and
 * adds the fragment to it.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.hp.yaantrabuyback.fragment.CheckStore;

import yaantra.phoneCash.app.R;

public class FunctionTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_activity);

        FragmentTransaction fragmetransaction = getSupportFragmentManager().beginTransaction();

        fragmetransaction.add(R.id.fragment_activity, new CheckStore());
        // commit() only schedules the transaction, so the fragment attaches after onCreate returns
        // rather than at this line.
        fragmetransaction.commit();
    }
}
