/*
 * Turns the torch on for three seconds and reports whether it came on. onCreate calls turnOnFlash,
 * which sets flashResult, and a delayed task turns the torch off and finishes with flashResult as
 * the result extra. From API 23 it uses CameraManager torch mode on the first camera id. Below
 * that it opens camera 0 through the old Camera API, keeps it in the camera field and releases it
 * in turnOffFlash.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import yaantra.phoneCash.app.R;

public class CheckingFlashLight extends AppCompatActivity {
    Camera camera;

    /**
     * turnOnFlash sets this to pass or fail before the delayed task reads it.
     */
    String flashResult = "";
    private Camera.Parameters cameraParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_light_layout);

            turnOnFlash();

            // Posted to the main looper with a 3000 ms delay, which is how long the torch stays
            // on.
            new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wrapped because turnOffFlash lets unchecked errors through. The result is
                    // sent either way.
                    turnOffFlash();
                }catch (Exception e){}

                Intent intent = new Intent();
                intent.putExtra("result", flashResult);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        try {
            turnOffFlash();
        }catch (Exception e){}
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    public void turnOnFlash() {
        if (Build.VERSION.SDK_INT >= 23) {
            CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // Only the first camera id is tried. The torch is not looked for on other cameras.
                String cameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(cameraId, true);
                flashResult = "flashLightPass";
            } catch (Exception e) {
                // Also no camera at all, or a first camera without a flash unit.
                e.printStackTrace();
                flashResult = "flashLightFail";
            }

        }  else {
            try {
                camera = Camera.open(0);
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
                flashResult = "flashLightPass";
            } catch (RuntimeException e) {
                // A busy camera or one without torch mode.
                flashResult = "flashLightFail";
            }
        }
    }

    public void turnOffFlash() {
        if (Build.VERSION.SDK_INT >= 23) {
            CameraManager camManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                // Unlike turnOnFlash, a null manager is skipped here instead of failing.
                if (camManager != null) {
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, false);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // This is null when the open failed or the torch was already turned off, so a second
            // call does nothing.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
