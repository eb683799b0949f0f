/*
 * Steps the root view's background through the colours array, one colour per tap. Only after the
 * last colour does it reveal the two answer buttons that report the result. The count in shown is
 * the only state: it indexes the colour on screen and decides when the answers appear.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Colour test for dots and patches on the display: the screen is filled with each colour in turn
 * (tap to go on), then the executive says whether the display was clean. Returns "result" =
 * "Pass" for a clean display, "Fail" otherwise.
 */
public class ColorActivity extends AppCompatActivity {
    /**
     * The order of display. The check uses colours.length, so adding or removing a colour changes
     * how many taps come before the answer buttons.
     */
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};
    /**
     * Index of the colour on screen; it starts at 0 with colours[0] set in onCreate. With 5
     * colours, taps 1 to 4 show green, blue, white and black, and the fifth tap makes it 5 and
     * shows the answers.
     */
    int shown;
    View root;
    TextView message;
    Button passButton, failButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_module_layout);
        root = findViewById(R.id.test_root);
        message = (TextView) findViewById(R.id.txt_message);
        passButton = (Button) findViewById(R.id.btn_pass);
        failButton = (Button) findViewById(R.id.btn_fail);
        passButton.setText("No dots or patches");
        failButton.setText("Dots or patches seen");
        // Hidden at first so that no answer can be given while colours are still being shown.
        passButton.setVisibility(View.GONE);
        failButton.setVisibility(View.GONE);
        message.setText("Look for dots and patches on each colour. Tap the screen for the next colour.");
        root.setBackgroundColor(colours[0]);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown++;
                // Taps after the last colour keep raising shown and re-enter the else branch,
                // which only sets the same white screen and buttons again.
                if (shown < colours.length) {
                    root.setBackgroundColor(colours[shown]);
                } else {
                    // Every colour has been seen: only now can the executive answer.
                    root.setBackgroundColor(Color.WHITE);
                    message.setText("Did the display show any dots or patches?");
                    passButton.setVisibility(View.VISIBLE);
                    failButton.setVisibility(View.VISIBLE);
                }
            }
        });
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(ColorActivity.this, "Pass");
            }
        });
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(ColorActivity.this, "Fail");
            }
        });
    }
}
