/*
 * Builds a grid of plain boxes at runtime inside the layout's touch_grid and puts one touch
 * listener on the grid. Every down or move event passes its point to markBoxAt, which marks the
 * box under it and counts it. When every box is counted, or skip is tapped, finishWithResult sends
 * the result once through BuybackUtil.finishWithResult.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks the touch screen: the screen is covered with boxes and each one turns green when a
 * finger passes over it. All boxes touched gives "touchPass"; skip gives "touchSkip"; back gives
 * RESULT_CANCELED.
 */
public class TouchActivity extends AppCompatActivity {
    /**
     * ROWS * COLUMNS = 40 boxes must all be marked for a pass; changing either constant changes
     * both the grid built in onCreate and the finish count in markBoxAt.
     */
    static final int ROWS = 8;
    static final int COLUMNS = 5;

    public LinearLayout touchGrid;
    public TextView skipButton;
    /**
     * Number of distinct boxes marked; it reaches at most ROWS * COLUMNS because a box is counted
     * only the first time.
     */
    int touchedCount;
    /**
     * Guards against a second result: after the fortieth box, further move events still reach the
     * count check, and skip can be tapped afterwards.
     */
    boolean resultSent;

    View.OnTouchListener gridTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                markBoxAt(event.getX(), event.getY());
            }
            // Returning true consumes the down event, which is what makes the grid receive the
            // following move events of the same gesture.
            return true;
        }
    };

    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult("touchSkip");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity);
        touchGrid = (LinearLayout) findViewById(R.id.touch_grid);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(skipClickListener);

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the grid's height equally among the 8 rows; the boxes
            // below do the same with width inside each row.
            touchGrid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < COLUMNS; c++) {
                View box = new View(this);
                box.setBackgroundColor(0xFFBDBDBD);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // A 1-pixel margin separates boxes; a point landing in a margin matches no box and
                // marks nothing.
                params.setMargins(1, 1, 1, 1);
                row.addView(box, params);
            }
        }
        touchGrid.setOnTouchListener(gridTouchListener);
    }

    /**
     * x and y are relative to the grid. The box under them turns green once; the last one ends
     * the test.
     */
    void markBoxAt(float x, float y) {
        for (int r = 0; r < touchGrid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) touchGrid.getChildAt(r);
            // Row bounds are in the grid's coordinates, the same space as the event's y.
            if (y < row.getTop() || y >= row.getBottom()) {
                continue;
            }
            for (int c = 0; c < row.getChildCount(); c++) {
                View box = row.getChildAt(c);
                // isActivated doubles as the already-counted flag, so repeated passes over a box
                // leave touchedCount unchanged.
                if (x >= box.getLeft() && x < box.getRight() && !box.isActivated()) {
                    box.setActivated(true);
                    box.setBackgroundColor(0xFF2E7D32);
                    touchedCount++;
                }
            }
        }
        if (touchedCount == ROWS * COLUMNS) {
            finishWithResult("touchPass");
        }
    }

    void finishWithResult(String result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        BuybackUtil.finishWithResult(this, result);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
