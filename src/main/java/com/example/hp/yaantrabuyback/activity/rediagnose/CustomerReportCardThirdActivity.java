/*
 * Runs the "Customer Report Card" screen that shows three earlier findings read from a JSON intent
 * extra and collects yes/no answers for hardware checks, storing each answer as "Y" or "N" on
 * reportStore. Answers arrive two ways: taps on paired yes/no buttons handled in onClickListener,
 * and results from four test activities that are started for a result and read back in
 * onActivityResult. Both paths call the same reportStore setters and paint the same button pairs.
 * Eight boolean flags shared by both paths record which required questions have been answered, and
 * each answer repaints next_btn from them. The Next tap needs all eight flags and a chosen scratch
 * level before it opens CustomerReportCardFourthActivity with the same JSON string.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hp.yaantrabuyback.activity.rediagnose.adapter.ScratchAdapter;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.CheckCallingActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ColorActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.HeadphoneActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ProxyActivity;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Activity whose state lives in the bound views, the eight answered flags and reportStore. Nothing
 * here saves or restores that state through savedInstanceState, so the flags start false on each
 * onCreate.
 */
public class CustomerReportCardThirdActivity extends AppCompatActivity {
    @BindView(R.id.txt_damage)
    TextView txt_damage;
    @BindView(R.id.txt_scratch)
    TextView txt_scratch;
    @BindView(R.id.txt_dot_and_patches)
    TextView txt_dot_and_patches;
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.title_head)
    TextView title_head;
    @BindView(R.id.select_scratch_text)
    public TextView select_scratch_text;
    @BindView(R.id.btn_DnP_yes)
    Button btn_DnP_yes;
    @BindView(R.id.btn_DnP_no)
    Button btn_DnP_no;
    @BindView(R.id.btn_gumming_yes)
    Button btn_gumming_yes;
    @BindView(R.id.btn_gumming_no)
    Button btn_gumming_no;
    @BindView(R.id.btn_proximity_sensor_yes)
    Button btn_proximity_sensor_yes;
    @BindView(R.id.btn_proximity_sensor_no)
    Button btn_proximity_sensor_no;
    @BindView(R.id.btn_sim_tray_missing_yes)
    Button btn_sim_tray_missing_yes;
    @BindView(R.id.btn_sim_tray_missing_no)
    Button btn_sim_tray_missing_no;
    @BindView(R.id.btn_GnD_yes)
    Button btn_GnD_yes;
    @BindView(R.id.btn_GnD_no)
    Button btn_GnD_no;
    @BindView(R.id.btn_audio_jack_yes)
    Button btn_audio_jack_yes;
    @BindView(R.id.btn_audio_jack_no)
    Button btn_audio_jack_no;
    @BindView(R.id.btn_hardKey_yes)
    Button btn_hardKey_yes;
    @BindView(R.id.btn_hardKey_no)
    Button btn_hardKey_no;
    @BindView(R.id.btn_check_call_yes)
    Button btn_check_call_yes;
    @BindView(R.id.btn_check_call_no)
    Button btn_check_call_no;
    @BindView(R.id.btn_camera_glass_d_yes)
    Button btn_camera_glass_d_yes;
    @BindView(R.id.btn_camera_glass_d_no)
    Button btn_camera_glass_d_no;
    @BindView(R.id.btn_damage_yes)
    Button btn_damage_yes;
    @BindView(R.id.btn_damage_no)
    Button btn_damage_no;
    /**
     * Labels for the scratch picker rows, built into Stats objects in onCreate, giving three rows
     * in this order.
     */
    String[] scratchOptions = {"No Scratch", "Minor Scratch", "Major Scratch"};
    /**
     * Controls the sheet holding the scratch picker. It is public, is created in onCreate and is
     * passed to ScratchAdapter, so its state can be changed from here and from that adapter.
     */
    public BottomSheetBehavior bottomSheet;
    /**
     * Request codes for the four test activities. They must stay distinct because onActivityResult
     * tells results apart only by comparing requestCode with these values.
     */
    static int colorRequestCode = 11;
    static int proximityRequestCode = 12;
    static int headphoneRequestCode = 13;
    static int callRequestCode = 14;
    /**
     * One flag per required question. Code in this class only ever assigns true, so once a
     * question is answered its flag stays set even if the other button of the pair is tapped
     * later. Audio jack and calling have no flag, so they never take part in the all-answered
     * check.
     */
    boolean dnpChecked, gummingChecked, gndChecked, proximityChecked, hardKeyChecked,
            cameraGlassChecked, simTrayChecked, damageChecked;
    RecyclerView recyclerView;
    /**
     * Receives every answer through its setters; assigned in onCreate from
     * AppSettings.getInstance2() before any click or result can arrive.
     */
    AppSettings reportStore;

    /**
     * One ButterKnife handler for every clickable view, dispatched on the view id. Ids listed here
     * but missing from the switch would do nothing, and a view with a case but not listed here
     * would never reach it.
     */
    @OnClick({R.id._btn_cross, R.id.backBtn, R.id.btn_DnP_no, R.id.btn_DnP_yes, R.id.btn_GnD_no, R.id.btn_GnD_yes,
            R.id.btn_audio_jack, R.id.btn_audio_jack_no, R.id.btn_audio_jack_yes, R.id.btn_camera_glass_d_no,
            R.id.btn_camera_glass_d_yes, R.id.btn_check_call, R.id.btn_check_call_no, R.id.btn_check_call_yes,
            R.id.btn_damage_no, R.id.btn_damage_yes, R.id.btn_gumming_no, R.id.btn_gumming_yes,
            R.id.btn_hardKey_no, R.id.btn_hardKey_yes, R.id.btn_proximity_sensor, R.id.btn_proximity_sensor_no,
            R.id.btn_proximity_sensor_yes, R.id.btn_sim_tray_missing_no, R.id.btn_sim_tray_missing_yes,
            R.id.btn_validate_patch, R.id.next_btn, R.id.select_scratch_text})
    public void onClickListener(View v) {
        // Each yes/no case follows the same steps: set its answered flag when it has one, repaint
        // next_btn from all eight flags, write "Y" or "N" to reportStore, then mark the tapped
        // button selected (cstm_round_btn, white text) and its partner unselected
        // (cstm_radius_gray, black_color_text).
        switch (v.getId()) {

            // Goes through onBackPressed below, so the back arrow and the system back key close
            // the screen the same way.
            case R.id.backBtn:
                onBackPressed();
                break;
            // Tapping the scratch prompt opens the picker sheet; the cross button collapses it
            // again.
            case R.id.select_scratch_text:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id._btn_cross:
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            // Starts the colour test for dots and patches. The yes/no pair is enabled but made
            // unclickable first.
            case R.id.btn_validate_patch:
                btn_DnP_yes.setEnabled(true);
                btn_DnP_no.setEnabled(true);
                // With clickable false, touch taps no longer fire the click handler on these two
                // buttons, so after this point the DnP answer is set by the colour test result in
                // onActivityResult.
                btn_DnP_yes.setClickable(false);
                btn_DnP_no.setClickable(false);
                // The result comes back to onActivityResult under colorRequestCode (11).
                Intent intent1 = new Intent(this, ColorActivity.class);
                startActivityForResult(intent1, colorRequestCode);
                break;
            // For defect questions (DnP, gumming, gap and display, hard key, SIM tray, camera
            // glass, damage) "yes" writes "Y", meaning the defect is present.
            case R.id.btn_DnP_yes:
                dnpChecked = true;
                // Next_btn shows colorPrimary only when all eight flags are true and gray
                // otherwise. For example, with seven questions answered and this one first,
                // dnpChecked becomes true here and the button turns colorPrimary. The button is
                // enabled in both branches; whether Next moves on is decided again in the next_btn
                // case.
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                // Stored as "Y" to record that dots or patches are present.
                reportStore.setSpot("Y");
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Mirror of the yes case: same flag, opposite value, opposite selected button.
            case R.id.btn_DnP_no:
                dnpChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setSpot("N");
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Starts the proximity test; its answer comes back under proximityRequestCode (12).
            // The yes/no pair is enabled but stays clickable, so a tap can still override the test
            // result.
            case R.id.btn_proximity_sensor:
                btn_proximity_sensor_yes.setEnabled(true);
                btn_proximity_sensor_no.setEnabled(true);
                Intent proximity = new Intent(this, ProxyActivity.class);
                startActivityForResult(proximity, proximityRequestCode);
                break;
            // For function checks (proximity, audio jack, calling) the meaning is reversed: "yes"
            // means the part works, so it stores "N" for no issue.
            case R.id.btn_proximity_sensor_yes:
                // Here the store call comes before the flag and the repaint, unlike the other
                // cases. Order does not matter because the repaint reads only the flags.
                reportStore.setProximitySensorIssue("N");
                proximityChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // "No" means the sensor does not work, so the issue is stored as "Y".
            case R.id.btn_proximity_sensor_no:
                proximityChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setProximitySensorIssue("Y");
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Gumming answer; "yes" stores "Y".
            case R.id.btn_gumming_yes:
                gummingChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setGumming("Y");
                btn_gumming_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_gumming_yes.setTextColor(getResources().getColor(R.color.white));
                btn_gumming_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_gumming_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_gumming_no:
                gummingChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setGumming("N");
                btn_gumming_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_gumming_no.setTextColor(getResources().getColor(R.color.white));
                btn_gumming_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_gumming_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Hard key answer; "yes" stores "Y" via setHardKeyMissing.
            case R.id.btn_hardKey_yes:
                hardKeyChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setHardKeyMissing("Y");
                btn_hardKey_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_hardKey_yes.setTextColor(getResources().getColor(R.color.white));
                btn_hardKey_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_hardKey_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_hardKey_no:
                hardKeyChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setHardKeyMissing("N");
                btn_hardKey_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_hardKey_no.setTextColor(getResources().getColor(R.color.white));
                btn_hardKey_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_hardKey_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // SIM tray answer; "yes" stores "Y" via setSimTrayMissing.
            case R.id.btn_sim_tray_missing_yes:
                simTrayChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setSimTrayMissing("Y");
                btn_sim_tray_missing_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_sim_tray_missing_yes.setTextColor(getResources().getColor(R.color.white));
                btn_sim_tray_missing_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_sim_tray_missing_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_sim_tray_missing_no:
                simTrayChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setSimTrayMissing("N");
                btn_sim_tray_missing_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_sim_tray_missing_no.setTextColor(getResources().getColor(R.color.white));
                btn_sim_tray_missing_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_sim_tray_missing_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Gap and display answer; "yes" stores "Y".
            case R.id.btn_GnD_yes:
                gndChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setGapAndDisplay("Y");
                btn_GnD_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_GnD_yes.setTextColor(getResources().getColor(R.color.white));
                btn_GnD_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_GnD_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_GnD_no:
                gndChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setGapAndDisplay("N");
                btn_GnD_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_GnD_no.setTextColor(getResources().getColor(R.color.white));
                btn_GnD_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_GnD_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Camera glass answer; "yes" stores "Y".
            case R.id.btn_camera_glass_d_yes:
                cameraGlassChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setCameraGlassDamage("Y");
                btn_camera_glass_d_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_camera_glass_d_yes.setTextColor(getResources().getColor(R.color.white));
                btn_camera_glass_d_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_camera_glass_d_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_camera_glass_d_no:
                cameraGlassChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setCameraGlassDamage("N");
                btn_camera_glass_d_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_camera_glass_d_no.setTextColor(getResources().getColor(R.color.white));
                btn_camera_glass_d_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_camera_glass_d_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Starts the headphone test; its answer comes back under headphoneRequestCode (13).
            case R.id.btn_audio_jack:
                btn_audio_jack_yes.setEnabled(true);
                btn_audio_jack_no.setEnabled(true);
                Intent intent_headphone = new Intent(this, HeadphoneActivity.class);
                startActivityForResult(intent_headphone, headphoneRequestCode);
                break;
            // No flag is set here, so this answer only repaints next_btn from the other eight
            // flags and cannot change its colour by itself.
            case R.id.btn_audio_jack_yes:
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                // Working jack: stores "N", replacing the default also set in onCreate.
                reportStore.setAudioJackIssue("N");
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Failed jack: stores "Y" for an audio jack issue.
            case R.id.btn_audio_jack_no:
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setAudioJackIssue("Y");
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Damage answer; "yes" stores "Y".
            case R.id.btn_damage_yes:
                damageChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setDamage("Y");
                btn_damage_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_damage_yes.setTextColor(getResources().getColor(R.color.white));
                btn_damage_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_damage_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_damage_no:
                damageChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setDamage("N");
                btn_damage_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_damage_no.setTextColor(getResources().getColor(R.color.white));
                btn_damage_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_damage_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Starts the calling test; its answer comes back under callRequestCode (14).
            case R.id.btn_check_call:
                btn_check_call_yes.setEnabled(true);
                btn_check_call_no.setEnabled(true);
                Intent intent_callingSettings = new Intent(this, CheckCallingActivity.class);
                startActivityForResult(intent_callingSettings, callRequestCode);
                break;
            // Like the audio jack pair, this sets no flag; "yes" means calls work and stores "N".
            case R.id.btn_check_call_yes:
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setCallingIssue("N");
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // "No" means calls fail and stores "Y".
            case R.id.btn_check_call_no:
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setCallingIssue("Y");
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Next goes forward only when all eight flags are true. With any flag false it just
            // repaints gray, so a tap on the enabled gray button does nothing else.
            case R.id.next_btn:
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                    // No scratch level chosen yet: open the picker instead of moving on
                    if (select_scratch_text.getText().toString().equals("Select Scratch")) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        // The answers are not put into the intent; they stay on reportStore, and
                        // only the incoming JSON string is passed along.
                        Intent intent = new Intent(CustomerReportCardThirdActivity.this, CustomerReportCardFourthActivity.class);
                        // Forwards the same extra under the same key, unchanged. If this screen
                        // got no such extra, getStringExtra returns null and null is forwarded.
                        intent.putExtra("customerReportDataJson", getIntent().getStringExtra("customerReportDataJson"));
                        startActivity(intent);
                    }
                } else {
                    // Reached when at least one of the eight questions is unanswered.
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind and the findViewById calls, because all the views come
        // from this layout.
        setContentView(R.layout.diagnose_support_third_layout);
        // reportStore is fetched and given its defaults before binding, so it is ready before any
        // click or activity result can reach the handlers.
        reportStore = AppSettings.getInstance2();
        // Calling and audio jack are not required answers: they count as working until answered.
        reportStore.setCallingIssue("N");
        reportStore.setAudioJackIssue("N");
        ButterKnife.bind(this);
        // Swaps the shared header from the logo to the text title for this screen.
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Customer Report Card");
        // Looked up by hand rather than bound, then given a vertical list layout for the scratch
        // options.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        View bottomSheetView = findViewById(R.id.bottom_sheet);
        // from() takes the sheet view; the coordinatorLayout variable is looked up but not used
        // afterwards.
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        // Both callbacks are empty, so sliding or state changes of the sheet trigger nothing here.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float v) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int i) {

            }

        });
        // Builds one Stats row per scratch option: label from scratchOptions, empty proof type and
        // count 0, giving three rows.
        ArrayList<Stats> arrayList = new ArrayList<>();
        for (int i = 0; i < scratchOptions.length; i++) {
            Stats stats = new Stats();
            stats.setLabel(scratchOptions[i]);
            stats.setProofType("");
            stats.setCount(0);
            arrayList.add(stats);
        }
        // The adapter gets this activity, the rows, the sheet behavior and the prompt view's id.
        ScratchAdapter scratchAdapter = new ScratchAdapter(CustomerReportCardThirdActivity.this, arrayList, bottomSheet, R.id.select_scratch_text);
        recyclerView.setAdapter(scratchAdapter);
        // Fills the three summary labels from the JSON extra. Any exception, including a missing
        // key or text that is not a JSON array, is caught and ignored; labels not yet set keep
        // their layout text.
        try {
            // The extra must hold a JSON array of objects, each with Damage, Scratch and
            // DotPatches string fields.
            JSONArray allArr = new JSONArray(getIntent().getStringExtra("customerReportDataJson"));


            // Each iteration overwrites the same three labels, so with several objects the last
            // one's values are shown. An empty array leaves all three labels unchanged.
            for (int i = 0; i < allArr.length(); i++) {
                JSONObject jsonObject = allArr.getJSONObject(i);
                // For example, Damage "Yes" gives "1. Damage ? : Yes" with "Yes" drawn in colour
                // 4091e0 once Html.fromHtml turns the font tag into a span. Values are pasted into
                // the HTML as they are, so markup inside them is rendered too.
                String damageHtml = "1. Damage ? : <font color='#4091e0'>" + jsonObject.getString("Damage") + "</font>";
                txt_damage.setText(Html.fromHtml(damageHtml), TextView.BufferType.SPANNABLE);
                String scratchHtml = "2. Scratch ? : <font color='#4091e0'>" + jsonObject.getString("Scratch") + "</font>";
                txt_scratch.setText(Html.fromHtml(scratchHtml), TextView.BufferType.SPANNABLE);
                String dotPatchesHtml = "3. Dot and Patches ? : <font color='#4091e0'>" + jsonObject.getString("DotPatches") + "</font>";
                txt_dot_and_patches.setText(Html.fromHtml(dotPatchesHtml), TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The super call runs the usual back handling, which already finishes this activity; finish()
     * is then called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the four test activities by request code. Only RESULT_OK is handled, so a cancelled
     * test leaves flags, stored answers and buttons as they were. Each test returns a "result"
     * string extra compared against "Pass".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Colour test result. Either outcome marks DnP as answered, matching a tap on btn_DnP_yes
        // or btn_DnP_no. A passed test means no dots or patches, so it is the "No" answer.
        if (requestCode == colorRequestCode && resultCode == Activity.RESULT_OK) {
            // Any result other than exactly "Pass" counts as dots or patches found and takes the
            // same path as tapping btn_DnP_yes.
            if (!data.getStringExtra("result").equals("Pass")) {
                dnpChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                // Failed colour test: stores "Y", selects the yes button and greys the no button.
                reportStore.setSpot("Y");
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.black_color_text));
            } else {
                dnpChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                // Passed colour test: stores "N", selects the no button and greys the yes button.
                reportStore.setSpot("N");
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.black_color_text));
            }
        }

        // Proximity result, mapped like the buttons: "Pass" selects the yes button and stores "N";
        // anything else selects no and stores "Y". Either way proximityChecked becomes true.
        if (requestCode == proximityRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("result").equals("Pass")) {
                reportStore.setProximitySensorIssue("N");
                proximityChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.black_color_text));
            } else {
                // A failed or unknown result still marks the question answered, so Next can turn
                // colorPrimary after a failed test.
                proximityChecked = true;
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setProximitySensorIssue("Y");
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.black_color_text));
            }
        }

        // Headphone result: "Pass" stores no audio jack issue ("N") and selects yes; anything else
        // stores "Y" and selects no. As with the buttons, no flag is set.
        if (requestCode == headphoneRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("result").equals("Pass")) {
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setAudioJackIssue("N");
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.black_color_text));
            } else {
                // Repaints from the eight flags even though this answer adds none, keeping
                // next_btn's colour current.
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setAudioJackIssue("Y");
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.black_color_text));
            }
        }

        // Calling result, handled like the headphone result: "Pass" stores "N" and selects yes,
        // anything else stores "Y" and selects no, with no flag set.
        if (requestCode == callRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("result").equals("Pass")) {
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                reportStore.setCallingIssue("N");
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.black_color_text));
            } else {
                if (proximityChecked && gummingChecked && gndChecked && hardKeyChecked && cameraGlassChecked && simTrayChecked && damageChecked && dnpChecked) {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                } else {
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    next_btn.setEnabled(true);
                }
                // Failed call test: records a calling issue, replacing the "N" default from
                // onCreate.
                reportStore.setCallingIssue("Y");
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.black_color_text));
            }
        }

    }
}
