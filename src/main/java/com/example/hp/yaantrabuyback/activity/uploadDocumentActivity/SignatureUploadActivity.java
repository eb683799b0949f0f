/*
 * Captures a hand-drawn signature, writes it to a cache file, uploads it, and returns the server's
 * stored file name to the calling activity. The pad's listener gates the Save and Clear buttons.
 * Save renders the pad to a bitmap, writes it to disk and hands the file to uploadSignature, which
 * posts it only when online. A JSON reply with Status "1" ends the screen with RESULT_OK and the
 * result extras; any other reply or error leaves it open with a toast.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.NetworkUtils;
import com.example.hp.yaantrabuyback.Util.ProgressOverlay;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.network.ApiClient;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

import yaantra.phoneCash.app.R;

public class SignatureUploadActivity extends AppCompatActivity {
    SignaturePad signaturePad ;
    Button saveButton;
    Button clearButton;
    ImageView signatureImageView;
    /**
     * Shown while the upload request runs, and hidden in both the success and the error callback.
     */
    ProgressOverlay progressHelper ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_upload_layout);
        progressHelper=new ProgressOverlay(this);
        signaturePad = (SignaturePad) findViewById(R.id.signaturePad);
        saveButton = (Button) findViewById(R.id.saveButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        signatureImageView = (ImageView) findViewById(R.id.myImageView);

        // disable the button until new signature is set
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);

        // Save and clear are enabled only after onSigned() fires and disabled again by
        // onClear(), so their state follows the pad's callbacks.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }

            @Override
            public void onSigned() {

                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onStartSigning() {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isEmpty() is true nothing is written or uploaded; the user only gets a prompt.
                if (signaturePad.isEmpty()){
                    BuybackUtil.showToastSafe(SignatureUploadActivity.this,"Kindly draw your signature");
                }else {
                    // The preview is updated before writing, so it shows the signature even if
                    // saving or uploading later fails.
                    signatureImageView.setImageBitmap(signaturePad.getSignatureBitmap());
                    try {
                        // The cache file name is the current epoch milliseconds followed by 10
                        // characters. Math.random() is below 1, so each index lies in 0..35 and
                        // charAt stays in range for the 36-character alphabet.
                        long currentTime= new Date().getTime();
                        // random suffix keeps cache file names apart
                        StringBuilder builder = new StringBuilder();
                        String aToZ = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                        for (int i = 0; i <10 ; i++) {
                            double myrandom=Math.random()* aToZ.length();
                            builder.append(aToZ.charAt((int)myrandom));
                        }
                        File file = new File(getCacheDir(),currentTime+builder.toString().trim() + ".jpg");
                        file.createNewFile();
                        Bitmap bitmap = signaturePad.getSignatureBitmap();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The bytes are PNG-encoded even though the file name ends in .jpg.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                        byte[] bitmapdata = bos.toByteArray();
                        //write the bytes in file
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(bitmapdata);
                        fos.flush();
                        fos.close();
                        BuybackUtil.logDebugText("TAG ","file   "+file);
                        BuybackUtil.logDebugText("TAG ","file path  "+file.getName());
                        // The name and the absolute path are passed separately, and the request
                        // task is given both.
                        uploadSignature(SignatureUploadActivity.this,file,file.getName(),file.getAbsolutePath());

                    }catch (Exception exception){
                        BuybackUtil.logDebugText("TAG ","Exception "+exception.toString());
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
    }

    /**
     * Sends only when NetworkUtils reports a connection; otherwise the no-internet dialog is shown
     * and neither the request nor the overlay starts. The request is built on the ApiClient
     * instance and started with execute(), and its callbacks below handle the outcome.
     */
    void uploadSignature(final Activity activity, final File file, final String fileName, final String filePath){
        if (NetworkUtils.isOnline(activity)) {
            progressHelper.show();
            ApiClient.getInstance(activity).new PostRequestTask(AppConstants.UPLOAD_FILE_URL, fileName, filePath, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    progressHelper.hide();
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        // getString throws if Status, FileName or msg is missing, which lands in
                        // the catch below with a generic toast.
                        if (jsonObject.getString("Status").equals("1")){
                            // The caller's "sign" extra is echoed back as PROOF_TYPE next to the
                            // server's FileName as SIGNATURE_PATH, so the result pairs the stored
                            // file with the caller's proof type.
                            Intent intent=getIntent();
                            Intent intent1= new Intent();
                            intent1.putExtra("result","1");
                            intent1.putExtra("SIGNATURE_PATH",jsonObject.getString("FileName"));
                            intent1.putExtra("PROOF_TYPE",intent.getStringExtra("sign"));
                            setResult(RESULT_OK,intent1);
                            finish();
                        }else {
                            BuybackUtil.showToastSafe(activity,jsonObject.getString("msg"));
                        }
                    }catch (Exception json){
                        BuybackUtil.logDebugText("TAG "," json exception "+json.toString());
                        BuybackUtil.showToastSafe(activity,"Something went wrong, server may not response try again after some time");
                    }
                }

                @Override
                public void onError(String error) {
                    progressHelper.hide();
                    BuybackUtil.showToastSafe(activity,"Something went wrong, server may not response try again after some time");
                }
            }).execute();
        } else{
            NetworkUtils.showNoInternetDialog(activity);
        }
    }
}
