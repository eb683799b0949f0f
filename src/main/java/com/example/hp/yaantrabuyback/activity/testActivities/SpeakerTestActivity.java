/*
 * Runs a hearing check: onCreate raises media volume to its maximum, draws a random beep count and
 * schedules that many beeps through playBeeps. The submit, replay and skip buttons then decide the
 * outcome. beepCount and toneGenerator are shared by the beep runnables and the submit check.
 * onDestroy clears the queued beeps before releasing the generator.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks the speaker: it plays one to four beeps at full media volume and asks how many were
 * heard. The right number gives "speakerPass", a wrong one "speakerFail", skip "skipSpeaker";
 * back gives RESULT_CANCELED.
 */
public class SpeakerTestActivity extends AppCompatActivity {
    /**
     * Each beep lasts 250 ms and beeps start 700 ms apart, leaving 450 ms of silence between them
     * so they can be counted.
     */
    static final int BEEP_MILLIS = 250;
    static final int BEEP_GAP_MILLIS = 700;

    public EditText answerText;
    public Button submitButton;
    public TextView replayButton;
    public TextView skipButton;
    /**
     * Set once in onCreate and never redrawn, so replay repeats the same number the answer is
     * checked against.
     */
    int beepCount;
    /**
     * Stays null when creation fails, in which case the scheduled beeps play nothing.
     */
    ToneGenerator toneGenerator;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_test_activity);
        answerText = (EditText) findViewById(R.id.speaker_answer);
        submitButton = (Button) findViewById(R.id.btn_submit);
        replayButton = (TextView) findViewById(R.id.replay_btn);
        skipButton = (TextView) findViewById(R.id.skip_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed and compared as text: with beepCount 3, "3" and " 3 "
                // pass, but "03" or "3.0" fail.
                String answer = answerText.getText().toString().trim();
                if (answer.isEmpty()) {
                    Toast.makeText(SpeakerTestActivity.this, "Enter the number of beeps", Toast.LENGTH_SHORT).show();
                    return;
                }
                BuybackUtil.finishWithResult(SpeakerTestActivity.this, answer.equals(String.valueOf(beepCount)) ? "speakerPass" : "speakerFail");
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBeeps();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.finishWithResult(SpeakerTestActivity.this, "skipSpeaker");
            }
        });

        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Flag 0 changes the volume without showing the system volume panel, and onDestroy
            // leaves that level in place.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        } catch (Exception e) {
            // No tone can be played; the user hears nothing and answers accordingly.
        }
        // nextInt(4) yields 0 to 3, so the count is 1 to 4.
        beepCount = 1 + new Random().nextInt(4);
        playBeeps();
    }

    void playBeeps() {
        // Clearing pending beeps first means a replay during a sequence restarts it rather than
        // overlapping two.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < beepCount; i++) {
            // Beep i starts at 500 + i * 700 ms, so three beeps start at 500, 1200 and 1900 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toneGenerator != null) {
                        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
                    }
                }
            }, 500 + i * BEEP_GAP_MILLIS);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued beeps are removed before the generator is released, so none can run against a
        // released generator; nulling it also makes any late runnable skip.
        handler.removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
