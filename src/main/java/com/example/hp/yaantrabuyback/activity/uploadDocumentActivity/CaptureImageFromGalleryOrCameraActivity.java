/*
 * Lets the user pick or capture an image, previews it, and uploads a resized JPEG copy, then hands
 * the server's stored file name back to the calling activity. onCreate asks for read-storage
 * permission and installs a crash handler. It then launches the picker with request code 234, and
 * onActivityResult decodes the result into the shared bitmap field and enables both buttons. Save
 * scales that bitmap to 500 px on its long edge, writes it to the app cache, and uploads it. On a
 * status of "1" it sets RESULT_OK and finishes. Clear simply relaunches the picker.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.CrashHandler;
import com.example.hp.yaantrabuyback.Util.ImagePicker;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class CaptureImageFromGalleryOrCameraActivity extends AppCompatActivity {
    ImageView imageView;
    Button saveButton, clearButton;
    /**
     * Latest image, written by onActivityResult and replaced by its scaled copy when Save is
     * pressed.
     */
    Bitmap bitmap;
    Uri imageUri;
    ProgressOverlay progressHelper;
    /**
     * Request code passed to requestPermissions in onCreate.
     */
    int permissionRequestCode = 1;

    /*
     * Get the current Bitmap's orientation
     * handle bitmap rotation
     */
    private static Bitmap correctOrientation(Bitmap bitmap, Uri selectedImage) throws IOException {
        // The Uri's path is opened as a file path; a missing orientation tag defaults to NORMAL,
        // so the bitmap comes back unchanged.
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        Bitmap rotatedBitmap = bitmap;

        // Only the three pure rotations are handled; every other tag value, such as a mirrored
        // one, falls to default and leaves the bitmap as is.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateBitmap(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    /**
     * rotate bitmap and recycle the source
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the output swaps dimensions, so a 4000x3000 source becomes
        // 3000x4000; the final true enables filtering.
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        // The source is recycled, so callers must drop their reference to it and use only the
        // returned bitmap.
        source.recycle();
        return bitmap;
    }

    // Create a temporary image location
    private Uri createTempImageUri() {
        // The external cache dir can be null, and then this returns null, which makes
        // onActivityResult skip loading; otherwise every call points at the same profile.png, so
        // captures overwrite each other.
        File cacheDir = getExternalCacheDir();
        if (null != cacheDir)
            return Uri.fromFile(new File(cacheDir.getPath(), "profile.png"));
        else
            return null;
    }

    // Scale the bitmap to the given edge size, keeping its aspect ratio.
    public Bitmap scaleBitmap(Bitmap bitmap, int maxEdgePixel) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth;
        int newHeight;

        // This is width over height. For example, 2000x1000 gives 2.0, so the result is 500 wide
        // and 250 high; 1000x2000 gives 0.5, so it is 250 wide and 500 high.
        float multFactor = (float) originalWidth / (float) originalHeight;
        // A square image gives 1.0 and takes the width branch. The casts truncate: 1000x3000 gives
        // 0.333..., so the height is 500 and the width is 166. Images smaller than the edge are
        // enlarged, so 200x100 becomes 500x250.
        if (multFactor >= 1) {
            newWidth = maxEdgePixel;
            newHeight = (int) (newWidth / multFactor);
        } else {
            newHeight = maxEdgePixel;
            newWidth = (int) (newHeight * multFactor);
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return bitmap;
    }

    /*
     * check for read permission, then open the image picker
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_getpic_activity);
        try {
            // On platforms without this method the call throws NoSuchMethodError; it is swallowed
            // along with any other exception, and the activity carries on without asking.
            int readStorageCheckPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readStorageCheckPermission != PackageManager.PERMISSION_GRANTED) {
                // The permission answer is not awaited; the picker below is launched right away
                // either way.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } catch (NoSuchMethodError e) {
        } catch (Exception e) {
        }
        try {
            // The handler is set for the whole process. The empty VmPolicy has no detections
            // enabled, so VM checks such as file Uri exposure no longer apply.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(CaptureImageFromGalleryOrCameraActivity.this, MainActivity.class));
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
        }

        // Created before any upload so that uploadFile's callbacks can show and hide it.
        progressHelper = new ProgressOverlay(CaptureImageFromGalleryOrCameraActivity.this);
        try {
            Intent intent = ImagePicker.getPickImageIntent(CaptureImageFromGalleryOrCameraActivity.this);
            // The result arrives after onCreate returns, so the views looked up below exist by the
            // time onActivityResult uses them.
            startActivityForResult(intent, 234);
        } catch (Exception e) {
        }
        saveButton = (Button) findViewById(R.id.saveButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        imageView = (ImageView) findViewById(R.id.imageView);

        // Both buttons stay off until an image has loaded, so Save is not reached with a null
        // bitmap through this flow.
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reassigns the field, so a second Save scales the already scaled copy, which
                    // keeps the same size.
                    bitmap = scaleBitmap(bitmap, 500);
                    Date date = new Date();
                    long millis = date.getTime();
                    String str = "";
                    // The condition tests i from 10 down to 1, so ten characters are drawn from
                    // the 36-character alphabet. The name is the epoch millis followed by those
                    // ten characters and ".jpg"; trim changes nothing because the alphabet has no
                    // whitespace.
                    for (int i = 10; i-- != 0; ) {
                        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                        str += alphabet.charAt((int) (Math.random() * alphabet.length()));
                    }
                    // Goes to the internal cache dir, unlike the external one used for camera
                    // captures.
                    File file = new File(getCacheDir(), millis + str.trim() + ".jpg");
                    file.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Encoded at full quality into memory first, then written in one call.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                    BuybackUtil.logDebugText("TAG ", " file   " + file);
                    BuybackUtil.logDebugText("TAG ", " file path  " + file.getName());
                    BuybackUtil.logDebugText("TAG ", " get getAbsolute file path  " + file.getAbsolutePath());
                    BuybackUtil.logDebugText("TAG ", " get getParent file path  " + file.getParent());
                    // Any exception above is only logged, so the user sees no message when saving
                    // fails.
                    uploadFile(CaptureImageFromGalleryOrCameraActivity.this, file, file.getName(), file.getAbsolutePath());
                } catch (Exception e) {
                    BuybackUtil.logDebugText("TAG ", "Exception " + e.toString());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = ImagePicker.getPickImageIntent(CaptureImageFromGalleryOrCameraActivity.this);
                    startActivityForResult(intent, 234);
                } catch (Exception e) {
                }
            }
        });
    }

    /*
     * Upload file on server and return the stored file name to the caller
     */
    void uploadFile(Activity activity, File file, String fileName, String filePath) {
        // When offline, a dialog is shown and nothing is uploaded; the saved cache file is kept.
        if (NetworkUtils.isOnline(activity)) {
            progressHelper.show();
            // PostRequestTask is an inner class, created on the ApiClient instance; execute starts
            // it, and one of the two callbacks below hides the overlay.
            ApiClient.getInstance(activity).new PostRequestTask(AppConstants.UPLOAD_DOCUMENT_URL, fileName, filePath, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    progressHelper.hide();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // Status is compared as the string "1". A missing key makes getString
                        // throw, which lands in the catch below with its generic toast.
                        String status = jsonObject.getString("Status");
                        if (status.equals("1")) {
                            // The proofType extra from the launching intent is echoed back as
                            // PROOF_TYPE, next to the stored name as SIGNATURE_PATH.
                            Intent intent_last = getIntent();
                            Intent intent_next = new Intent();
                            intent_next.putExtra("result", "1");
                            intent_next.putExtra("SIGNATURE_PATH", jsonObject.getString("FileName"));
                            intent_next.putExtra("PROOF_TYPE", intent_last.getStringExtra("proofType"));
                            setResult(RESULT_OK, intent_next);
                            finish();
                        } else {
                            // Any other status shows the server's msg and keeps the screen open,
                            // so the user can save again.
                            BuybackUtil.showToastSafe(activity, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        BuybackUtil.logDebugText("TAG ", " json exception " + e.toString());
                        BuybackUtil.showToastSafe(activity, "Something went wrong, server may not response try again after some time");
                    }
                }

                @Override
                public void onError(String error) {
                    progressHelper.hide();
                    BuybackUtil.showToastSafe(activity, "Something went wrong, server may not response try again after some time");
                }
            }).execute();
        } else {
            NetworkUtils.showNoInternetDialog(activity);
        }
    }

    /**
     * Returns the temporary camera image location for a capture intent or a missing intent,
     * otherwise the data of the intent.
     */
    public Uri getImageUriFromIntent(Intent intent) {
        boolean camera;
        if (intent != null) {
            String action = intent.getAction();
            camera = (action != null) &&
                    action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            // A missing intent is treated as a camera capture.
            camera = true;
        }

        // Non-capture intents give their data Uri, which may be null; onActivityResult checks for
        // that.
        return camera ? createTempImageUri() : intent.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored, and the buttons keep their current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 234) {
                try {
                    // If decoding fails, the exception is logged, and the preview and buttons stay
                    // as they were.
                    bitmap = ImagePicker.getImageFromResult(CaptureImageFromGalleryOrCameraActivity.this, resultCode, intent);
                    imageView.setImageBitmap(bitmap);
                    saveButton.setEnabled(true);
                    clearButton.setEnabled(true);
                } catch (Exception e) {
                    BuybackUtil.logDebugText("TAG ", "Exception " + e.toString());
                }
            } else {
                if (getImageUriFromIntent(intent) != null) {
                    // Called a second time after the null check; for captures both calls resolve
                    // to the same profile.png file.
                    imageUri = getImageUriFromIntent(intent);
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        // When rotating, correctOrientation recycles the decoded bitmap and
                        // returns a new one, which replaces the field.
                        bitmap = correctOrientation(bitmap, imageUri);
                        imageView.setImageBitmap(bitmap);
                        saveButton.setEnabled(true);
                        clearButton.setEnabled(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
