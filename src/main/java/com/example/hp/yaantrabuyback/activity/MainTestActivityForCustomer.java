/*
 * Runs a fixed sequence of device hardware checks and lists each outcome as a row in a
 * RecyclerView backed by the shared AppConstants.testResults list. onCreate calls startChecks,
 * which tries to switch Wifi and Bluetooth on, stores whether that worked in AppSettings, and then
 * chains the Wifi, Bluetooth and GPS checks through delayed Handler posts. The GPS step opens the
 * front camera check activity. From then on, onActivityResult matches each request code, appends a
 * row through addTestResult and launches the next check activity: front camera, back camera with
 * flashlight, battery, touch, then speaker. The speaker and vibration steps end in
 * finishAndShowStatus, which sets issue flags in AppSettings, opens StatusActivity and finishes
 * this activity.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.hp.yaantrabuyback.Adapter.TestAdapter;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.callback.BooleanCallback;
import com.example.hp.yaantrabuyback.activity.testActivities.BackCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.BluetoothCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.ChargerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.CheckingBatteryActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FingerPrintActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FrontCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.LocationActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.NetworkCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.SpeakerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.TouchActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.VolumeUpDownActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.WifiCheckingActivity;
import com.example.hp.yaantrabuyback.model.Notifier;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class MainTestActivityForCustomer extends AppCompatActivity {
    public ImageButton backButton;
    /**
     * The list view, header image and adapter are static so that the static addTestResult can
     * reach them. They stay null until startChecks binds them, so no check may record a result
     * before startChecks has run.
     */
    public static RecyclerView testList;
    public static ImageView testImage;
    /**
     * Appends a new row on every call with no check for duplicates, so running a check twice shows
     * two rows. status is 1 for pass and 0 for fail or skip. The drawable id goes into the icon
     * field and the status into the count field.
     */
    public static ArrayList<Stats> addTestResult(String testtype,int resource,int status) {
        // The new row is added to the shared list the adapter was built over, so
        // notifyDataSetChanged is enough to show it. A null testAdapter here means startChecks has
        // not run yet, and the call throws.
        Stats test=new Stats();
        test.setCount(status);
        test.setIcon(resource);
        test.setLabel(testtype);
        AppConstants.testResults.add(test);
        testAdapter.notifyDataSetChanged();
        return AppConstants.testResults;
    }
    /**
     * Created in startChecks over AppConstants.testResults. Every later row goes through
     * addTestResult, which notifies this adapter.
     */
    public static TestAdapter testAdapter;
    /**
     * Only the branch for versions before Android M uses this field. It holds the opened camera
     * between turnOnFlashlight and turnOffFlashlight so that the second method can stop the
     * preview and release it.
     */
    Camera camera;

    private Camera.Parameters cameraParameters;
    /**
     * Assigned in onCreate before startChecks runs. startChecks writes the Wifi and Bluetooth
     * flags here, checkWifi and checkBluetooth read them back, and finishAndShowStatus sets the
     * issue flags.
     */
    AppSettings resultStore;

    /**
     * Each check activity is launched with its own code, and onActivityResult uses that code to
     * decide which check has just returned. The values must stay distinct, because the branches
     * there are separate if blocks rather than an else-if chain.
     */
    int wifiRequestCode=415;
    int bluetoothRequestCode=416;
    int locationRequestCode=417;
    int networkRequestCode=419;
    int frontCameraRequestCode=420;
    int backCameraRequestCode=421;
    int touchRequestCode=422;
    int speakerRequestCode=423;
    int chargerRequestCode=425;
    int fingerprintRequestCode=426;
    int volumeRequestCode=427;
    int batteryRequestCode=429;

    @Override
    public void onBackPressed() {
        // The system back key and the on-screen back button both end up here, so the AppSettings
        // singleton decides what back does during the checks.
        resultStore.handleBackPress();
    }
    /**
     * Turns the flashlight on and reports whether that worked.
     */
    public String turnOnFlashlight(final String s) {
       // On Android M and later, the torch is switched on through CameraManager with no camera
       // object held open. Older versions open camera 0, set torch mode and start a preview, which
       // keeps the light on until turnOffFlashlight releases the camera. Any exception on either
       // path returns "flashLightFail" and not "flashLightPass".
       String result = "";
       try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    // The torch is tried on the first listed camera only. An empty id list throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into
                    // "flashLightFail".
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                } else {
                    camera = Camera.open(0);
                    cameraParameters = camera.getParameters();
                    cameraParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParameters);
                    camera.startPreview();
                }
               result = "flashLightPass";
            } catch (Exception e) {
                e.printStackTrace();
                result = "flashLightFail";
            }
       return result;
    }
    /**
     * Second link of the timed chain. It records the Bluetooth flag that startChecks or the
     * broadcast callback left in AppSettings, then moves on to GPS 1000 ms later.
     */
    void checkBluetooth(final Activity activity){
        testImage.setBackgroundResource(R.drawable.bluetooth_white);
        // The flag is read when this method runs, so a Bluetooth state report that arrives later
        // does not change this row.
        addTestResult("Bluetooth",  R.drawable.bluetooth_color, resultStore.isBluetoothOn()?1:0);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedAfterBluetooth(activity);
            }
        }, 1000);
    }
    void proceedAfterBluetooth(Activity activity){
        checkGps();
    }
    /**
     * Blocks the calling thread for the given time. In onActivityResult that is the main thread,
     * so the next check activity starts only after AppConstants.testDelayMillis. Interruption and
     * any other exception are swallowed, so the pause can end early.
     */
    void sleepMillis(int millis){
        try {
            Thread.sleep(millis);
        }
        catch (Exception e){
            //exception is okay
        }
    }
    /**
     * First link of the timed chain started by startChecks. It records the Wifi flag stored there
     * and schedules checkBluetooth 1000 ms later on the main thread's Handler.
     */
    void checkWifi(final Activity activity){
        testImage.setBackgroundResource(R.drawable.wifi_white);
        addTestResult("Wifi",R.drawable.wifi_color,resultStore.isWifiOn()?1:0);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBluetooth(activity);
            }
        }, 1000);
    }

    /**
     * When this is true, onResume runs the GPS check again. Nothing in this activity sets it to
     * true.
     */
    boolean gpsPending=false;
    /**
     * Reads whether the GPS provider is enabled at this moment and records 1 or 0. It then waits
     * 2000 ms before handing over to FrontCamActivity. After that, onActivityResult drives the
     * rest of the sequence.
     */
    public void checkGps(){
        testImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);
        addTestResult("GPS",
                R.drawable.gps_color,
                ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)?1:0);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent =new Intent(MainTestActivityForCustomer.this,FrontCamActivity.class);
                startActivityForResult(intent,frontCameraRequestCode);
            }
        }, 2000);

    }

    /**
     * The status comes from hasVibrator alone, so a device that has a vibrator always passes. The
     * 2000 ms vibration runs while finishAndShowStatus waits its own 2000 ms before leaving this
     * screen.
     */
    public void checkVibration() {
        final Vibrator vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrate.hasVibrator()) {
            vibrate.vibrate(2000);
            testImage.setBackgroundResource(R.drawable.vibrate_white);
        }
        addTestResult("Vibration",   R.drawable.vibration_color, vibrate.hasVibrator()?1:0);
        finishAndShowStatus();
    }
    /**
     * Routes the on-screen back button through onBackPressed, so it behaves the same as the system
     * back key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };
    /**
     * Must run after setContentView and after resultStore is assigned, because it binds the views
     * and writes the Wifi and Bluetooth flags before it starts the checks.
     */
    public void startChecks(){
        backButton = (ImageButton)findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        testList = (RecyclerView) findViewById(R.id.list_test);
        testList.setLayoutManager(new LinearLayoutManager(this));

        testImage= (ImageView)findViewById(R.id.test_image);
        // The adapter wraps the shared list itself and is not given a copy. Rows already in
        // AppConstants.testResults stay visible, because the list is not cleared here.
        testAdapter=new TestAdapter(this, AppConstants.testResults);
        testList.setAdapter(testAdapter);
        testAdapter.notifyDataSetChanged();
        try {
            WifiManager wifi = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            boolean enabling = false;
            if (!wifi.isWifiEnabled()){
                // setWifiEnabled is only asked for when Wifi is off. When Wifi is already on,
                // enabling stays false and the isWifiEnabled term below supplies the true result.
                enabling = wifi.setWifiEnabled(true);
            }
            // The result is stored as the opted-out flag, and checkWifi later reads that flag as
            // the Wifi result. On Android, enabling Wifi is asynchronous, so an accepted enable
            // request counts as working Wifi while it still reads as off.
            resultStore.setWifiOn(enabling || wifi.isWifiEnabled()?true:false);
        }
        catch (Exception e){
            resultStore.setWifiOn(false);
            BuybackUtil.logDebugText("TAG ","WIFI enabling get exception " + e.toString());
        }

        try {
            // A null default adapter means the device has no Bluetooth, so the check is stored as
            // failed and no enable request is made.
            BluetoothAdapter myBluetooth = BluetoothAdapter.getDefaultAdapter();
            if (myBluetooth == null) {
                resultStore.setBluetoothOn(false);
            }
            else {
                // This is true once the enable request is accepted (or Bluetooth is on already).
                // The callback below may overwrite it with the reported state. checkBluetooth
                // reads it about 1000 ms after checkWifi, so that is the time Bluetooth gets to
                // come up.
                resultStore.setBluetoothOn(myBluetooth.enable());
                try {
                    // Any Bluetooth state change that BluetoothBroadCastReceiver reports
                    // afterwards replaces the stored flag. Only a report that comes before
                    // checkBluetooth runs affects the recorded row.
                    BluetoothBroadCastReceiver.setCallback(new BooleanCallback() {
                        @Override
                        public void onResult(boolean bluetoothOn) {
                            BuybackUtil.logDebugFlag("TAG ", bluetoothOn);
                            resultStore.setBluetoothOn(bluetoothOn);
                        }
                    });
                } catch (Exception e) {
                    resultStore.setBluetoothOn(false);
                    BuybackUtil.logDebugText("TAG ","Bluetooth enabling get exception " + e.toString());
                }
            }
        }
        catch (Exception e){
            resultStore.setBluetoothOn(false);
            BuybackUtil.logDebugText("TAG ","Bluetooth enabling get exception " + e.toString());
        }
        // This starts the timed chain. With t=0 here, the Wifi row is added at once, the Bluetooth
        // row at about 1000 ms, the GPS row at about 2000 ms, and FrontCamActivity opens at about
        // 4000 ms.
        checkWifi(this);
        BuybackUtil.logDebugText("TAG "," WifiChecking ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below handles one request code. On RESULT_OK it reads the "result" extra,
        // adds a row and starts the next check. A result string no branch matches adds no row and
        // starts nothing, so the sequence stops there. RESULT_CANCELED passes the request code and
        // that check's activity class to BuybackUtil.confirmTerminate.
        super.onActivityResult(requestCode, resultCode, data);

            // Both recognised Wifi results lead to the Bluetooth check activity and differ only in
            // the recorded status.
            if (requestCode == wifiRequestCode) {

                if (resultCode == RESULT_OK) {

                    testImage.setBackgroundResource(R.drawable.wifi_white);
                    // Every RESULT_OK branch calls equals on this value directly, so a check
                    // activity must return a non-null "result" extra in its data intent.
                    String result=data.getStringExtra("result");
                    if(result.equals("WiFiPass")){
                        addTestResult("Wifi",R.drawable.wifi_color,1);
                        Intent intent =new Intent(this, BluetoothCheckingActivity.class);
                        startActivityForResult(intent,bluetoothRequestCode);
                    }
                    else if(result.equals("WiFiFail")){
                        addTestResult("Wifi",R.drawable.wifi_color,0);
                        Intent intent =new Intent(this, BluetoothCheckingActivity.class);
                        startActivityForResult(intent,bluetoothRequestCode);
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,wifiRequestCode, WifiCheckingActivity.class);
                }
            }
            if (requestCode == bluetoothRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.bluetooth_white);
                    String result=data.getStringExtra("result");
                    // Here the pause comes before the result is matched, so it applies even when
                    // the string matches neither branch.
                    sleepMillis(AppConstants.testDelayMillis);
                    if(result.equals("BluetoothPass")){
                        addTestResult("Bluetooth",R.drawable.bluetooth_color,1);
                        Intent intent =new Intent(this, LocationActivity.class);
                        startActivityForResult(intent,locationRequestCode);
                    }
                    else if(result.equals("BluetoothFail")){
                        addTestResult("Bluetooth",R.drawable.bluetooth_color,0);
                        Intent intent =new Intent(this, LocationActivity.class);
                        startActivityForResult(intent,locationRequestCode);
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,bluetoothRequestCode, BluetoothCheckingActivity.class);
                }

            }
            // Both location outcomes record a "GPS" row, the same label the timed checkGps step
            // uses, and then open the network check after the shared delay.
            if (requestCode == locationRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);
                    String result=data.getStringExtra("result");
                    if(result.equals("locationPass")){
                        addTestResult("GPS",R.drawable.gps_color,1);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,NetworkCheckingActivity.class);
                        startActivityForResult(intent,networkRequestCode);
                    }
                    else if(result.equals("locationFail")){
                        addTestResult("GPS",R.drawable.gps_color,0);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,NetworkCheckingActivity.class);
                        startActivityForResult(intent,networkRequestCode);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,locationRequestCode, LocationActivity.class);
                }
            }
            if (requestCode == networkRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.network_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("networkPass")){
                        // Both messages go to the same Notifier instance. The pass and fail
                        // branches differ only in the logged text and the recorded status.
                        Notifier core=new Notifier();
                        core.setTitle("Mobile Network");
                        core.log("Mobile Network Found");
                        addTestResult("Network",R.drawable.network_color,1);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,FrontCamActivity.class);
                        startActivityForResult(intent,frontCameraRequestCode);
                    }
                    else if(result.equals("networkFail")){
                        Notifier core=new Notifier();
                        core.setTitle("Mobile Network");
                        core.log("Mobile Network Not Found");
                        addTestResult("Network",R.drawable.network_color,0);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,FrontCamActivity.class);
                        startActivityForResult(intent,frontCameraRequestCode);
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,networkRequestCode, NetworkCheckingActivity.class);
                }
            }

            // "frontCameraNotChecking" moves on to the back camera without adding a row, while the
            // other two strings record 0 or 1 first.
            if (requestCode == frontCameraRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.fromt_camera_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("frontCameraNotAvailable")){
                        addTestResult("Front Camera",R.drawable.front_camera_color,0);
                        Intent intent =new Intent(this,BackCamActivity.class);
                        startActivityForResult(intent,backCameraRequestCode);
                    }
                    else if(result.equals("frontCameraAvailable")){
                        addTestResult("Front Camera",R.drawable.front_camera_color,1);
                        Intent intent =new Intent(this,BackCamActivity.class);
                        startActivityForResult(intent,backCameraRequestCode);
                    }
                    else  if(result.equals("frontCameraNotChecking")){
                        Intent intent =new Intent(this,BackCamActivity.class);
                        startActivityForResult(intent,backCameraRequestCode);
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,frontCameraRequestCode, FrontCamActivity.class);
                }
            }

            // Either recognised back camera result also runs the flashlight check right away. The
            // matching turnOffFlashlight call and the battery check are posted for later, so the
            // light stays on for the delay.
            if (requestCode == backCameraRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.flash_light);

                    String result=data.getStringExtra("result");
                    if(result.equals("backNotCameraAvailable")){
                        addTestResult(
                                "Back Camera",R.drawable.back_camera_color,0);
                        testImage.setBackgroundResource(R.drawable.flash_light);
                        // The returned string is compared with "flashLightPass" exactly, so any
                        // other string, including "flashLightFail", records 0.
                        if(turnOnFlashlight("").equals("flashLightPass")){

                            addTestResult("Flashlight",R.drawable.flashlight_color,1);
                        }else {

                            addTestResult("Flashlight",R.drawable.flashlight_color,0);
                        }

                        final Handler handler = new Handler();
                        // When the back camera is not available, the light stays on for 1000 ms
                        // before it is switched off and the battery check opens.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If turnOffFlashlight or the launch throws, the exception is
                                // swallowed and the battery check never opens, so the sequence
                                // halts without any message.
                                try {
                                    turnOffFlashlight();
                                    Intent intent =new Intent(MainTestActivityForCustomer.this,CheckingBatteryActivity.class);
                                    startActivityForResult(intent,batteryRequestCode);
                                }catch (Exception e){
                                    //exception is okay
                                }
                            }
                        }, 1000);

                    }

                    else if(result.equals("backCameraAvailable")){
                        addTestResult("Back Camera",R.drawable.back_camera_color,1);
                        if(turnOnFlashlight("").equals("flashLightPass")){
                            addTestResult("Flashlight",R.drawable.flashlight_color,1);
                        }else {
                            addTestResult("Flashlight",R.drawable.flashlight_color,0);
                        }

                        final Handler handler = new Handler();
                        // When the back camera is available, the light stays on for 3000 ms
                        // instead of 1000 ms before the battery check opens.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    turnOffFlashlight();
                                    Intent intent =new Intent(MainTestActivityForCustomer.this,CheckingBatteryActivity.class);
                                    startActivityForResult(intent,batteryRequestCode);
                                }catch (Exception e){
                                    //exception is okay
                                }
                            }
                        }, 3000);

                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,backCameraRequestCode, BackCamActivity.class);
                }
            }
            // Both battery outcomes lead to TouchActivity after the shared delay.
            if (requestCode == batteryRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.battery_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("batteryPass")){
                        addTestResult("Battery",R.drawable.battery_color,1);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,TouchActivity.class);
                        startActivityForResult(intent,touchRequestCode);
                    }
                    else if(result.equals("batteryFail")){
                        addTestResult("Battery",R.drawable.battery_color,0);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,TouchActivity.class);
                        startActivityForResult(intent,touchRequestCode);
                    }
                }
                if (resultCode == RESULT_CANCELED) {

                    BuybackUtil.confirmTerminate(this,batteryRequestCode, CheckingBatteryActivity.class);
                }
            }

            if (requestCode == touchRequestCode) {
                // Unlike the other blocks, this one sets the header image before it checks the
                // result code, so a cancelled touch check also shows the touch image.
                testImage.setBackgroundResource(R.drawable.touch_white);
                if (resultCode == RESULT_OK) {
                    String result=data.getStringExtra("result");
                    // A skipped touch check is recorded as 0, the same status as a failure, and
                    // then the speaker check opens.
                    if(result.equals("touchSkip")){

                            addTestResult("Touch",R.drawable.touch_color,0);
                        Intent intent =new Intent(this,SpeakerTestActivity.class);
                        startActivityForResult(intent,speakerRequestCode);
                    }
                    else if(result.equals("touchPass")){

                        addTestResult("Touch",R.drawable.touch_color,1);
                        Intent intent =new Intent(this,SpeakerTestActivity.class);
                        startActivityForResult(intent,speakerRequestCode);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,touchRequestCode, TouchActivity.class);
                }
            }
            // Speaker is the last activity in the sequence that starts from the front camera
            // check. Each of the three recognised strings adds a row and then ends the run through
            // finishAndShowStatus.
            if (requestCode == speakerRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.volume_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("skipSpeaker")){
                        addTestResult("Speaker",R.drawable.speaker_color,0);
                        finishAndShowStatus();
                    }
                    else if(result.equals("speakerPass")){
                        addTestResult("Speaker",R.drawable.speaker_color,1);
                        finishAndShowStatus();
                    }
                    else if(result.equals("speakerFail")){
                        addTestResult("Speaker",R.drawable.speaker_color,0);
                        finishAndShowStatus();
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,speakerRequestCode, SpeakerTestActivity.class);
                }
            }

            // The charger check leads to the fingerprint check. A skipped charger check counts as
            // 0.
            if (requestCode == chargerRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.battery_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("chargingSkip")){
                        addTestResult("Charging",R.drawable.charger_color,0);
                        Intent intent =new Intent(this,FingerPrintActivity.class);
                        startActivityForResult(intent,fingerprintRequestCode);
                    }
                    else if(result.equals("chargingPass")){
                        addTestResult("Charging",R.drawable.charger_color,1);
                        Intent intent =new Intent(this,FingerPrintActivity.class);
                        startActivityForResult(intent,fingerprintRequestCode);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,chargerRequestCode, ChargerTestActivity.class);
                }
            }

            // This is the only block with a catch-all else. Any other result string still records
            // a fingerprint row and moves on, so the sequence cannot stop at this step on an
            // unknown string.
            if (requestCode == fingerprintRequestCode) {
                if (resultCode == RESULT_OK) {
                    String result=data.getStringExtra("result");
                    if(result.equals("fingerPass")){
                        addTestResult("Fingerprint",R.drawable.finger_print_color,1);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,VolumeUpDownActivity.class);
                        startActivityForResult(intent,volumeRequestCode);
                    }
                    else if(result.equals("fingerFail")){
                        addTestResult("Fingerprint",R.drawable.finger_print_color,0);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,VolumeUpDownActivity.class);
                        startActivityForResult(intent,volumeRequestCode);
                    }
                    else{
                        // The unmatched case records status 0 like "fingerFail" but shows the
                        // disable_finger drawable, which tells it apart in the list.
                        addTestResult("Fingerprint",R.drawable.disable_finger,0);
                        sleepMillis(AppConstants.testDelayMillis);
                        Intent intent =new Intent(this,VolumeUpDownActivity.class);
                        startActivityForResult(intent,volumeRequestCode);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,fingerprintRequestCode, FingerPrintActivity.class);
                }
            }
            // One volume result fills two rows, "Volume +" and "Volume -", with the same status.
            // checkVibration then records vibration and finishes the run.
            if (requestCode == volumeRequestCode) {
                if (resultCode == RESULT_OK) {
                    testImage.setBackgroundResource(R.drawable.volume_white);
                    String result=data.getStringExtra("result");
                    if(result.equals("skipVolume")){
                        addTestResult("Volume +",R.drawable.volume_up_color,0);
                        addTestResult("Volume -",R.drawable.volume_down_color,0);
                        checkVibration();
                    }
                    else if(result.equals("volumePass")){
                        addTestResult("Volume +",R.drawable.volume_up_color,1);
                        addTestResult("Volume -",R.drawable.volume_down_color,1);
                        checkVibration();
                    }

                }
                if (resultCode == RESULT_CANCELED) {
                    BuybackUtil.confirmTerminate(this,volumeRequestCode, VolumeUpDownActivity.class);
                }
            }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_test_activity);
        // resultStore must be set before startChecks, because startChecks and the timed checks it
        // schedules write to this instance and read from it.
        resultStore =  AppSettings.getInstance2();

        startChecks();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the whole GPS step, which adds another GPS row and schedules another launch of
        // FrontCamActivity.
        if(gpsPending){
            checkGps();
        }
    }
    /**
     * Mirrors the two paths of turnOnFlashlight. On M and later it switches the torch off on the
     * first listed camera. Before M it stops and releases the camera that turnOnFlashlight kept in
     * the field. All failures are swallowed, so callers cannot tell whether the light went off.
     */
    public void turnOffFlashlight() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    // A missing camera service ends the method quietly instead of throwing.
                    if (camManager == null) {
                        return;
                    }
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                return;
                }
            } else {

                // A null field means no camera was opened, or it was released already, so a second
                // call does nothing.
                if (camera == null) {
                    return;
                }
                camera.stopPreview();
                camera.release();
                // Clearing the field makes another call to this method a no-op instead of
                // releasing the same camera twice.
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Waits 2000 ms and then sets seven issue flags in AppSettings to "N". It then opens
     * StatusActivity and finishes this activity so that back does not return to the checks. The
     * flags are written before the status screen starts, so it sees the new values.
     */
    void finishAndShowStatus(){
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                resultStore.setNetworkIssue("N");
                resultStore.setChargingIssue("N");
                resultStore.setFingerTouchIdIssue("N");
                resultStore.setFaceIdIssue("N");
                resultStore.setVolumeButtonsUpIssue("N");
                resultStore.setVolumeButtonsDownIssue("N");
                resultStore.setVibrationIssue("N");

                Intent main = new Intent(MainTestActivityForCustomer.this, StatusActivity.class);
                MainTestActivityForCustomer.this.startActivity(main);
                // Finishing after startActivity takes this screen off the back stack while
                // StatusActivity becomes the visible screen.
                MainTestActivityForCustomer.this.finish();
            }
            }, 2000);
        }catch (Exception e){
        }

    }

}
