/*
 * Shows a screen where the user picks a reason for cancelling or rejecting an order, confirms it,
 * and sends the choice to the server. onCreate sets the layout and calls initViews, which wires
 * the views. When the launching intent carries a serviceNumber extra and the device is online,
 * initViews also fetches the reason list. The confirm button reads the chosen reason from
 * AppSettings and, after a Yes in a dialog, takes one of two paths. If serviceNumber equals
 * "REJECTED_FROM_YAANTRA_EXECUTIVE", submitCancellation posts a full device report; otherwise
 * cancelService posts a short cancel request. Each request shows the shared ProgressOverlay, and
 * its callbacks hide it again.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.hp.yaantrabuyback.Adapter.CancelReasonAdapter;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Tag;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * Acts as its own click listener; onClick only reacts to the confirm button.
 */
public class CancelActivity extends AppCompatActivity implements View.OnClickListener {


    RecyclerView reasonList;
    Button confirmButton;
    /**
     * Static, so it holds the field of the most recently created instance; initViews reassigns it
     * each time the activity is created.
     */
    public static EditText commentField;
    public static LinearLayout commentLayout;
    ProgressOverlay loadingDialog;
    SharedPreferences prefs;
    AppSettings appPrefs;
    /**
     * Rebuilt on every successful fetch: the server's reasons in reply order, followed by one
     * "Other" entry.
     */
    ArrayList<Tag> reasons;
    /**
     * Set from the intent's serviceNumber extra and left empty when the extra is absent. Comparing
     * it with "REJECTED_FROM_YAANTRA_EXECUTIVE" picks the request status, the dialog wording and
     * which submit path runs.
     */
    String serviceNumber = "";

    /**
     * Merges the device-check answers stored in AppSettings, the customer details in shared
     * preferences and the given arguments into one JSON object, returned as a string. If a put
     * throws, the trace is printed and the keys set before it are still returned, so the result
     * can be partial.
     */
    public String buildReportJson(String empId, String orderNumber, String imeiNumber, String cancelReason, String comment) {

        AppSettings appPrefs = AppSettings.getInstance2();

        // Opens the same preferences file as initViews. The local prefs and appPrefs shadow the
        // fields of the same names, so this method does not depend on initViews having assigned
        // them.
        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint",
                Context.MODE_PRIVATE);


        JSONObject finalJsonObj = new JSONObject();

        try {


            finalJsonObj.put("CustomerId", prefs.getString("CustomerID", ""));
            finalJsonObj.put("BasePrice", appPrefs.getBasePrice());
            finalJsonObj.put("FinalPrice", appPrefs.getFinalPrice());
            finalJsonObj.put("IMEINO", imeiNumber);

            finalJsonObj.put("PId", appPrefs.getPid());
            // When the finger-touch check does not apply, "N" is sent instead of the stored issue
            // value; FaceID is handled the same way below.
            if (!appPrefs.isFingerTouchId()) {
                finalJsonObj.put("FingerTouchIDIssue", "N");
            } else {
                finalJsonObj.put("FingerTouchIDIssue", appPrefs.getFingerTouchIdIssue());
            }
            if (!appPrefs.isFaceId()) {
                finalJsonObj.put("FaceIDIssue", "N");
            } else {
                finalJsonObj.put("FaceIDIssue", appPrefs.getFaceIdIssue());
            }
            finalJsonObj.put("WifiIssue", appPrefs.getWifiIssue());
            finalJsonObj.put("BluetoothIssue", appPrefs.getBluetoothIssue());
            finalJsonObj.put("NetworkIssue", appPrefs.getNetworkIssue());
            finalJsonObj.put("TouchScreenIssue", appPrefs.getTouchScreenIssue());
            finalJsonObj.put("GPSIssue", appPrefs.getGpsIssue());
            finalJsonObj.put("FrontCameraIssue", appPrefs.getFrontCameraIssue());
            finalJsonObj.put("BackCameraIssue", appPrefs.getBackCameraIssue());
            finalJsonObj.put("FlashLightIssue", appPrefs.getFlashLightIssue());
            finalJsonObj.put("BatteryHealthIssue", appPrefs.getBatteryHealthIssue());
            finalJsonObj.put("SpeakerIssue", appPrefs.getSpeakerIssue());
            finalJsonObj.put("ChargingIssue", appPrefs.getChargingIssue());
            finalJsonObj.put("VolumeButtonsUpIssue", appPrefs.getVolumeButtonsUpIssue());
            finalJsonObj.put("VolumeButtonsDownIssue", appPrefs.getVolumeButtonsDownIssue());
            finalJsonObj.put("VibrationIssue", appPrefs.getVibrationIssue());

            finalJsonObj.put("NoBox", appPrefs.getNoBox());
            finalJsonObj.put("NoCharger", appPrefs.getNoCharger());
            finalJsonObj.put("NoBill", appPrefs.getNoBill());
            finalJsonObj.put("Age", appPrefs.getAge());


            finalJsonObj.put("SmallScratches", appPrefs.getSmallScratches());
            finalJsonObj.put("BigScratches", appPrefs.getBigScratches());
            finalJsonObj.put("Spot", appPrefs.getSpot());
            finalJsonObj.put("Damage", appPrefs.getDamage());

            finalJsonObj.put("AppVersion", "Android 1.40");
            finalJsonObj.put("EmpId", empId);
            finalJsonObj.put("HealthScore", appPrefs.getHealthScore());
            finalJsonObj.put("OriginalModel", appPrefs.getOriginalProductName());
            finalJsonObj.put("PickupDate", appPrefs.getPickupDate());
            // Joins five stored address parts, each followed by one space. Missing parts become
            // empty strings, so with nothing stored the value is five spaces.
            finalJsonObj.put("Address", prefs.getString("Address", "") + " " + prefs.getString("Address1", "") + " " + prefs.getString("State", "") + " " + prefs.getString("City", "") + " " + prefs.getString("Pincode", "") + " ");
            finalJsonObj.put("PaymentMode", "Cash");
            finalJsonObj.put("OrderNumber", orderNumber);
            finalJsonObj.put("Order", "Auto");
            finalJsonObj.put("CustomerMobileNo", prefs.getString("MobileNumber", ""));
            // The ID and address proofs, their paths, the signature, the coupon and the discount
            // are always sent as empty strings from here.
            finalJsonObj.put("IDProof", "");

            finalJsonObj.put("IDProofPath", "");
            finalJsonObj.put("AddressProof", "");
            finalJsonObj.put("AddressProofPath", "");
            finalJsonObj.put("SignaturePath", "");
            finalJsonObj.put("CouponCode", "");
            finalJsonObj.put("DiscountAmount", "");


            // The reason and comment come from the caller, which reads them at confirm time.
            finalJsonObj.put("CancelReason", cancelReason);
            finalJsonObj.put("Comment", comment);

            finalJsonObj.put("Gumming", appPrefs.getGumming());
            finalJsonObj.put("GapAndDisplay", appPrefs.getGapAndDisplay());
            finalJsonObj.put("HardKeyMissing", appPrefs.getHardKeyMissing());
            finalJsonObj.put("CameraGlassDamage", appPrefs.getCameraGlassDamage());
            finalJsonObj.put("CameraQualityBad", appPrefs.getCameraQualityBad());
            finalJsonObj.put("ProximitySensorIssue", appPrefs.getProximitySensorIssue());
            finalJsonObj.put("CallingIssue", appPrefs.getCallingIssue());
            finalJsonObj.put("AudioJackIssue", appPrefs.getAudioJackIssue());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalJsonObj.toString();
    }

    // Loads the cancel reasons into the list and appends an "Other" entry.
    public void loadCancelReasons(final Activity activity, String flag) {

        loadingDialog.show();

        JSONObject jsonObj = new JSONObject();
        try {
            // Status is "5" when the flag equals "REJECTED_FROM_YAANTRA_EXECUTIVE", otherwise "4".
            // An exception here is swallowed, and the request goes out with whatever keys were
            // already set.
            jsonObj.put("Status", flag.equals("REJECTED_FROM_YAANTRA_EXECUTIVE") ? "5" : "4");
            jsonObj.put("AppVersion", "Android 1.40");
        } catch (Exception e) {
        }

        // PostRequestTask is an inner class of the ApiClient instance, hence the instance.new
        // form; execute starts the request, and one of the two callbacks receives the outcome.
        ApiClient.getInstance(activity).new PostRequestTask(
                AppConstants.CANCEL_REASONS_URL, jsonObj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        loadingDialog.hide();

                        try {

                            // The reply must be a JSON array of objects, each with "Id" and
                            // "Reasons". Any other shape falls into the catch, which shows the
                            // server-error alert and leaves the list without a new adapter.
                            JSONArray jsonArray = new JSONArray(result);

                            reasons = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                Tag reason = new Tag();
                                reason.setId(jsonObject.getString("Id"));
                                reason.setReason(jsonObject.getString("Reasons"));
                                reasons.add(reason);
                            }
                            // "Other" is always appended after the server's reasons with a fixed
                            // Id; choosing it makes a comment mandatory in onClick.
                            Tag reason = new Tag();
                            reason.setId("0012");
                            reason.setReason("Other");
                            reasons.add(reason);

                            // A new adapter replaces any earlier one on each successful load.
                            CancelReasonAdapter mAdapter = new CancelReasonAdapter(activity, reasons);
                            reasonList.setAdapter(mAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            BuybackUtil.showAlert(activity, "Server error something went wrong !");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The alert is shown before the overlay is hidden; the success path hides
                        // it first.
                        BuybackUtil.showAlert(activity, "Server error something went wrong !");
                        loadingDialog.hide();
                    }
                }).execute();
    }


    /**
     * Posts serviceNumber, the reason and the comment to CANCEL_ORDER_URL. The activity argument
     * is used only to obtain the ApiClient; the callbacks refer to CancelActivity.this directly.
     */
    public void cancelService(final Activity activity, String reason, String comment) {


        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("CustomerId", prefs.getString("CustomerID", ""));
            jsonObj.put("serviceNumber", serviceNumber);
            jsonObj.put("CancelReason", reason);
            jsonObj.put("Comment", comment);
            // The same fixed flag is sent on every call.
            jsonObj.put("Flag", "CO");

        } catch (Exception e) {
            e.printStackTrace();
        }



        // The overlay is shown only after the body is built, so a failure while building it still
        // leads to a request.
        loadingDialog.show();

        ApiClient.getInstance(activity).new PostRequestTask(
                AppConstants.CANCEL_ORDER_URL,jsonObj.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.hide();

                        try {
                            JSONArray jsonArray = new JSONArray(result);

                            // Only the first element of the reply is read. An empty array throws
                            // here and ends in the catch's generic toast.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Only a "101" code, compared ignoring case, counts as success; any
                            // other code shows the server message and leaves the user on this
                            // screen.
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase("101")) {

                                Toast.makeText(CancelActivity.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(CancelActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing keeps Back from returning to the cancel screen after a
                                // successful cancel.
                                finish();
                            } else {
                                BuybackUtil.showAlert(CancelActivity.this, jsonObject.getString("Message"));
                            }


                        } catch (Exception e) {
                            Toast.makeText(CancelActivity.this, "Something went wrong server error !", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(String errorMessage) {

                        // On a network error the overlay is hidden and the same message as a
                        // bad reply is shown.
                        loadingDialog.hide();
                        Toast.makeText(CancelActivity.this, "Something went wrong server error !", Toast.LENGTH_LONG).show();

                    }
                }).execute();


    }

    /**
     * Handles the executive-reject path by posting the full report from buildReportJson to
     * SAVE_ORDER_URL. It then acts on the first reply element's "Response" value. "0" shows the
     * message through showDialogAndFinish. "1" resets the order state and returns to MainActivity.
     * Any other value shows the message in an alert.
     */
    public void submitCancellation(final Activity activity, String empId, String orderNumber, String cancelReason, String comment, String imeiNumber) {

        loadingDialog.show();

        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.SAVE_ORDER_URL, buildReportJson(empId, orderNumber, imeiNumber, cancelReason, comment),

                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        loadingDialog.hide();
                        try {

                            JSONArray jsonResult = new JSONArray(result);

                            // An empty reply array hides the overlay and does nothing more.
                            if (jsonResult.length() > 0) {
                                JSONObject jsonObject = jsonResult.getJSONObject(0);

                                if (jsonObject.getString("Response").equalsIgnoreCase("0")) {

                                    BuybackUtil.showDialogAndFinish(activity, jsonObject.getString("Message"));

                                } else if (jsonObject.getString("Response").equalsIgnoreCase("1")) {
                                    // Uses the appPrefs field assigned in initViews. This clears
                                    // the order ids, the coupon, the discount and the mode flags
                                    // in the shared AppSettings.
                                    appPrefs.setEmpId("");
                                    appPrefs.setOrderNumber("");
                                    appPrefs.setImei("");

                                    appPrefs.setAutoOrder(false);
                                    appPrefs.setLegacyFlag(false);
                                    appPrefs.setCouponCode("");
                                    appPrefs.setDiscountAmount(0);
                                    appPrefs.setVoucherSelected(false);
                                    appPrefs.setExecutiveMode(false);

                                    BuybackUtil.showToastSafe(activity, jsonObject.getString("Message"));
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    // Clear the activities above MainActivity before finishing
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    activity.finish();


                                } else {
                                    BuybackUtil.showAlert(activity, jsonObject.getString("Message"));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            BuybackUtil.showAlert(activity, "Server error something went wrong !");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                        // A network error produces the same alert as an unreadable reply.
                        BuybackUtil.showAlert(activity, "Server error something went wrong !");
                        loadingDialog.hide();
                    }
                }).execute();
    }


    /**
     * Order matters: appPrefs, prefs and loadingDialog must be assigned before loadCancelReasons
     * runs, because its callbacks use loadingDialog.
     */
    public void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_cnfrm);
        commentField = (EditText) findViewById(R.id.comment);

        confirmButton.setOnClickListener(this);
        reasonList = (RecyclerView) findViewById(R.id.recyclerView);
        reasonList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        reasonList.setLayoutManager(mLayoutManager);
        // appPrefs is the shared AppSettings instance. Clearing its cancel reason here makes the
        // confirm button refuse until a reason is picked on this screen.
        appPrefs = AppSettings.getInstance2();
        appPrefs.setCancelReason("");
        prefs = getSharedPreferences("YaantraBuyBackV2android.support.constraint",
                Context.MODE_PRIVATE);
        loadingDialog = new ProgressOverlay(this);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);

        // The reasons are fetched only when the extra is present and the device is online.
        // Otherwise the list gets no adapter and the confirm check can never pass from this
        // screen.
        if (getIntent().getStringExtra("serviceNumber") != null) {
            serviceNumber = getIntent().getStringExtra("serviceNumber");

            if (NetworkUtils.isOnline(this)) {
                loadCancelReasons(this, serviceNumber);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cancel);
        BuybackUtil.setupToolbar(this, "Cancel Order");
        // initViews looks up views in activity_cancel, so it must follow setContentView.
        initViews();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item asks for confirmation through showConfirmToMain instead of leaving at
            // once.
            case R.id.action_goToHome:
                BuybackUtil.showConfirmToMain(this, "Are you sure you want to go home ?");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_cnfrm:

                // The selected reason is read from appPrefs.getCancelReason(); an empty value means
                // nothing has been picked yet.
                if (appPrefs.getCancelReason().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select reason", Toast.LENGTH_SHORT).show();
                } else if (appPrefs.getCancelReason().equals("Other") && commentField.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please write comment", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));

                    alertDialogBuilder.setCancelable(false);
                    // The dialog says "reject" on the executive path and "cancel" on every other.
                    alertDialogBuilder.setMessage(serviceNumber.equals("REJECTED_FROM_YAANTRA_EXECUTIVE") ? "Would you like to reject this order ?" : "Would you like to cancel this order ?");
                    alertDialogBuilder.setIcon(R.drawable.phone_cash_dialog);

                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // On the reject path connectivity is checked first and the no-internet
                            // dialog is shown when offline. The cancel path calls cancelService
                            // without that check.
                            if (serviceNumber.equals("REJECTED_FROM_YAANTRA_EXECUTIVE")) {
                                if (NetworkUtils.isOnline(CancelActivity.this)) {
                                    // The employee id, order number and IMEI are read from
                                    // AppSettings at the moment Yes is pressed.
                                    submitCancellation(CancelActivity.this, appPrefs.getEmpId(), appPrefs.getOrderNumber(), appPrefs.getCancelReason(), commentField.getText().toString(), appPrefs.getImei());
                                } else {
                                    NetworkUtils.showNoInternetDialog(CancelActivity.this);
                                }
                            } else {
                                cancelService(CancelActivity.this, appPrefs.getCancelReason(), commentField.getText().toString());
                            }

                        }
                    });


                    // No only closes the dialog; the chosen reason and the comment stay as they
                    // were.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialogBuilder.create().show();


                }

                break;
        }
    }
}
