/*
 * Resets every copy of the health score before the adapter is attached, so binding counts from
 * zero for this run.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.StatusAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.model.AppSettings;

import yaantra.phoneCash.app.R;

/**
 * Results of the device test that just ended (AppConstants.testResults, filled by the automatic
 * runs and by the manual checks), with the health score that StatusAdapter counts from the passed
 * rows and writes while it binds them. Next goes on to the condition questions.
 */
public class StatusActivity extends AppCompatActivity {

    /**
     * Static because StatusAdapter writes the score into it while binding.
     */
    public static TextView healthScoreView;
    public RecyclerView statusList;
    public Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity);

        // Assigned before the adapter is set, so binding writes into this screen's view and not
        // one from an earlier instance.
        healthScoreView = (TextView) findViewById(R.id.health_score);
        // A run without a single pass keeps this score; a passed row sets it while binding.
        healthScoreView.setText("Health Score 0");
        // Both the static copy and the session copy are cleared, so a previous run's score does
        // not carry over.
        AppConstants.healthScore = 0;
        AppSettings.getInstance2().setHealthScore(0);

        statusList = (RecyclerView) findViewById(R.id.status_list);
        statusList.setLayoutManager(new LinearLayoutManager(this));
        // The list then scrolls with its enclosing layout instead of handling flings by itself.
        statusList.setNestedScrollingEnabled(false);
        statusList.setAdapter(new StatusAdapter(this, AppConstants.testResults));

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so back from the questions returns to the results.
                startActivity(new Intent(StatusActivity.this, DeviceConditionFirstActivity.class));
            }
        });
    }
}
