/*
 * Static helpers used by many screens. They share one piece of state: the resend countdown, so
 * only one OTP countdown runs at a time across the app. The dialog helpers check isFinishing first
 * and go through confirm when they need a Yes/No choice. The account removal flow chains confirm,
 * a POST through ApiClient, logout and goToMain in that order. The device helpers return strings
 * such as "" or "0 GB" instead of throwing when the system refuses to answer.
 */
package com.example.hp.yaantrabuyback.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.Otp_verify;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.model.Voucher;
import com.example.hp.yaantrabuyback.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import yaantra.phoneCash.app.R;

/**
 * Helpers shared by the screens: logging, messages, dialogs and device facts.
 */
public class BuybackUtil {
    // The preferences file that holds the logged-in customer.
    private static final String LOGIN_PREFERENCES = "YaantraBuyBackV2android.support.constraint";
    /**
     * The running countdown holds references to the two labels until it finishes or is cancelled;
     * starting a new countdown cancels the old one first.
     */
    private static CountDownTimer resendTimer;

    public static void logDebugText(String tag, String text) {
        // String.valueOf makes a null text print as "null" rather than pass null to Log.d.
        Log.d(tag, String.valueOf(text));
    }

    public static void log(String tag, String text) {
        logDebugText(tag, text);
    }

    public static void logDebug(String tag, int value) {
        logDebugText(tag, String.valueOf(value));
    }

    public static void logDebugFlag(String tag, boolean value) {
        logDebugText(tag, String.valueOf(value));
    }

    /**
     * Stands in for the analytics service: the event is only logged.
     */
    public static void logFacebookEvent(Activity activity, String event) {
        // The event is written only to the debug log under tag "TAG ", and the activity argument
        // is not read.
        logDebugText("TAG ", "Event " + event);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast from any thread; nothing when the screen is already closing.
     */
    public static void showToastSafe(final Activity activity, final String message) {
        // When the activity is null or finishing the message is dropped without showing anything.
        if (activity == null || activity.isFinishing())
            return;
        // A toast must be shown on the UI thread, so callers on background threads, such as
        // network callbacks, go through here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, message);
            }
        });
    }

    public static void showMessage(Activity activity, String message) {
        showToastSafe(activity, message);
    }

    /**
     * The message with an OK button.
     */
    public static void showAlert(Context context, String message) {
        // Only an Activity can be checked for finishing; any other Context is used for the dialog
        // as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showAlertDialog(Activity activity, String message) {
        showAlert(activity, message);
    }

    public static void showInfoDialog(Context context, String message) {
        showAlert(context, message);
    }

    /**
     * The message with an OK button that closes the screen.
     */
    public static void showDialogAndFinish(final Activity activity, String message) {
        if (activity.isFinishing())
            return;
        // Because the dialog is not cancelable, OK is the only way out, and OK always closes the
        // screen.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * No has a null listener, so it only dismisses the dialog; onYes runs only for Yes.
     */
    private static void confirm(Activity activity, String message, DialogInterface.OnClickListener onYes) {
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks, then opens the home screen on a cleared stack.
     */
    public static void showConfirmToMain(final Activity activity, String message) {
        confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMain(activity);
            }
        });
    }

    private static void goToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so Back from the home screen cannot
        // return to the screens that were open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Asks, then opens the given screen.
     */
    public static void showMessageAndNavigate(final Activity activity, String message, final Class<?> target) {
        confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This screen is not finished, so Back from the target returns here.
                activity.startActivity(new Intent(activity, target));
            }
        });
    }

    /**
     * Asks, then drops the automatic test results and opens the given screen instead of this one.
     */
    public static void confirmClearTestsAndNavigate(final Activity activity, String message, final Class<?> target) {
        confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only testResults is cleared; selectedItems, reportItems and the counters keep
                // their values.
                AppConstants.testResults.clear();
                activity.startActivity(new Intent(activity, target));
                activity.finish();
            }
        });
    }

    /**
     * A cancelled test step: retry starts the step again under the same request code, stop ends
     * the test run.
     */
    public static void confirmTerminate(final Activity activity, final int requestCode, final Class<?> step) {
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setMessage("The test was cancelled. Do you want to retry it or stop the diagnosis?")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The step is relaunched under the same request code, so the caller's
                        // onActivityResult treats the retry exactly like the first run.
                        activity.startActivityForResult(new Intent(activity, step), requestCode);
                    }
                })
                .setNegativeButton("Stop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Opens the screen when the location service is on; otherwise asks to turn it on.
     */
    public static void checkLocationAndStart(final Activity activity, Class<?> target) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as on; a null manager counts as off.
        boolean enabled = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (enabled) {
            activity.startActivity(new Intent(activity, target));
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Location is off. Kindly turn on location to continue.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the Settings screen the target is not opened; the user has to
                        // trigger this again.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Forgets the logged-in customer.
     */
    public static void logout(Activity activity) {
        // commit writes synchronously and removes every key in the file, so the login is gone
        // before the next line runs.
        activity.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Asks, then removes the customer's account on the server; on success logs out and goes home.
     */
    public static void confirmAndRemoveAccount(final Activity activity, String message, final String guid,
                                              final String customerId, final String mobileNo) {
        confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject params = new JSONObject();
                try {
                    params.put("GUID", guid);
                    params.put("CustomerId", customerId);
                    params.put("MobileNo", mobileNo);
                    params.put("Flag", "D");
                    // A failed put is only printed, and the request is still sent with the fields
                    // already added.
                    params.put("AppVersion", "Android 1.40");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The overlay is shown before the request starts and hidden in both callbacks, so
                // it is cleared whether the request succeeds or fails.
                final ProgressOverlay progress = new ProgressOverlay(activity);
                progress.show();
                ApiClient.getInstance(activity).new PostRequestTask(AppConstants.customerDetailsApi, params.toString(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        progress.hide();
                        try {
                            // The reply must be a JSON array; the first object's Result text is
                            // shown whatever the status turns out to be.
                            JSONObject result = new JSONArray(response).getJSONObject(0);
                            showToastSafe(activity, result.getString("Result"));
                            // StatusCode is compared as text, so both 101 and "101" match; logout
                            // runs before goToMain so the home screen finds no customer.
                            if (result.get("StatusCode").toString().equals("101")) {
                                logout(activity);
                                goToMain(activity);
                            }
                        } catch (Exception e) {
                            // Any parse failure, including an empty array or a missing key, ends
                            // in this generic toast.
                            showToastSafe(activity, "Something went wrong");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progress.hide();
                        showToastSafe(activity, "Something went wrong");
                    }
                }).execute();
            }
        });
    }

    /**
     * Asks for the mobile number, then verifies it by OTP; the OTP screen returns to the price
     * screen.
     */
    public static void showMobileNumberDialog(final Activity activity, boolean cancelable) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint("Mobile number");
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Enter your mobile number")
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton("Send OTP", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The button's listener is replaced after the dialog is shown because the
                // builder's default handling would dismiss the dialog even for an invalid number.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mobile = input.getText().toString().trim();
                        // Exactly ten digits after trimming: "9876543210" passes, while "98765
                        // 43210" or "+919876543210" is refused and the dialog stays open.
                        if (!mobile.matches("[0-9]{10}")) {
                            input.setError("Please enter a valid 10 digit mobile number");
                            return;
                        }
                        dialog.dismiss();
                        Intent intent = new Intent(activity, Otp_verify.class);
                        intent.putExtra("Data", new Voucher(mobile, "PhonePriceActivity", 0));
                        activity.startActivity(intent);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Counts 30 seconds down on the resend label with both labels disabled, then enables them.
     */
    public static void startResendCountdown(Activity activity, final TextView resendLabel, final TextView resendCallLabel) {
        // Cancelling first stops an older timer from writing to the labels while the new one runs.
        cancelResendTimer();
        // The original text is saved only once, so a restart in the middle of a countdown does not
        // save a "Resend OTP in 12 s" text as the label.
        if (resendLabel.getTag() == null)
            resendLabel.setTag(resendLabel.getText().toString());
        resendLabel.setEnabled(false);
        resendCallLabel.setEnabled(false);
        // INVISIBLE keeps the call label's space in the layout while hiding it.
        resendCallLabel.setVisibility(View.INVISIBLE);
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds only, so 12500 ms left is shown as 12 s.
                resendLabel.setText("Resend OTP in " + (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                resendLabel.setText(String.valueOf(resendLabel.getTag()));
                resendLabel.setEnabled(true);
                resendCallLabel.setEnabled(true);
                resendCallLabel.setVisibility(View.VISIBLE);
                // Clearing the field means a later cancelResendTimer call does nothing for a
                // finished timer.
                resendTimer = null;
            }
        }.start();
    }

    public static void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * Uses the screen's toolbar (R.id.toolbar) when it has one, with a back arrow; otherwise the
     * window's action bar.
     */
    public static void setupToolbar(final AppCompatActivity activity, String title) {
        View view = activity.findViewById(R.id.toolbar);
        // instanceof is also false when findViewById returns null, so screens without a toolbar
        // skip this block.
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow behaves exactly like the system Back button.
                    activity.onBackPressed();
                }
            });
        }
        // The action bar is read again because setSupportActionBar above may just have replaced
        // it; when there is none, the window title is set instead.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
        else
            activity.setTitle(title);
    }

    public static void setupToolbar2(AppCompatActivity activity, String title) {
        setupToolbar(activity, title);
    }

    /**
     * Opens the page in a custom tab, or in any browser.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
                showToastSafe(activity, "No browser found");
            }
        }
    }

    public static void openActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /** Ends a check screen with RESULT_OK and the check's outcome under "result", as its caller reads it. */
    public static void finishWithResult(Activity activity, String result) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
        activity.finish();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String colorBoldHtml(String color, String text) {
        // The text is inserted as given: colorBoldHtml("#FF0000", "Hi") gives "<font
        // color='#FF0000'><b>Hi</b></font>".
        return "<font color='" + color + "'><b>" + text + "</b></font>";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "" so callers never receive null.
        return id == null ? "" : id;
    }

    /**
     * The IMEI, or "" where the system does not allow reading it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei needs a permission and newer system versions; any exception, including a
            // refused permission, ends in the catch and returns "".
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            logDebugText("TAG ", "IMEI " + e);
            return "";
        }
    }

    public static String getDeviceIdChecked(Activity activity) {
        return getImei(activity);
    }

    /**
     * The Luhn check digit of the first 14 digits of an IMEI.
     */
    public static int computeImeiCheckDigit(String digits) {
        // Digits at odd positions from the left are doubled and reduced by 9 when above 9. For
        // "12345678901234" the doubled digits sum to 34 and the rest to 29, giving 63, so the
        // check digit is (10-3)%10 = 7.
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 10);
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        // The outer % 10 turns a sum that is already a multiple of ten into 0 instead of 10.
        return (10 - sum % 10) % 10;
    }

    /**
     * The total memory, rounded up to whole gigabytes, e.g. "4 GB": the system's figure for the
     * app's process (ActivityManager.MemoryInfo), else the kernel's /proc/meminfo.
     */
    public static String getRam() {
        long bytes = 0;
        try {
            // The method takes no Context, so it reaches the application through reflection; any
            // failure leaves bytes at 0 and falls through to the file.
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
            bytes = memory.totalMem;
        } catch (Exception e) {
            logDebugText("TAG ", "RAM " + e);
        }
        if (bytes <= 0) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // A line such as "MemTotal:  3861244 kB" keeps only its digits, giving
                        // 3861244 KiB, which times 1024 gives bytes.
                        bytes = Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                        break;
                    }
                }
                reader.close();
            } catch (Exception e) {
                logDebugText("TAG ", "RAM " + e);
            }
        }
        // 3.7 GiB rounds up to "4 GB"; if both sources fail, bytes stays 0 and the result is "0
        // GB".
        return (long) Math.ceil(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }

    public static String getTotalRam() {
        return getRam();
    }

    /**
     * The internal storage, rounded up to the next power of two gigabytes, e.g. "64 GB".
     */
    public static String getRom(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The total size of the data partition is divided by 2^30, so the figure is in GiB.
        double gb = stat.getTotalBytes() / (1024.0 * 1024 * 1024);
        long size = 1;
        // Doubling from 1 until it reaches the figure: 52.3 becomes 64, and any figure up to 1
        // stays "1 GB".
        while (size < gb)
            size *= 2;
        return size + " GB";
    }

    public static String getTotalRom(Context context) {
        return getRom(context);
    }

    /**
     * The query's parameters, decoded, e.g. "utm_source=a&utm_medium=b".
     */
    public static HashMap<String, String> parseQueryString(String query) {
        // A null query gives an empty map rather than null.
        HashMap<String, String> params = new HashMap<>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            if (pair.isEmpty())
                continue;
            // Only the first '=' splits the pair, so "a=b=c" maps a to "b=c"; "x" alone maps x to
            // "". A repeated key keeps its last value, and a pair that fails to decode is skipped.
            int at = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8");
                String value = at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8");
                params.put(key, value);
            } catch (Exception e) {
                logDebugText("TAG ", "Query " + e);
            }
        }
        return params;
    }

    /**
     * The device's IPv4 addresses other than loopback, comma separated.
     */
    public static String getLocalIpAddresses() {
        ArrayList<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        addresses.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            logDebugText("TAG ", "IP " + e);
        }
        // With no address, or after a failure before any address was found, the result is "".
        return android.text.TextUtils.join(",", addresses);
    }
}
