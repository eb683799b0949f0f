/*
 * Runs the final document step of a buyback order. The executive gathers a signature, an ID proof,
 * an address proof and, when getNoBill() equals "N", a bill photo, each from a child activity
 * started for a result. onActivityResult stores each returned path into the shared AppSettings
 * object from getInstance2() and shows the next button once every required document is in. The
 * next button opens the repair code dialog, which calls submitRepairRequest; that posts the body
 * from buildRequestJson and, on a "1" response, clears the order fields and returns to
 * MainActivity. The proof types for the ID and address buttons come from a server list shown in a
 * bottom sheet.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.Adapter.BottomSheetAdapter;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.AppSettings;
import com.example.hp.yaantrabuyback.model.Stats;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.app.R;

/**
 * All fields below are assigned in onCreate, so no listener or callback here may run before it.
 */
public class DocumentUploadActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView idProofImage,addressProofImage,signImage;
    RelativeLayout signLayout, idProofLayout, addressProofLayout,billLayout;
    /**
     * The shared AppSettings instance. This screen reads order, diagnosis and price fields from it
     * and writes document paths and types back, so the submit step sends what onActivityResult
     * stored.
     */
    AppSettings repairData;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each must
     * be distinct. loadProofTypes also stores REQUEST_ID_PROOF and REQUEST_ADDRESS_PROOF as the
     * count of each Stats item handed to BottomSheetAdapter.
     */
    int REQUEST_SIGNATURE = 123;
    int REQUEST_ID_PROOF = 124;
    int REQUEST_ADDRESS_PROOF = 125;
    int REQUEST_BILL = 126;
    /**
     * Request code used for the storage permission request in onCreate.
     */
    int REQUEST_PERMISSION = 1;
    Button rejectButton;
    /**
     * Public and static, and reassigned in each onCreate, so it holds the behavior of the most
     * recently created instance of this screen. loadProofTypes expands it and the cross button
     * collapses it.
     */
    public static BottomSheetBehavior bottomSheetBehavior;
    Button signUploadButton, addressProofButton, idProofButton, nextButton,billUploadButton;
    ImageView crossButton;
    public ProgressOverlay loadingDialog;
    TextView manualDiagnoseText;
    /**
     * Bound by ButterKnife.bind in onCreate and null until that call.
     */
    @BindView(R.id.txt_order_number)
    TextView txt_order_number;
    @BindView(R.id.txt_payable)
    TextView txt_payable;
    /**
     * Each flag starts false in every new instance and is set only in onActivityResult when a
     * child returns result "1". Together they gate the next button, and billDone also decides
     * whether BillPath is sent.
     */
    boolean signedDone, idProofDone, addressProofDone,billDone;
    LinearLayout billUploadLayout;
    ImageView billImage;

    /**
     * Opens CancelActivity with a fixed serviceNumber extra marking the order as rejected by the
     * executive. This screen is not finished, so it stays on the back stack.
     */
    View.OnClickListener rejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent yaantraOrderIntent = new Intent(DocumentUploadActivity.this, CancelActivity.class);
            yaantraOrderIntent.putExtra("serviceNumber", "REJECTED_FROM_YAANTRA_EXECUTIVE");
            startActivity(yaantraOrderIntent);
        }
    };


    /**
     * The executive's employee ID goes to EmpId, the phone's IMEI to IMEINO and the repair code to
     * RepairCouponCode. Callers pass getEmpId(), getOrderNumber(), getImei() and the repair
     * code, in that order.
     */
    public String buildRequestJson(String employeeId, String orderNumber, String imei,
                                   String repairCode) {
        // Every field goes into one JSONObject. Any exception from a put or a getter jumps to the
        // outer catch, which logs it, and the method still returns whatever was put up to that
        // point.
        JSONObject object = new JSONObject();
        // Customer ID, address parts and mobile number are read from this private preferences
        // file; a missing key becomes an empty string.
        SharedPreferences pref = getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        try {
            object.put("CustomerId", pref.getString("CustomerID", ""));
            object.put("BasePrice", repairData.getBasePrice());
            object.put("IMEINO", imei);
            object.put("PId", repairData.getPid());
            // For the biometric checks, the stored issue value is sent only when the phone has the
            // feature; without it the field is forced to "N".
            if (!repairData.isFingerTouchId()) {
                object.put("FingerTouchIDIssue", "N");
            } else {
                object.put("FingerTouchIDIssue", repairData.getFingerTouchIdIssue());
            }
            if (!repairData.isFaceId()) {
                object.put("FaceIDIssue", "N");
            } else {
                object.put("FaceIDIssue", repairData.getFaceIdIssue());
            }
            object.put("WifiIssue", repairData.getWifiIssue());
            object.put("BluetoothIssue", repairData.getBluetoothIssue());
            object.put("NetworkIssue", repairData.getNetworkIssue());
            object.put("TouchScreenIssue", repairData.getTouchScreenIssue());
            object.put("GPSIssue", repairData.getGpsIssue());
            object.put("FrontCameraIssue", repairData.getFrontCameraIssue());
            object.put("BackCameraIssue", repairData.getBackCameraIssue());
            object.put("FlashLightIssue", repairData.getFlashLightIssue());
            object.put("BatteryHealthIssue", repairData.getBatteryHealthIssue());
            object.put("SpeakerIssue", repairData.getSpeakerIssue());
            object.put("ChargingIssue", repairData.getChargingIssue());
            object.put("VolumeButtonsUpIssue", repairData.getVolumeButtonsUpIssue());
            object.put("VolumeButtonsDownIssue", repairData.getVolumeButtonsDownIssue());
            object.put("VibrationIssue", repairData.getVibrationIssue());
            object.put("NoBox", repairData.getNoBox());
            object.put("NoCharger", repairData.getNoCharger());
            object.put("NoBill", repairData.getNoBill());
            object.put("Age", repairData.getAge());
            object.put("SmallScratches", repairData.getSmallScratches());
            object.put("BigScratches", repairData.getBigScratches());
            object.put("Spot", repairData.getSpot());
            object.put("Damage", repairData.getDamage());
            object.put("AppVersion", "Android 1.40");
            object.put("EmpId", employeeId);
            object.put("HealthScore", repairData.getHealthScore());
            object.put("OriginalModel", repairData.getOriginalProductName());
            object.put("PickupDate", repairData.getPickupDate());
            // Joins five preference values with single spaces and adds a trailing space. For
            // example, if all five are missing, the result is five spaces.
            object.put("Address", pref.getString("Address", "") + " " + pref.getString("Address1", "")
                    +" "+pref.getString("State", "") +" "+pref.getString("City", "") +" "+pref.getString("Pincode", "") +" ");


            object.put("OrderNumber", orderNumber);
            // Order is "Auto" only when isAutoOrder() is true; otherwise it is "Manual".
            if (repairData.isAutoOrder()) {
                object.put("Order", "Auto");
            } else {
                object.put("Order", "Manual");
            }
            object.put("CustomerMobileNo", pref.getString("MobileNumber", ""));
            object.put("IDProof", repairData.getIdProofType());
            object.put("IDProofPath", repairData.getIdProofPath());
            object.put("AddressProof", repairData.getAddressProofType());
            object.put("AddressProofPath", repairData.getAddressProofPath());
            object.put("SignaturePath", repairData.getSignaturePath());
            // BillPath is present only after a bill upload succeeded in this instance; otherwise
            // the key is absent from the body, not set to an empty value.
            if (billDone)
                object.put("BillPath", repairData.getBillPath());
            object.put("CouponCode", repairData.getCouponCode());
            object.put("DiscountAmount", repairData.getDiscountAmount());
            object.put("RepairCouponCode", repairCode);
            object.put("PaymentRate", repairData.getPaymentRate());
            object.put("Gumming", repairData.getGumming());
            object.put("GapAndDisplay", repairData.getGapAndDisplay());
            object.put("HardKeyMissing", repairData.getHardKeyMissing());
            object.put("CameraGlassDamage", repairData.getCameraGlassDamage());
            object.put("CameraQualityBad", repairData.getCameraQualityBad());
            object.put("ProximitySensorIssue", repairData.getProximitySensorIssue());
            object.put("CallingIssue", repairData.getCallingIssue());
            object.put("AudioJackIssue", repairData.getAudioJackIssue());

            //If Answer N then value will be Y
            if (!repairData.isCableIncluded()) {
                object.put("NoCable", "Y");
            } else {
                object.put("NoCable", "N");
            }
            if (!repairData.isAdaptorIncluded()) {
                object.put("NoAdaptor", "Y");
            } else {
                object.put("NoAdaptor", "N");
            }
            if (!repairData.isEarphoneIncluded()) {
                object.put("NoEarphone", "Y");
            } else {
                object.put("NoEarphone", "N");
            }

            // NoCharger ends as "Y" only when NoCable and NoAdaptor are both "Y"; otherwise it is
            // "N". Either way this replaces the value put from getNoCharger() above.
            if (repairData.isCableIncluded() && repairData.isAdaptorIncluded()) {
                object.put("NoCharger", "N");
            } else if (repairData.isCableIncluded() || repairData.isAdaptorIncluded()) {
                object.put("NoCharger", "N");
            }

            if (!repairData.isCableIncluded() && !repairData.isAdaptorIncluded()) {
                object.put("NoCharger", "Y");
            }
            // With a voucher selected, FinalPrice is the trimmed getVoucherAmount() parsed as an int, minus
            // the discount. For example, "5000 " with a discount of 200 sends "4800". If the parse
            // fails, FinalPrice is left out, but PaymentMode and DiagnosisAmount are already set.
            if (repairData.isVoucherSelected()) {
                // DiagnosisAmount keeps getFinalPrice() on this path, even though FinalPrice below
                // is recomputed from the voucher.
                object.put("DiagnosisAmount", repairData.getFinalPrice());
                // trim() on a null voucher payment mode throws and goes to the outer catch,
                // leaving both PaymentMode and FinalPrice out of the body.
                object.put("PaymentMode", repairData.getVoucherPaymentMode().trim());
                try {
                    // Integer.parseInt accepts only whole numbers. For example, "4999.50" throws a
                    // NumberFormatException, which the inner catch logs.
                    int amount = Integer.parseInt(repairData.getVoucherAmount().trim());
                    BuybackUtil.logDebugText("TAG ", "giftCardAmount " + amount);
                    BuybackUtil.logDebugText("TAG ", "DiscountAmount " + repairData.getDiscountAmount());
                    int finalAmount = amount - repairData.getDiscountAmount();
                    BuybackUtil.logDebugText("TAG ", "FinalPrice " + finalAmount);
                    object.put("FinalPrice", String.valueOf(finalAmount));
                } catch (Exception e) {
                    Log.e("TAG", "Exception " + e.toString());
                }

            } else {
                // Without a voucher, DiagnosisAmount and FinalPrice are both getFinalPrice(), and
                // the payment mode is the order's own.
                object.put("PaymentMode", repairData.getOrderPaymentMode());
                object.put("DiagnosisAmount", repairData.getFinalPrice());
                object.put("FinalPrice", repairData.getFinalPrice());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BuybackUtil.logDebugText("TAG ", "my value " + object.toString());
        return object.toString();
    }

    /**
     * Asks for the repair code: one button submits the typed code, the other submits without a
     * code.
     */
    void showRepairCodeDialog(Activity activity) {
        // A new Dialog is built on each tap of the next button. In this layout, btn_feedback
        // submits with the typed code and btn_rating submits without one.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.repair_promocode_dialog_cstm_layout);
        // Cancelling with back or an outside tap dismisses the dialog without submitting, so the
        // next button can open it again.
        dialog.setCancelable(true);
        dialog.show();
        final Button withCodeButton = (Button) dialog.findViewById(R.id.btn_feedback);
        final Button withoutCodeButton = (Button) dialog.findViewById(R.id.btn_rating);
        final EditText repairCodeInput = (EditText) dialog.findViewById(R.id.et_comment);
        withCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused. A code made of spaces passes and is sent
                // as typed, without trimming.
                if (repairCodeInput.getText().toString().equals("")) {
                    repairCodeInput.setError("Kindly enter repair code");
                } else {
                    // Connectivity is checked at tap time. When offline, the dialog stays open so
                    // the executive can tap again once a connection returns.
                    if (NetworkUtils.isOnline(activity)) {
                        dialog.dismiss();
                        // withoutCodeButton is disabled on both paths, so its repeat taps are
                        // blocked; withCodeButton stays enabled.
                        withoutCodeButton.setEnabled(false);
                        // Sends the employee ID, order number and IMEI still held in repairData;
                        // submitRepairRequest clears them only after a "1" response.
                        submitRepairRequest(activity, repairData.getEmpId(), repairData.getOrderNumber(), repairData.getImei(), repairCodeInput.getText().toString());
                    } else {
                        NetworkUtils.showNoInternetDialog(activity);
                    }
                }

            }
        });
        withoutCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(activity)) {
                    dialog.dismiss();
                    withoutCodeButton.setEnabled(false);
                    // With no code, an empty string is sent as RepairCouponCode.
                    submitRepairRequest(activity, repairData.getEmpId(), repairData.getOrderNumber(), repairData.getImei(), "");
                } else {
                    NetworkUtils.showNoInternetDialog(activity);
                }

            }
        });
    }

    /**
     * Fetches the document types for one proof kind and lists them in the bottom sheet. A
     * proofType of "IDProof" reads the IDProof array; any other value, including the
     * "addressProof" passed by the address button, reads AddressProof. Each Stats item carries the
     * Name label, the proofType string as given and the matching request code as its count.
     */
    void loadProofTypes(final Activity activity, final String proofType) {
        // Both callbacks hide the overlay. A failure building the body is ignored, because the
        // body holds only the app version label.
        loadingDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("AppVersion", "Android 1.40");

        } catch (Exception e) {

        }
        // execute() starts the post. onSuccess and onError are the only places where the overlay
        // shown above is hidden.
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.DOCUMENT_TYPES_URL, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.hide();
                JSONArray jsonarray;
                ArrayList<Stats> stats = new ArrayList<>();
                try {
                    JSONObject obj = new JSONObject(result);

                    if (proofType.equals("IDProof"))
                        jsonarray = obj.getJSONArray("IDProof");
                    else
                        jsonarray = obj.getJSONArray("AddressProof");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        final JSONObject jsonobject = jsonarray.getJSONObject(i);
                        Stats homeStats = new Stats();
                        homeStats.setLabel(jsonobject.getString("Name"));
                        homeStats.setProofType(proofType);
                        if (proofType.equals("IDProof"))
                            homeStats.setCount(REQUEST_ID_PROOF);
                        else
                            homeStats.setCount(REQUEST_ADDRESS_PROOF);

                        stats.add(homeStats);
                    }

                    // The sheet expands only after the whole array has parsed. A missing array or
                    // Name key jumps to the catch, which shows a "Server error" toast and leaves
                    // the sheet as it was.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(activity, stats);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    BuybackUtil.showToastSafe(activity, "Server error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                // On a request error, only the overlay is hidden: no message is shown and the
                // sheet does not open.
                loadingDialog.hide();
            }
        }).execute();
    }

    /**
     * Posts the order body built from the current repairData and the given identifiers. The
     * response must be a JSON array whose first object holds Response and Message. A Response of
     * "0" or any value other than "1" shows Message in an alert and keeps the screen; "1" resets
     * the order fields and returns to MainActivity. An empty array only hides the overlay.
     */
    public void submitRepairRequest(final Activity activity, String employeeId, String orderNumber, String imei,
                                    String repairCode) {
        loadingDialog.show();
        // buildRequestJson runs here, before the post starts, so the body reflects billDone and
        // repairData as they are at tap time.
        ApiClient.getInstance(activity).new PostRequestTask(AppConstants.SUBMIT_ORDER_URL, buildRequestJson(employeeId, orderNumber, imei, repairCode), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.hide();
                try {
                    JSONArray jsonarray = new JSONArray(result);
                    if (jsonarray.length() > 0) {
                        JSONObject jsonobject = jsonarray.getJSONObject(0);
                        if (jsonobject.getString("Response").equalsIgnoreCase("0")) {
                            BuybackUtil.showAlert(activity, jsonobject.getString("Message"));
                        } else if (jsonobject.getString("Response").equalsIgnoreCase("1")) {
                            // Only these order fields are reset in the shared AppSettings.
                            // Document paths, proof types, prices and issue fields keep their
                            // values.
                            repairData.setEmpId("");
                            repairData.setOrderNumber("");
                            repairData.setImei("");
                            repairData.setAutoOrder(false);
                            repairData.setLegacyFlag(false);
                            repairData.setCouponCode("");
                            repairData.setDiscountAmount(0);
                            repairData.setVoucherSelected(false);
                            repairData.setExecutiveMode(false);
                            BuybackUtil.showToastSafe(activity, jsonobject.getString("Message"));
                            Intent intent = new Intent(activity, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP clears the screens above an existing
                            // MainActivity on the stack, and finish() also closes the activity
                            // that was passed in.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            BuybackUtil.showAlert(activity, jsonobject.getString("Message"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when the body is not a JSON array, or when the first object
                    // lacks Response or Message.
                    BuybackUtil.showAlert(activity, "Server error something went wrong !");
                }
            }

            @Override
            public void onError(String e) {
                // A request-level error always shows this generic alert and hides the overlay.
                BuybackUtil.showAlert(activity, "Server error something went wrong !");
                loadingDialog.hide();
            }
        }).execute();
    }

    /**
     * All four request codes are handled the same way. With RESULT_OK and a "result" extra of "1",
     * the matching flag is set, its button is disabled and greyed, its preview layout is shown,
     * and the returned path is stored in repairData and loaded with Picasso. The completion check
     * then runs even when result is not "1". A cancelled child changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK) {

            // The child must return an intent carrying the "result" extra, because equals is
            // called on that value directly.
            if (data.getStringExtra("result").equals("1")) {
                signedDone = true;
                signUploadButton.setEnabled(false);
                signUploadButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                signUploadButton.setTextColor(getResources().getColor(R.color.white));

                signLayout.setVisibility(View.VISIBLE);
                repairData.setSignaturePath(data.getStringExtra("SIGNATURE_PATH"));
                try {
                    // Picasso's placeholder and error drawable cover slow or failed loads; this
                    // catch only covers exceptions thrown while the request is being built.
                    RequestCreator request = Picasso.with(this).load(data.getStringExtra("SIGNATURE_PATH"));
                    request.placeholder(R.drawable.ic_no_brand);
                    request.error(R.drawable.ic_no_brand);
                    request.into(signImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The bill is required only when getNoBill() equals "N", the same test that shows the
            // bill section in onCreate. Otherwise three documents are enough.
            if (repairData.getNoBill().equals("N")) {
                if (signedDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signedDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }

        }

        if (requestCode == REQUEST_ID_PROOF && resultCode == RESULT_OK) {

            if (data.getStringExtra("result").equals("1")) {
                idProofDone = true;
                idProofButton.setEnabled(false);
                idProofButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                idProofButton.setTextColor(getResources().getColor(R.color.white));

                idProofLayout.setVisibility(View.VISIBLE);
                // The proof screen returns its image path under the same SIGNATURE_PATH key that
                // the signature screen uses.
                repairData.setIdProofPath(data.getStringExtra("SIGNATURE_PATH"));
                // The ID proof type is kept separately from the address proof's (setAddressProofType).
                repairData.setIdProofType(data.getStringExtra("PROOF_TYPE"));
                try {
                    RequestCreator request = Picasso.with(this).load(data.getStringExtra("SIGNATURE_PATH"));
                    request.placeholder(R.drawable.ic_no_brand);
                    request.error(R.drawable.ic_no_brand);
                    request.into(idProofImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The same completion check is repeated after each document, so whichever upload
            // finishes last is the one that shows the next button.
            if (repairData.getNoBill().equals("N")) {
                if (signedDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signedDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }

        }
        if (requestCode == REQUEST_ADDRESS_PROOF && resultCode == RESULT_OK) {

            // PROOF_TYPE holds the type label returned by the proof screen; it is sent as
            // AddressProof in the request body.
            if (data.getStringExtra("result").equals("1")) {
                addressProofDone = true;
                addressProofButton.setEnabled(false);
                addressProofButton.setTextColor(getResources().getColor(R.color.white));
                addressProofButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));

                addressProofLayout.setVisibility(View.VISIBLE);
                repairData.setAddressProofPath(data.getStringExtra("SIGNATURE_PATH"));
                repairData.setAddressProofType(data.getStringExtra("PROOF_TYPE"));

                try {
                    RequestCreator request = Picasso.with(this).load(data.getStringExtra("SIGNATURE_PATH"));
                    request.placeholder(R.drawable.ic_no_brand);
                    request.error(R.drawable.ic_no_brand);
                    request.into(addressProofImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (repairData.getNoBill().equals("N")) {
                if (signedDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signedDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }

        }

        if (requestCode == REQUEST_BILL && resultCode == RESULT_OK) {

            if (data.getStringExtra("result").equals("1")) {
                // Setting billDone also makes buildRequestJson include BillPath.
                billDone = true;
                billUploadButton.setEnabled(false);
                billUploadButton.setTextColor(getResources().getColor(R.color.white));
                billUploadButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));

                billLayout.setVisibility(View.VISIBLE);
                repairData.setBillPath(data.getStringExtra("SIGNATURE_PATH"));

                try {
                    RequestCreator request = Picasso.with(this).load(data.getStringExtra("SIGNATURE_PATH"));
                    request.placeholder(R.drawable.ic_no_brand);
                    request.error(R.drawable.ic_no_brand);
                    request.into(billImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // This method only ever shows and enables the next button; nothing in this class hides
            // it again.
            if (repairData.getNoBill().equals("N")) {
                if (signedDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signedDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle Savedinstancestate) {
        // Builds every view and listener and loads repairData; every other method here depends on
        // the state set in this method.
        super.onCreate(Savedinstancestate);
        setContentView(R.layout.document_upload_main_contant);
        ButterKnife.bind(this);
        // Runtime permission calls are missing on older platform versions
        try {
            // The permission answer is not awaited, and setup continues whatever the user chooses.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, REQUEST_PERMISSION);
            }
        } catch (NoSuchMethodError e) {
        } catch (Exception e) {
        }
        // Must be non-null before getNoBill() is called below and in onActivityResult.
        repairData = AppSettings.getInstance2();
        loadingDialog = new ProgressOverlay(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        idProofImage = (ImageView) findViewById(R.id.img_id_proof);
        addressProofImage = (ImageView) findViewById(R.id.img_address_proof);
        signImage = (ImageView) findViewById(R.id.img_sign);
        idProofLayout = (RelativeLayout) findViewById(R.id.rel_id_proof);
        signLayout = (RelativeLayout) findViewById(R.id.rel_sign);
        addressProofLayout = (RelativeLayout) findViewById(R.id.rel_address_proof);
        manualDiagnoseText = (TextView) findViewById(R.id.manual_phone_diagnose);
        billUploadLayout = (LinearLayout)findViewById(R.id.bill_upload_layout);
        billLayout = (RelativeLayout) findViewById(R.id.rel_bill);
        billImage = (ImageView) findViewById(R.id.img_bill);
        manualDiagnoseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuybackUtil.confirmClearTestsAndNavigate(DocumentUploadActivity.this, "Are you sure that you want to re-diagnose phone by manually?\n\nNote - Previous auto diagnose reference will be cleared once you press YES.\n ", FunctionTestActivity.class);
            }
        });
        rejectButton = (Button) findViewById(R.id.brn_reject);
        rejectButton.setOnClickListener(rejectClickListener);
        View bottomSheet = findViewById(R.id.bottom_sheet);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // BottomSheetBehavior.from requires bottom_sheet to be a child of the CoordinatorLayout
        // with a BottomSheetBehavior set; otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        signUploadButton = (Button) findViewById(R.id.btn_sign_upload);
        signUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the proof buttons, this starts its child activity directly, with no
                // online check.
                Intent signatureIntent = new Intent(DocumentUploadActivity.this, SignatureUploadActivity.class);
                startActivityForResult(signatureIntent, REQUEST_SIGNATURE);
            }
        });

        addressProofButton = (Button) findViewById(R.id.btn_address_proof_upload);
        addressProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(DocumentUploadActivity.this)) {
                    // The lowercase "addressProof" reaches the AddressProof branch in
                    // loadProofTypes, because that method tests only for "IDProof".
                    loadProofTypes(DocumentUploadActivity.this, "addressProof");
                } else {
                    NetworkUtils.showNoInternetDialog(DocumentUploadActivity.this);
                }

            }
        });

        idProofButton = (Button) findViewById(R.id.btn_id_proof_upload);
        idProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(DocumentUploadActivity.this)) {
                    // Exactly "IDProof" must be passed, because loadProofTypes compares against
                    // that case-sensitive string.
                    loadProofTypes(DocumentUploadActivity.this, "IDProof");
                } else {
                    NetworkUtils.showNoInternetDialog(DocumentUploadActivity.this);
                }
            }
        });
        crossButton = (ImageView) findViewById(R.id._btn_cross);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the sheet keeps the adapter that was last set; the next proof button
                // tap replaces it.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult shows and enables this button once every required document is
                // in.
                showRepairCodeDialog(DocumentUploadActivity.this);
            }
        });

        billUploadButton= (Button) findViewById(R.id.btn_bill_upload);
        billUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill goes straight to the capture screen, with BILL as both proofType and
                // whichOpen, instead of through the server type list used for proofs.
                Intent intent = new Intent(DocumentUploadActivity.this, CaptureImageFromGalleryOrCameraActivity.class);
                intent.putExtra("proofType", "BILL");
                intent.putExtra("whichOpen", "BILL");
                startActivityForResult(intent, REQUEST_BILL);
            }
        });

        ImageButton back = (ImageButton) findViewById(R.id.backBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The bill section appears only when getNoBill() equals "N", the same test that makes the
        // bill required in onActivityResult.
        if (repairData.getNoBill().equals("N")) {
            billUploadLayout.setVisibility(View.VISIBLE);
        } else {
            billUploadLayout.setVisibility(View.GONE);
        }

        manualDiagnoseText.setVisibility(View.GONE);
        // For example, an order number of 1234 shows as "#1234".
        txt_order_number.setText("#" + repairData.getOrderNumber());
        try {
            // With a voucher selected, the raw getVoucherAmount() value is shown, while the submitted
            // FinalPrice subtracts the discount from it. For example, the screen shows 5000 while
            // 4800 is sent.
            if (repairData.isVoucherSelected()) {
                txt_payable.setText("₹ " + repairData.getVoucherAmount());

            } else {
                // When there is no voucher, a payable override takes precedence over the computed
                // price.
                if (repairData.hasPayableOverride()) {
                    txt_payable.setText("₹ " + repairData.getPayableOverride());

                } else {
                    int buybackPrice = 0;
                    // Adds the discount back to the final price. For example, a final price of
                    // 4800 with a discount of 200 shows ₹ 5000.
                    buybackPrice = repairData.getFinalPrice() + repairData.getDiscountAmount();
                    txt_payable.setText("₹ " + buybackPrice);

                }
            }
        } catch (Exception e) {
            // Any exception here is only logged, and txt_payable keeps whatever text it already
            // had.
            Log.e("TAG", "Exception " + e.toString());
        }

    }

}
