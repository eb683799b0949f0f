/*
 * Posts a JSON string to a URL off the main thread. Each start intent carries both values in the
 * extras "URL" and "JSON", and they are handed to an ApiClient PostRequestTask whose success and
 * error callbacks are both empty, so nothing is reported back.
 */
package com.example.hp.yaantrabuyback.activity.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.example.hp.yaantrabuyback.callback.ResponseCallback;
import com.example.hp.yaantrabuyback.network.ApiClient;

public class SendDownloadCountService extends IntentService {


    public SendDownloadCountService() {
        super("SendDownloadCountService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Either extra is null if the sender left it out, and it is passed on unchecked.
        String url = intent.getStringExtra("URL");
        String jsonObj = intent.getStringExtra("JSON");
        Log.e("TAG", "CBACKGROUND SERVICES  :"+url+" JSON "+jsonObj);

        ApiClient.getInstance(this).new PostRequestTask(url,jsonObj,new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {}
            @Override
            public void onError(String error) {}
        }).execute();

    }

}
