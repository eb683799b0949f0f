/*
 * Opens the first front-facing camera and decides the result from the camera callbacks. A preview
 * needs two independent events, the camera opening and the TextureView surface becoming available.
 * Each event calls startPreview, which returns early until the other has happened. The pass is
 * decided 1.5 s after opening by whether cameraDevice is still set. Every exit goes through
 * finishWithResult or onBackPressed, which set resultSent and close the camera.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.TextureView;

import java.util.Arrays;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Checks that the front camera opens, showing its preview while it is open. A camera that stays
 * open for 1.5 s gives "frontCameraAvailable"; no front camera or an error gives
 * "frontCameraNotAvailable"; without the camera permission nothing can be checked and the result
 * is "frontCameraNotChecking". Back gives RESULT_CANCELED.
 */
public class FrontCamActivity extends AppCompatActivity {

    private TextureView textureView;
    /**
     * Null until onOpened, and null again after a disconnect, an error or a close. The delayed
     * check and startPreview both read it, so clearing it is what turns a pending pass into a
     * fail.
     */
    protected CameraDevice cameraDevice;
    /**
     * Set on the first result or on back; later results, such as the delayed check after an error,
     * are then ignored.
     */
    boolean resultSent;

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            startPreview();
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            return false;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
    };

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            startPreview();
            // A camera that opened and stayed open for 1.5 s counts as a pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the camera disconnected during the wait, cameraDevice is null and the
                    // result is a fail. If back was pressed or an error already sent a result,
                    // finishWithResult ignores this one.
                    finishWithResult(cameraDevice != null ? "frontCameraAvailable" : "frontCameraNotAvailable");
                }
            }, 1500);
        }
        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnect sends no result here; it only clears cameraDevice. If the delayed check
            // from onOpened is still pending, that check then reports the fail.
            camera.close();
            cameraDevice = null;
        }
        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
            finishWithResult("frontCameraNotAvailable");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(surfaceTextureListener);

        // The permission is checked but not requested. Without it the test ends at once with the
        // not-checking result rather than a fail.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finishWithResult("frontCameraNotChecking");
            return;
        }
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String frontCameraId = null;
            // The first id whose lens faces front is used; ids with no LENS_FACING value are
            // skipped.
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontCameraId = id;
                    break;
                }
            }
            if (frontCameraId == null) {
                finishWithResult("frontCameraNotAvailable");
            } else {
                // The Handler is created on the main thread, so the state callbacks run on the
                // same thread as the delayed check and finishWithResult.
                cameraManager.openCamera(frontCameraId, stateCallback, new Handler());
            }
        } catch (Exception e) {
            // Any failure while listing or opening cameras, such as a CameraAccessException,
            // counts as no front camera.
            finishWithResult("frontCameraNotAvailable");
        }
    }

    /**
     * Shows the preview once both the camera and the surface are there; a preview that cannot
     * start leaves the result to the open camera alone.
     */
    void startPreview() {
        // Called from both onOpened and onSurfaceTextureAvailable. Whichever comes first returns
        // here, and the second one starts the preview.
        if (cameraDevice == null || !textureView.isAvailable()) {
            return;
        }
        try {
            Surface surface = new Surface(textureView.getSurfaceTexture());
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        if (cameraDevice != null) {
                            // cameraDevice is checked again because the camera can be closed
                            // between creating the session and its configuration.
                            session.setRepeatingRequest(builder.build(), null, null);
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onConfigureFailed(CameraCaptureSession session) {}
            }, null);
        } catch (Exception e) {
        }
    }

    void finishWithResult(String result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        closeCamera();
        BuybackUtil.finishWithResult(this, result);
    }

    void closeCamera() {
        if (cameraDevice != null) {
            // Setting the field to null after closing lets both finishWithResult and onBackPressed
            // call closeCamera without closing the camera twice.
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public void onBackPressed() {
        resultSent = true;
        closeCamera();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
