/*
 * Runs a pick, crop and upload flow for an image shown in an ImageView. pickImage opens an image
 * picker under Crop.REQUEST_PICK, and the host activity passes its results to onActivityResult. A
 * pick result starts CropImageActivity, which writes into a new cache file under
 * Crop.REQUEST_CROP. A crop result is loaded into the view, scaled to at most 500 px, saved as a
 * JPEG and sent to uploadImage. On Status "1", the returned FileName goes to uploadProfileImage,
 * which posts it with the stored customer id and reloads the view through Picasso.
 */
package com.example.hp.yaantrabuyback.CropImage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.picasso.Picasso;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.network.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class ImageCropHelper {

	 /**
	  * Reads the Uri under MediaStore.EXTRA_OUTPUT in a result intent; the constructor stores the
	  * crop destination under the same key.
	  */
	 public static Uri getOutput(final Intent result) {


        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * The one crop request each helper builds; setAsPng and getIntent mutate it in place, so
     * extras set earlier stay on it.
     */
    private Intent cropIntent;

    /**
     * The source becomes the intent data and the destination goes under EXTRA_OUTPUT; the target
     * class is added only in getIntent.
     */
    private ImageCropHelper(final Uri source, final Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    private static Intent createImagePickIntent() {

        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /**
     * Gives the longer side maxSize, with the other set to keep the aspect ratio. For example,
     * 2000x1000 gives a ratio of 2.0, so maxSize 500 yields 500x250; 1000x2000 yields 250x500.
     */
    public static Bitmap scaleBitmap(final Bitmap bm, final int maxSize) {
        int outWidth;
        int outHeight;
        // Float division is needed, since integer division would turn 1000/2000 into 0 and then
        // give a zero width.
        final float ratio = (float) bm.getWidth() / bm.getHeight();
        // A square image (ratio 1.0) takes this branch and comes out maxSize by maxSize. The casts
        // truncate, so 1000x3000 at 500 gives a width of (int)166.67 = 166.
        if (ratio >= 1.0F) {
            outWidth = maxSize;
            outHeight = (int) (maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int) (maxSize * ratio);
        }

        return Bitmap.createScaledBitmap(bm, outWidth, outHeight, true);
    }

    public static ImageCropHelper of(final Uri source, final Uri destination) {
        return new ImageCropHelper(source, destination);
    }

    /**
     * Reads the Throwable stored under the "error" extra; getSerializableExtra returns null when
     * that extra is absent.
     */
    public static Throwable getError(final Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }
    /**
     * Names the crop output with the current epoch milliseconds plus a random suffix, so repeated
     * crops don't overwrite each other in the cache directory.
     */
    private static void cropToCacheFile(final Activity activity, final Uri source) {
        long dateName;

        Date mydate=new Date();
        dateName=mydate.getTime();

        // random 10-character suffix for a unique cache file name
        int remaining;
        String aToZ="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder suffix=new StringBuilder();
        for(remaining=10;remaining>0;remaining--)
        {
            double rand=(Math.random());
            // Math.random() is in [0,1), so the index runs from 0 to 35 and always falls inside
            // the 36-character string.
            int index=(int)(rand*aToZ.length());
            suffix.append(aToZ.charAt(index));
        }
        final File destination = new File(activity.getCacheDir(), Long.toString(dateName)+suffix.toString());
        // Asks for PNG output and starts the crop with Crop.REQUEST_CROP, so its result comes back
        // through onActivityResult.
        of(source, Uri.fromFile(destination)).setAsPng(true).start(activity);

    }

    /**
     * Must be called from the host activity's onActivityResult. A cancelled pick is ignored, but a
     * crop result goes on for any resultCode, because handlePickResult does its own check for OK
     * and RESULT_ERROR.
     */
    public static void onActivityResult(final Activity activity, ImageView img, final int requestCode,
                                        final int resultCode, final Intent result) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            cropToCacheFile(activity, result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Passes the application context, which the loading, toasts and upload callbacks below
            // then use.
            handlePickResult(activity.getApplicationContext(), resultCode, result, img);
        }
    }


    private static void handlePickResult(final Context context, final int resultCode, final Intent result, ImageView img) {


        if (resultCode == Activity.RESULT_OK) {

            try {
                Bitmap myBitmap;
                // The view gets the full cropped bitmap; only the upload copy is scaled down to
                // 500 px.
                myBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),ImageCropHelper.getOutput(result));
                img.setImageBitmap(myBitmap);

                myBitmap = scaleBitmap(myBitmap, 500);
                long dateName;

                Date mydate=new Date();
                dateName=mydate.getTime();

                // random 10-character suffix for a unique cache file name
                int remaining;
                String aToZ="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                StringBuilder suffix=new StringBuilder();
                for(remaining=10;remaining>0;remaining--)
                {
                    double rand=(Math.random());
                    int index=(int)(rand*aToZ.length());
                    suffix.append(aToZ.charAt(index));
                }

                File root = new File(context.getCacheDir(),Long.toString(dateName)+suffix.toString().trim()+".jpg");
                // Creates an empty file that the FileOutputStream below then fills.
                root.createNewFile();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Encodes the whole image into memory at JPEG quality 100, then writes it to the
                // file in a single call.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                byte[] bitmapdata = bos.toByteArray();

                FileOutputStream fos = new FileOutputStream(root);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                BuybackUtil.logDebugText("TAG "," file   "+root);
                BuybackUtil.logDebugText("TAG "," file path  "+root.getName());
                BuybackUtil.logDebugText("TAG "," get getAbsolute file path  "+root.getAbsolutePath());
                BuybackUtil.logDebugText("TAG "," get getParent file path  "+root.getParent());
                // The upload receives only the cache file's name and absolute path.
                uploadImage(context,root.getName(),root.getAbsolutePath(),img);
            } catch (Exception e) {
                // failures while saving the cropped image are ignored
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop error's message. Any other result code, such as a cancel, falls
            // through with no feedback.
            Toast.makeText(context, getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Second upload step: imagePath here is the FileName the server returned, not a local file
     * path.
     */
    static void uploadProfileImage(final Context context, final String imagePath, final ImageView imageView ){


        // The customer id is read from this preferences file and sent as an empty string when it
        // is missing.
        SharedPreferences settings = context.getSharedPreferences("YaantraBuyBackV2android.support.constraint", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("CustomerId", settings.getString("CustomerID",""));
            jsonObject.put("ProfileImage", imagePath);
        }catch (Exception e){

            e.printStackTrace();
        }


        // Posts the JSON body to UPDATE_PROFILE_IMAGE_API; execute() starts the request, and the
        // callbacks below handle the reply.
        ApiClient.getInstance(context).new PostRequestTask(AppConstants.UPDATE_PROFILE_IMAGE_API, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                    BuybackUtil.logDebugText("TAG"," upload image"+response);

                    // Loads the returned file name into the ImageView, with the default avatar as
                    // both the placeholder and the error image.
                    com.squareup.picasso.RequestCreator  request = Picasso.with(context).load(imagePath);
                    request.placeholder(R.drawable.default_user_avatar);
                    request.error(R.drawable.default_user_avatar);
                    request.into(imageView);
                }catch (Exception e){
                    BuybackUtil.showToast(context,"Server Error !");
                    e.printStackTrace();
                }
            }

            // A failed profile update is ignored, and the view keeps the bitmap set earlier.
            @Override
            public void onError(String error) {
            }

        }).execute();

    }

    static void uploadImage(final Context context, final String imageName, final String imagePath, final ImageView imageView ){
        BuybackUtil.logDebugText("TAG ","my path to upload "+imagePath);
        BuybackUtil.logDebugText("TAG ","my Image name to upload "+imageName);
        // First upload step: sends the file name and local path to UPLOAD_IMAGE_API.
        ApiClient.getInstance(context).new PostRequestTask(AppConstants.UPLOAD_IMAGE_API, imageName, imagePath, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // "1" in Status means success. getString throws if a key is missing, and the
                    // catch below then shows the generic toast.
                    if(jsonObject.getString("Status").equals("1")) {
                        // Connectivity is checked again before the second request is sent.
                        if(NetworkUtils.isOnline(context)){

                            uploadProfileImage(context, jsonObject.getString("FileName"), imageView);
                        } else {
                            NetworkUtils.showNoInternetDialog(context);
                        }

                    }
                    else{
                        BuybackUtil.showToast(context, jsonObject.getString("msg"));
                    }

                }catch (Exception e){
                    BuybackUtil.logDebugText("TAG ", " json exception "+e.toString());
                    BuybackUtil.showToast(context,"Something went wrong, server may not response try again after some time");

                }
            }

            @Override
            public void onError(String error) {
                BuybackUtil.showToast(context,"Something went wrong, server may not response try again after some time");
            }
        }).execute();

    }



    public static void pickImage(final Activity activity) {
        // Uses Crop.REQUEST_PICK, the only request code onActivityResult treats as a pick.
        pickImageForResult(activity, Crop.REQUEST_PICK);
    }

    /**
     * With any code other than Crop.REQUEST_PICK, the caller has to handle the picked Uri itself,
     * because onActivityResult will not start a crop for it.
     */
    public static void pickImageForResult(final Activity activity, final int requestCode) {
        try {
            activity.startActivityForResult(createImagePickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            showPickError(activity);
        }
    }

    private static void showPickError(final Context context) {
        Toast.makeText(context.getApplicationContext(), R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
    }

    public Intent getIntent(final Context context) {
        // Points the shared crop intent at CropImageActivity and returns that same instance, not a
        // copy.
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    public ImageCropHelper setAsPng(boolean asPng) {
        // Stores the flag under the "as_png" extra and returns this, so calls can chain after
        // of().
        cropIntent.putExtra("as_png", asPng);
        return this;
    }

    public void start(final Activity activity) {
        startForResult(activity, Crop.REQUEST_CROP);
    }

    /**
     * The caller must route the result; start() uses Crop.REQUEST_CROP, which onActivityResult
     * sends on to handlePickResult.
     */
    public void startForResult(final Activity activity, final int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

}
