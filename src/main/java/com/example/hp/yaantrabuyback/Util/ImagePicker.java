/*
 * Builds the picker intent and decodes its result into a downsized bitmap. getPickImageIntent
 * points the camera at a fixed cache file, and getImageFromResult reads that same file back. Both
 * therefore resolve the file through getTempFile, and the cache directory must not change between
 * the two calls. Each capture overwrites the previous photo.
 */
package com.example.hp.yaantrabuyback.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * Picks an image from the gallery or takes one with the camera. The camera writes its photo to a
 * temporary file, which getImageFromResult reads back.
 */
public class ImagePicker {
    private static final String TEMP_IMAGE_NAME = "picked_image.jpg";
    private static final int MAX_SIDE = 1600;

    /**
     * A chooser over every gallery and camera app.
     */
    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(context)));
        Intent chooser = Intent.createChooser(pickIntent, "Select or take a picture");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
        return chooser;
    }

    /**
     * The picked or taken image, scaled down to at most MAX_SIDE pixels a side; null when
     * nothing was picked.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return null;
        File tempFile = getTempFile(context);
        // A camera capture returns no data, no data URI, or the temp file's own URI, so any of
        // these means the photo is in the temp file; otherwise the gallery URI is read.
        boolean camera = data == null || data.getData() == null
                || Uri.fromFile(tempFile).equals(data.getData());
        Uri uri = camera ? Uri.fromFile(tempFile) : data.getData();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For 4000x3000 the checks are
            // 4000 > 1600, then 2000 > 1600, then 1000, so inSampleSize is 4 and the bitmap is
            // about 1000x750. A failed bounds decode leaves the sizes at -1, so the loop never
            // runs.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE)
                options.inSampleSize *= 2;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable stream, is logged and gives
            // null, the same as a cancelled pick.
            BuybackUtil.logDebugText("TAG ", "Image " + e);
            return null;
        }
    }

    private static File getTempFile(Context context) {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, TEMP_IMAGE_NAME);
    }
}
