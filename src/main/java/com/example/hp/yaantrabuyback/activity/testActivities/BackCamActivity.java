/*
 * Checks whether a back camera can run a live preview, and reports the outcome to the calling
 * activity as the "result" extra of a RESULT_OK intent: "backCameraAvailable" or
 * "backNotCameraAvailable". onCreate checks permissions and the flash feature, then finds a back
 * camera through the old Camera API. After that it waits for the TextureView surface, whose
 * listener opens the device through camera2. The device callback builds a preview session, and
 * updatePreview starts a repeating request and finishes 1.5 seconds later. Any failure along the
 * way ends with the negative result, and the camera2 path runs only on API 21 and up.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import java.util.Arrays;

import yaantra.phoneCash.app.R;

public class BackCamActivity extends AppCompatActivity {

    private TextureView textureView;
    private Size previewSize;
    private String cameraId;
    protected CameraDevice cameraDevice;
    protected CaptureRequest.Builder previewRequestBuilder;
    protected CameraCaptureSession captureSession;
    private static final SparseIntArray orientations = new SparseIntArray();
    private Handler backgroundHandler;
    private boolean hasFlash;
    /**
     * Stays -1 until onCreate stores findBackCameraId's return value. openCamera uses it twice: as
     * a position in the camera id list and as a position in the SurfaceTexture preview size list.
     */
    int cameraIndex=-1;
    CameraCharacteristics characteristics;
    CameraManager cameraManager = null;

    static {
        orientations.append(Surface.ROTATION_0, 90);
        orientations.append(Surface.ROTATION_90, 0);
        orientations.append(Surface.ROTATION_180, 270);
        orientations.append(Surface.ROTATION_270, 180);
    }

    /**
     * Opening waits for this callback, because createCameraPreviewSession reads the TextureView's
     * SurfaceTexture and sizes its buffer.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int _width, int _height) {
            openCamera();
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false leaves releasing the SurfaceTexture to the app rather than to the
            // TextureView.
            return false;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
    };

    /**
     * Passed to openCamera with a null handler, so these callbacks run on the looper of the
     * calling thread, which is the main thread here.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            Log.e("TAG","onOpened");
            cameraDevice = camera;
            // The session needs an open device, so it is built only from here.
            createCameraPreviewSession();
        }
        @Override
        public void onDisconnected(CameraDevice camera) {

            // The camera passed in, since the field is still null before onOpened.
            if (Build.VERSION.SDK_INT >= 21) {
                camera.close();
                cameraDevice = null;
            }
        }
        @Override
        public void onError(CameraDevice camera, int error) {
            // Every device error code is reported the same way, as backNotCameraAvailable.
            Log.e("TAG","error"+error);
            // The close is wrapped so that a failure there still lets the negative result be set
            // and the activity finish.
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    camera.close();
                    cameraDevice = null;
                }
            }catch (Exception e){}
            Intent intent = new Intent();
            intent.putExtra("result", "backNotCameraAvailable");
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Runs when the surface is ready. It looks up the id and characteristics at cameraIndex and
     * takes the preview size at the same position. For example, cameraIndex 0 picks the first id
     * and the first listed size. If either permission is missing, it requests CAMERA and
     * WRITE_EXTERNAL_STORAGE with request code 200 instead of opening. Any exception, such as an
     * index past the end of either list, finishes with backNotCameraAvailable. Below API 21 it
     * finishes that way at once.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 21) {
            Log.e("TAG","is camera open");
            try {
                cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                cameraId = cameraManager.getCameraIdList()[cameraIndex];
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                previewSize = map.getOutputSizes(SurfaceTexture.class)[cameraIndex];
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )  {
//                    Camera permission missing
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                } else {
                    // The open is asynchronous, and its outcome arrives in stateCallback.
                    cameraManager.openCamera(cameraId, stateCallback, null);
                }
            }catch (Exception e){
                Intent intent = new Intent();
                intent.putExtra("result", "backNotCameraAvailable");
                setResult(RESULT_OK, intent);
                finish();
            }
        }else {
            Intent intent = new Intent();
            intent.putExtra("result","backNotCameraAvailable");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Called from onOpened. It sizes the texture buffer to previewSize so the camera streams at
     * that size. It wraps the texture in one Surface, which serves both as the request target and
     * as the session's only output. The session callbacks also get a null handler, so they run on
     * the calling thread's looper.
     */
    protected void createCameraPreviewSession() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface surface = new Surface(texture);
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(surface);
                cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                        // onPause or onDisconnected may have closed the device between requesting
                        // the session and this callback.
                        if (cameraDevice == null) {
                            Intent intent = new Intent();
                            intent.putExtra("result", "backNotCameraAvailable");
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                        captureSession = cameraCaptureSession;
                        // The request builder and the session are both set by now, and
                        // updatePreview uses both.
                        updatePreview();
                    }
                    @Override
                    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                        Toast.makeText(BackCamActivity.this, "Configuration change", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("result", "backNotCameraAvailable");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, null);
            } catch (CameraAccessException e) {
                // A failure in this path only logs. It sets no result and does not finish the
                // activity.
                e.printStackTrace();
            }catch (Exception e){

            }
        }
    }

    /**
     * Walks the old Camera API's cameras in order and returns the position of the first
     * back-facing one, or -1 if there is none. For example, a front camera at 0 and a back one at
     * 1 gives 1. On a match it sets cameraIndex to 0, but onCreate then overwrites that field with
     * the return value. If the walk throws, it sets the negative result and finishes, then still
     * returns -1. onCreate then also posts its delayed finish.
     */
    int findBackCameraId() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraIndex = 0;
                    Log.e("TAG cam id >>>", "" + cameraIndex);
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG getBackCameraId>>>", "" + cameraIndex);
            Intent intent = new Intent();
            intent.putExtra("result", "backNotCameraAvailable");
            setResult(RESULT_OK, intent);
            finish();
        }
//      Non existent
        return -1;
    }

    /**
     * Runs after the session is configured. It sets auto control mode and flash off, then starts
     * the repeating preview request. A Handler bound to the current looper then waits 1500 ms and
     * reports backCameraAvailable. A pass therefore means the repeating request was accepted,
     * since no capture callback checks that frames arrived.
     */
    protected void updatePreview() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (cameraDevice == null) {
                Log.d("AndroidCamera2Api", "updatePreview error, return");
            }
            try {
                previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("result", "backCameraAvailable");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 1500);

            } catch (CameraAccessException e) {
                Log.e("TAG", "CameraAccessException " + e.toString());
                e.printStackTrace();
            }catch (Exception e){

            }
        }
    }

    /**
     * Back leaves with RESULT_CANCELED and no result extra. Every outcome of the test itself uses
     * RESULT_OK instead.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Checks run in this order: permissions, the device-wide camera flash feature, then the back
     * camera search. A device that reports no flash feature is also reported as
     * backNotCameraAvailable, after a toast. If no back camera is found, the negative result is
     * sent after a 1500 ms delay.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        textureView = (TextureView) findViewById(R.id.textureView);
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)  {
//            Camera permission missing
            Intent intent = new Intent();
            intent.putExtra("result","backNotCameraAvailable");
            setResult(RESULT_OK,intent);
            finish();
        }else {
            try {
              hasFlash = getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (!hasFlash) {
                    Toast.makeText(this, "Camera has no flash supported ", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("result", "backNotCameraAvailable");
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                cameraIndex = findBackCameraId();
                if (cameraIndex == -1) {
                    Log.e("TAG Back Cam>>>", "No Back Camera");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("result", "backNotCameraAvailable");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 1500);
                } else {
                    // The listener is set only once cameraIndex is known, because openCamera reads
                    // it when the surface arrives.
                    textureView.setSurfaceTextureListener(surfaceTextureListener);
                }
            }catch (Exception e){
                Intent intent = new Intent();
                intent.putExtra("result", "backNotCameraAvailable");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here makes later session callbacks see cameraDevice as null, so onConfigured
        // then reports backNotCameraAvailable.
        if (cameraDevice != null) {

            if (Build.VERSION.SDK_INT >= 21) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }
}
