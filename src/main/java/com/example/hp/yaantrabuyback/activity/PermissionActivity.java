/*
 * Asks at start for camera, location, phone-state, microphone and storage access, and sends the
 * user to the app's system settings page through a dialog that cannot be cancelled when any of
 * them is refused. onCreate asks with request code 123, and onRequestPermissionsResult checks that
 * same code before reading the answers. The sell button saves a first-launch flag in PrefsStore,
 * opens MainActivity and closes this screen.
 */
package com.example.hp.yaantrabuyback.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.PrefsStore;

import yaantra.phoneCash.app.R;

public class PermissionActivity extends AppCompatActivity {

    public TextView headerText;
    public TextView sellButton;

    String[] permissions;


    /**
     * Builds a dialog that cannot be cancelled, so the only way out is the OK button, whose
     * listener the caller passes in.
     */
    private void showDialog(String msg, String okMessage, DialogInterface.OnClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
        builder.setTitle(msg);
        builder.setMessage(okMessage);
        builder.setPositiveButton("OK", onOkClickListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array skips the loop and gives true. For example, CAMERA granted and RECORD_AUDIO
     * denied gives false.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void showMandatoryDialog() {
        showDialog("Permissions mandatory", "All the permissions are required for this app", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, using a package URI built from
                // the app's own package name, and then ends the app's own process.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        headerText = (TextView) findViewById(R.id.headertext);
        Spanned parsedString = Html.fromHtml("<a>The Price You <font color='#DAA520'>SEE</font> <br/> is <br/>The Price You <font color='#DAA520'>GET</font></a>");
        headerText.setText(parsedString);

        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Prompts only when at least one permission is missing, so a launch with everything
        // already granted shows no system prompt.
        if(!hasAllPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this,permissions,123);
        }

        sellButton = (TextView)findViewById(R.id.sell_btn);

        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsStore pref;
                pref =  new PrefsStore(PermissionActivity.this);
                // Stores FirstLaunch as the string "true" under the given preferences name before
                // opening MainActivity. finish() then takes this screen off the back stack.
                pref.putString("FirstLaunch","true","android.support.constraintqwerty");
                Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // An empty result array, which the platform returns when the request is interrupted,
            // is treated as a refusal. Otherwise the first denied entry shows the dialog once and
            // ends the loop.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        showMandatoryDialog();

                        return;
                    }
                }
            } else {
                showMandatoryDialog();
            }
        }
    }

}
