/*
 * Runs a fixed sequence of device hardware checks and records each outcome as a row in the shared
 * AppConstants.testResults list, which a RecyclerView displays. Wi-Fi, Bluetooth and GPS are
 * judged inside this activity: initViews tries to switch on Wi-Fi and Bluetooth and stores the
 * outcomes in AppSettings. checkWifi, checkBluetooth and checkGps then each add a row and hand on
 * to the next step after a Handler delay. From the network test onward, each check is a separate
 * activity started for a result. onActivityResult matches the request code, reads the string
 * "result" extra, adds rows and launches the next test, in the order network, front camera, back
 * camera with flashlight, battery, touch, speaker, fingerprint and volume. Vibration is checked
 * last, and goToStatus then opens StatusActivity and finishes this screen.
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
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;
import com.example.hp.yaantrabuyback.callback.BooleanCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Notifier;
import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

import yaantra.phoneCash.app.R;

public class MainTestActivity extends AppCompatActivity {

    /**
     * Kept static, like statusImage and testAdapter, so the static addResult can refresh the list.
     * Each initViews run overwrites these fields with the views of the newest instance.
     */
    public static RecyclerView testList;
    public ImageButton backButton;
    /**
     * Large image for the test in progress. Most steps swap its background drawable before
     * recording their row.
     */
    public static ImageView statusImage;

    public static TestAdapter testAdapter;
    /**
     * Singleton from AppSettings.getInstance2, assigned in onCreate before initViews. It carries
     * the Wi-Fi and Bluetooth flags from initViews to checkWifi and checkBluetooth, and the Face
     * ID flag to the front camera step.
     */
    AppSettings stateStore;

    /**
     * The request codes only need to differ from one another. onActivityResult compares the
     * returned code against each to pick its branch, and confirmTerminate receives the same code
     * for the test being cancelled.
     */
    int wifiRequestCode = 415;
    int bluetoothRequestCode = 416;
    int locationRequestCode = 417;
    int networkRequestCode = 419;
    int frontCamRequestCode = 420;
    int backCamRequestCode = 421;
    int touchRequestCode = 422;
    int speakerRequestCode = 423;
    int chargerRequestCode = 425;
    int fingerRequestCode = 426;
    int volumeRequestCode = 427;
    int batteryRequestCode = 429;
    /**
     * When true, onResume runs checkGps again, which appends another GPS row and starts the
     * network test again.
     */
    boolean gpsCheckPending = false;

    /**
     * Set only on the pre-M path of testFlashlight, so that turnOffFlashlight can stop the preview
     * and release it. It is null before that and after release.
     */
    Camera camera;
    private Camera.Parameters cameraParameters;

    /**
     * Sends the on-screen back button to onBackPressed, which is empty, so tapping the button has
     * no effect.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Appends one row to the shared AppConstants.testResults and redraws the list. testAdapter is
     * only assigned in initViews, so calling this before onCreate has run fails. Rows are never
     * merged, so recording the same label twice shows it twice. status goes into count (1 pass, 0
     * fail) and the drawable id goes into icon.
     */
    public static ArrayList<Stats> addResult(String label, int resource, int status) {
        Stats stats = new Stats();
        stats.setCount(status);
        stats.setIcon(resource);
        stats.setLabel(label);
        AppConstants.testResults.add(stats);
        testAdapter.notifyDataSetChanged();
        return AppConstants.testResults;
    }

    /**
     * Switches the torch on and returns "flashLightPass", or "flashLightFail" if any step throws.
     * A device with no camera ids, for example, makes the [0] index throw. The torch is left on,
     * so callers must call turnOffFlashlight afterwards.
     */
    public String testFlashlight(String s) {
        String returnLight;
        try {
            // On API 23 and later the torch is switched through CameraManager without opening the
            // camera. Older releases need Camera.open, torch flash mode and a running preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager)
                        getSystemService(Context.CAMERA_SERVICE);
                // Uses whichever camera id is listed first.
                String cameraId = cameraManager.getCameraIdList()[0];
                cameraManager.setTorchMode(cameraId, true);
                returnLight = "flashLightPass";
            } else {
                // Stored in the field so turnOffFlashlight can release it; the camera stays open
                // until then.
                camera = Camera.open(0);
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
                returnLight = "flashLightPass";
            }
        } catch (Exception E) {
            E.printStackTrace();
            returnLight = "flashLightFail";
        }
        return returnLight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gpsCheckPending) {
            checkGps();
        }

    }

    /**
     * Second in-process step. It adds the Bluetooth row from the stored flag, then after 1 s moves
     * on to the GPS check.
     */
    void checkBluetooth(final Activity activity) {
        statusImage.setBackgroundResource(R.drawable.bluetooth_white);
        // bluetoothOn holds the Bluetooth result prepared in initViews. It is true once the enable
        // request was accepted, false with no adapter, a refused request or an exception, or
        // whatever the receiver callback last reported.
        addResult("Bluetooth", R.drawable.bluetooth_color, stateStore.isBluetoothOn() ? 1 : 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedToGps(activity);
            }
        }, 1000);
    }


    /**
     * Third in-process step; it simply runs checkGps.
     */
    void proceedToGps(final Activity activity) {
        checkGps();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_test_activity);
        // stateStore must be assigned before initViews, because initViews writes the Wi-Fi and
        // Bluetooth flags into it and starts the test chain.
        stateStore = AppSettings.getInstance2();
        initViews();
    }


    /**
     * Blocks the calling thread for millis. Any exception, such as an interrupt, is swallowed and
     * the call returns early. Because it is called from onActivityResult, the UI thread pauses for
     * AppConstants.testDelayMillis between tests.
     */
    void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * Each test activity returns a string in the "result" extra. The branch for the returned
     * request code records one or more rows and starts the next test. The checks are separate ifs,
     * but only one can match because the codes differ. With RESULT_OK the extra must be present.
     * In every branch except fingerprint, a string that branch does not expect records nothing and
     * starts no next test, so the sequence stops there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In the Wi-Fi branch, either result moves on to the Bluetooth activity; only the row
        // value differs.
        if (requestCode == wifiRequestCode) {
            if (resultCode == RESULT_OK) {
                statusImage.setBackgroundResource(R.drawable.wifi_white);
                String result = data.getStringExtra("result");
                if (result.equals("WiFiPass")) {
                    MainTestActivity.addResult("Wifi", R.drawable.wifi_color, 1);
                    Intent i = new Intent(MainTestActivity.this, BluetoothCheckingActivity.class);
                    startActivityForResult(i, bluetoothRequestCode);
                } else if (result.equals("WiFiFail")) {
                    MainTestActivity.addResult("Wifi", R.drawable.wifi_color, 0);
                    Intent i = new Intent(MainTestActivity.this, BluetoothCheckingActivity.class);
                    startActivityForResult(i, bluetoothRequestCode);
                }
            }
            // RESULT_CANCELED passes the decision to BuybackUtil.confirmTerminate along with this
            // test's code and class. Other result codes are ignored.
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, wifiRequestCode, WifiCheckingActivity.class);
            }
        }

        if (requestCode == bluetoothRequestCode) {
            if (resultCode == RESULT_OK) {
                statusImage.setBackgroundResource(R.drawable.bluetooth_white);
                String result = data.getStringExtra("result");
                // Here the pause comes before the row is added. In the later branches it comes
                // after the row.
                sleep(AppConstants.testDelayMillis);
                if (result.equals("BluetoothPass")) {
                    MainTestActivity.addResult("Bluetooth", R.drawable.bluetooth_color, 1);
                    Intent i = new Intent(MainTestActivity.this, LocationActivity.class);
                    startActivityForResult(i, locationRequestCode);
                } else if (result.equals("BluetoothFail")) {
                    MainTestActivity.addResult("Bluetooth", R.drawable.bluetooth_color, 0);
                    Intent i = new Intent(MainTestActivity.this, LocationActivity.class);
                    startActivityForResult(i, locationRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.bluetoothRequestCode, BluetoothCheckingActivity.class);
            }
        }

        // The location branch moves on to the network test, the same step that checkGps starts
        // after its 2 s delay.
        if (requestCode == locationRequestCode) {
            if (resultCode == RESULT_OK) {
                statusImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);
                String result = data.getStringExtra("result");
                if (result.equals("locationPass")) {
                    MainTestActivity.addResult("GPS", R.drawable.gps_color, 1);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, NetworkCheckingActivity.class);
                    startActivityForResult(i, networkRequestCode);

                } else if (result.equals("locationFail")) {
                    MainTestActivity.addResult("GPS", R.drawable.gps_color, 0);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, NetworkCheckingActivity.class);
                    startActivityForResult(i, networkRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.locationRequestCode, LocationActivity.class);
            }
        }

        if (requestCode == networkRequestCode) {
            if (resultCode == RESULT_OK) {
                // Both network outcomes record a row, pause and then start the front camera test.
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.network_white);
                String result = data.getStringExtra("result");
                if (result.equals("networkPass")) {
                    // Notifier receives setTitle with the test name and then log with the
                    // outcome text, in that order, for both results.
                    Notifier notifier = new Notifier();
                    notifier.setTitle("Mobile Network");
                    notifier.log("Mobile Network Found");
                    addResult("Network", R.drawable.network_color, 1);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, FrontCamActivity.class);
                    startActivityForResult(i, frontCamRequestCode);
                } else if (result.equals("networkFail")) {
                    Notifier notifier = new Notifier();
                    notifier.setTitle("Mobile Network");
                    notifier.log("Mobile Network Not Found");
                    addResult("Network", R.drawable.network_color, 0);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, FrontCamActivity.class);
                    startActivityForResult(i, frontCamRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.networkRequestCode, NetworkCheckingActivity.class);
            }
        }

        if (requestCode == frontCamRequestCode) {
            if (resultCode == RESULT_OK) {
                // The front camera branch can add up to two rows, Front Camera and Face ID, before
                // moving on to the back camera test.
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.fromt_camera_white);
                String result = data.getStringExtra("result");
                if (result.equals("frontCameraNotAvailable")) {
                    addResult("Front Camera", R.drawable.front_camera_color, 0);
                    // With no front camera, Face ID is always recorded as failed; only its icon
                    // follows isFaceId.
                    addResult("Face ID", stateStore.isFaceId() ? R.drawable.face_id : R.drawable.face_id_gray, 0);
                    Intent i = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(i, backCamRequestCode);
                } else if (result.equals("frontCameraAvailable")) {
                    // Face ID passes only when isFaceId is set, even though the camera
                    // exists. This branch adds Face ID before Front Camera, the opposite row order
                    // to the branch above.
                    if (stateStore.isFaceId()) {
                        addResult("Face ID", R.drawable.face_id, 1);
                    } else {
                        addResult("Face ID", R.drawable.face_id_gray, 0);
                    }
                    addResult("Front Camera", R.drawable.front_camera_color, 1);
                    Intent i = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(i, backCamRequestCode);
                } else if (result.equals("frontCameraNotChecking")) {
                    Intent i = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(i, backCamRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.frontCamRequestCode, FrontCamActivity.class);
            }
        }

        // Both back camera outcomes still run the flashlight test. The torch is left on for 1 s
        // when no back camera was found and for 3 s when one was, then switched off just before
        // the battery test starts.
        if (requestCode == backCamRequestCode) {
            if (resultCode == RESULT_OK) {
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.flash_light);
                String result = data.getStringExtra("result");
                if (result.equals("backNotCameraAvailable")) {
                    addResult("Back Camera", R.drawable.back_camera_color, 0);
                    MainTestActivity.statusImage.setBackgroundResource(R.drawable.flash_light);
                    // The Flashlight row is added at once from the value testFlashlight returns,
                    // while the torch is still lit.
                    if (testFlashlight("").equals("flashLightPass")) {
                        addResult("Flashlight", R.drawable.flashlight_color, 1);
                    } else {
                        addResult("Flashlight", R.drawable.flashlight_color, 0);
                    }
                    // turnOffFlashlight swallows its own errors, so this catch covers starting the
                    // battery test. If that start throws, the sequence stops here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                turnOffFlashlight();
                                Intent i = new Intent(MainTestActivity.this, CheckingBatteryActivity.class);
                                startActivityForResult(i, batteryRequestCode);
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                } else if (result.equals("backCameraAvailable")) {
                    addResult("Back Camera", R.drawable.back_camera_color, 1);
                    if (testFlashlight("").equals("flashLightPass")) {
                        addResult("Flashlight", R.drawable.flashlight_color, 1);
                    } else {
                        addResult("Flashlight", R.drawable.flashlight_color, 0);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                turnOffFlashlight();
                                Intent i = new Intent(MainTestActivity.this, CheckingBatteryActivity.class);
                                startActivityForResult(i, batteryRequestCode);
                            } catch (Exception e) {
                            }
                        }
                    }, 3000);

                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.backCamRequestCode, BackCamActivity.class);
            }
        }


        // Either battery outcome moves on to the touch test after the usual delay.
        if (requestCode == batteryRequestCode) {
            if (resultCode == RESULT_OK) {
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.battery_white);
                String result = data.getStringExtra("result");
                if (result.equals("batteryPass")) {
                    addResult("Battery", R.drawable.battery_color, 1);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, TouchActivity.class);
                    startActivityForResult(i, touchRequestCode);
                } else if (result.equals("batteryFail")) {
                    addResult("Battery", R.drawable.battery_color, 0);
                    sleep(AppConstants.testDelayMillis);
                    Intent i = new Intent(MainTestActivity.this, TouchActivity.class);
                    startActivityForResult(i, touchRequestCode);
                }

            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.batteryRequestCode, CheckingBatteryActivity.class);
            }
        }

        if (requestCode == touchRequestCode) {
            // This image is set before the result code is checked, so it also appears when the
            // touch test is cancelled.
            MainTestActivity.statusImage.setBackgroundResource(R.drawable.touch_white);
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // touchSkip counts as a failure. These are two separate ifs, but a given string
                // can match only one of them.
                if (result.equals("touchSkip")) {
                    addResult("Touch", R.drawable.touch_color, 0);
                    Intent i = new Intent(MainTestActivity.this, SpeakerTestActivity.class);
                    startActivityForResult(i, speakerRequestCode);

                }
                if (result.equals("touchPass")) {
                    addResult("Touch", R.drawable.touch_color, 1);
                    Intent i = new Intent(MainTestActivity.this, SpeakerTestActivity.class);
                    startActivityForResult(i, speakerRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.touchRequestCode, TouchActivity.class);
            }
        }

        if (requestCode == speakerRequestCode) {
            if (resultCode == RESULT_OK) {
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.volume_white);
                String result = data.getStringExtra("result");
                // A skip and speakerFail both record 0. All three outcomes go on to the
                // fingerprint test.
                if (result.equals("skipSpeaker")) {
                    addResult("Speaker", R.drawable.speaker_color, 0);
                    Intent i = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(i, fingerRequestCode);
                } else {
                    if (result.equals("speakerPass")) {
                        addResult("Speaker", R.drawable.speaker_color, 1);
                        Intent i = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                        startActivityForResult(i, fingerRequestCode);
                    } else if (result.equals("speakerFail")) {
                        addResult("Speaker", R.drawable.speaker_color, 0);
                        Intent i = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                        startActivityForResult(i, fingerRequestCode);
                    }
                }

            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.speakerRequestCode, SpeakerTestActivity.class);
            }
        }

        // Charging results also lead to the fingerprint test, and chargingSkip records a failure.
        if (requestCode == chargerRequestCode) {
            if (resultCode == RESULT_OK) {
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.battery_white);
                String result = data.getStringExtra("result");
                if (result.equals("chargingSkip")) {
                    addResult("Charging", R.drawable.charger_color, 0);
                    Intent i = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(i, fingerRequestCode);
                } else if (result.equals("chargingPass")) {
                    addResult("Charging", R.drawable.charger_color, 1);
                    Intent i = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(i, fingerRequestCode);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.chargerRequestCode, ChargerTestActivity.class);
            }
        }

        if (requestCode == fingerRequestCode) {
            if (resultCode == RESULT_OK) {
                Intent i;
                String result = data.getStringExtra("result");
                // Any string other than fingerPass or fingerFail records 0 with the disable_finger
                // icon. All three paths reach the volume test, so this step always moves on after
                // RESULT_OK.
                if (result.equals("fingerPass")) {
                    MainTestActivity.addResult("Fingerprint", R.drawable.finger_print_color, 1);
                    sleep(AppConstants.testDelayMillis);
                    i = new Intent(MainTestActivity.this, VolumeUpDownActivity.class);
                } else if (result.equals("fingerFail")) {
                    MainTestActivity.addResult("Fingerprint", R.drawable.finger_print_color, 0);
                    sleep(AppConstants.testDelayMillis);
                    i = new Intent(MainTestActivity.this, VolumeUpDownActivity.class);
                } else {
                    MainTestActivity.addResult("Fingerprint", R.drawable.disable_finger, 0);
                    sleep(AppConstants.testDelayMillis);
                    i = new Intent(MainTestActivity.this, VolumeUpDownActivity.class);
                }
                startActivityForResult(i, volumeRequestCode);
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.fingerRequestCode, FingerPrintActivity.class);
            }
        }
        if (requestCode == volumeRequestCode) {
            if (resultCode == RESULT_OK) {
                MainTestActivity.statusImage.setBackgroundResource(R.drawable.volume_white);
                String result = data.getStringExtra("result");
                // One result covers both keys. skipVolume records 0 for Volume + and Volume -, and
                // volumePass records 1 for both. Either way checkVibration runs next and ends the
                // sequence.
                if (result.equals("skipVolume")) {
                    addResult("Volume +", R.drawable.volume_up_color, 0);
                    addResult("Volume -", R.drawable.volume_down_color, 0);
                    checkVibration();
                } else if (result.equals("volumePass")) {
                    addResult("Volume +", R.drawable.volume_up_color, 1);
                    addResult("Volume -", R.drawable.volume_down_color, 1);
                    checkVibration();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                BuybackUtil.confirmTerminate(MainTestActivity.this, this.volumeRequestCode, VolumeUpDownActivity.class);
            }
        }

    }


    /**
     * Records GPS from whether the GPS provider is enabled in settings, not from a location fix.
     * After 2 s it starts the network test with networkRequestCode, which hands the sequence over
     * to onActivityResult.
     */
    public void checkGps() {
        statusImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        addResult("GPS", R.drawable.gps_color, locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MainTestActivity.this, NetworkCheckingActivity.class);
                startActivityForResult(i, networkRequestCode);

            }
        }, 2000);

    }

    /**
     * Passes when the device reports a vibrator, which then vibrates for 2000 ms. The row is added
     * either way, and goToStatus is called right away while the vibration may still be running.
     */
    public void checkVibration() {
        int vibrationResult = 0;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator.hasVibrator()) {
            vibrator.vibrate(2000);
            // The vibrate image appears only when a vibrator exists; otherwise the volume image
            // set earlier stays.
            statusImage.setBackgroundResource(R.drawable.vibrate_white);
            vibrationResult = 1;
        } else {
            vibrationResult = 0;
        }

        addResult("Vibration", R.drawable.vibration_color, vibrationResult);

        goToStatus();
    }


    /**
     * Binds the views and adapter, sets the Wi-Fi and Bluetooth flags, and only then calls
     * checkWifi, because checkWifi and checkBluetooth read those flags.
     */
    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        testList = findViewById(R.id.list_test);
        testList.setLayoutManager(new LinearLayoutManager(this));
        statusImage = findViewById(R.id.test_image);
        // Created before checkWifi runs, because every recorded result refreshes this adapter. The
        // list is the shared AppConstants.testResults, so rows already in it are shown too.
        testAdapter = new TestAdapter(this, AppConstants.testResults);
        testList.setAdapter(testAdapter);
        testAdapter.notifyDataSetChanged();


        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                // If WiFi is disabled then enable it
                boolean enabling = wifiManager.setWifiEnabled(true);
                // wifiOn carries the Wi-Fi result to checkWifi. Enabling goes on after this
                // call, so an accepted enable request counts as working Wi-Fi.
                if (enabling || wifiManager.isWifiEnabled()) {
                    stateStore.setWifiOn(true);
                } else {
                    stateStore.setWifiOn(false);
                }
            } else {
                // WiFi is already enabled
                if (wifiManager.isWifiEnabled()) {
                    stateStore.setWifiOn(true);
                } else {
                    stateStore.setWifiOn(false);
                }
            }
        } catch (Exception e) {
            // Any exception while checking or enabling Wi-Fi records it as off, and the tests
            // still start.
            stateStore.setWifiOn(false);
            BuybackUtil.logDebugText("TAG ", "WIFI enabling get exception " + e.toString());
        }

        try {
            // getDefaultAdapter returns null on a device without Bluetooth, and Bluetooth is then
            // recorded as failed.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                stateStore.setBluetoothOn(false);
            } else {
                // Bluetooth counts as working once the enable request is accepted (or it is on
                // already). The receiver callback below can overwrite the flag, but
                // checkBluetooth reads it only about 1 s after startup, so a later callback no
                // longer changes the Bluetooth row.
                stateStore.setBluetoothOn(bluetoothAdapter.enable());

                try {
                    BluetoothBroadCastReceiver.setCallback(new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            BuybackUtil.logDebugFlag("TAG ", result);
                            stateStore.setBluetoothOn(result);
                        }
                    });
                } catch (Exception e) {
                    stateStore.setBluetoothOn(false);
                    BuybackUtil.logDebugText("TAG ", "Bluetooth enabling get exception " + e.toString());
                }
            }


        } catch (Exception e) {
            // Any exception here, including one from enable(), leaves the flag false.
            stateStore.setBluetoothOn(false);
            BuybackUtil.logDebugText("TAG ", "Bluetooth enabling get exception " + e.toString());
        }


        // Starts the in-process chain: Wi-Fi now, Bluetooth after 1 s, GPS after another 1 s, and
        // the network activity after 2 s more, about 4 s in all.
        checkWifi(this);

        BuybackUtil.logDebugText("TAG ", " WifiChecking ");
    }

    /**
     * Not calling super keeps the system back key from finishing the activity, and the on-screen
     * back button also ends up here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the tests run
    }

    /**
     * First in-process step. It adds the Wi-Fi row from the flag set earlier in initViews and
     * after 1 s calls checkBluetooth with the same activity.
     */
    void checkWifi(final Activity activity) {
        statusImage.setBackgroundResource(R.drawable.wifi_white);
        addResult("Wifi", R.drawable.wifi_color, stateStore.isWifiOn() ? 1 : 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBluetooth(activity);
            }
        }, 1000);

    }

    /**
     * Undoes testFlashlight along the same path. On API 23 and later it clears torch mode on the
     * first camera id. Older releases stop the preview, release the camera held in the field and
     * null it, so a second call returns without doing anything. Every exception is swallowed.
     */
    public void turnOffFlashlight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    if (camManager == null) {
                        return;
                    }
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, false);
                } catch (CameraAccessException c) {
                    c.printStackTrace();
                }
            } else {
                if (camera == null) {
                    return;
                }
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * After 3 s this stores "N" as the charging issue, opens StatusActivity and finishes this
     * activity. Pressing back from the status screen therefore does not return to the tests.
     */
    void goToStatus() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stateStore.setChargingIssue("N");
                    Intent i = new Intent(MainTestActivity.this, StatusActivity.class);
                    startActivity(i);

                    finish();
                }
            }, 3000);
        } catch (Exception e) {

        }

    }
}
