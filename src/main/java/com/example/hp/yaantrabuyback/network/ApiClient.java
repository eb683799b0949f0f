package com.example.hp.yaantrabuyback.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.Util.BuybackUtil;
import com.example.hp.yaantrabuyback.Util.LocationTracker;
import com.example.hp.yaantrabuyback.Util.PrefsStore;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Each task is an inner class, so it reads preferences through this client's Context. Results
 * reach the caller on the main thread through onSuccess(body) or onError("error").
 */
public class ApiClient {
    private static ApiClient instance;
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot create two instances. The first Context passed is kept,
     * and later arguments are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null)
            instance = new ApiClient(context);
        return instance;
    }

    /**
     * GET task. A non-200 status and an exception both leave an empty result, which onPostExecute
     * reports as onError.
     */
    public class GetRequestTask extends AsyncTask<String, Void, String> {
        public ResponseCallback<String> callback;
        public String url = "";

        public GetRequestTask(String url, ResponseCallback<String> callback) {
            PrefsStore prefs = new PrefsStore(context);
            // Listed full URLs are kept as given, the geocode and places look-ups (GEOCODE_URL and PLACES_URL)
            // with their queries. For any other value this branch puts the trimmed stored base URL
            // before the trimmed path, e.g. base "B" and path " p " give "Bp".
            if (url.equals(AppConstants.BASE_URL_LIST_URL) || url.equals(AppConstants.CHECK_UPDATE_URL) || url.equals(AppConstants.DEVICE_TOKEN_URL) || url.equals(AppConstants.UTM_DETAILS_URL) || url.startsWith(AppConstants.GEOCODE_URL) || url.equals(AppConstants.UPLOAD_IMAGE) || url.startsWith(AppConstants.PLACES_URL)) {
                this.url = url;
            } else {
                this.url = prefs.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL").trim() + url.trim();
            }
            this.callback = callback;
            BuybackUtil.logDebugText("TAG ", "URL " + this.url);
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer = new StringBuffer();
            HttpURLConnection httpConnection;
            try {
                httpConnection = (HttpURLConnection) new URL(this.url).openConnection();
                httpConnection.setRequestProperty("Content-Type", "application/json");
                httpConnection.setRequestProperty("Authorization", AppConstants.FIXED_AUTHORIZATION);

                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(AppConstants.CONNECT_TIMEOUT);
                // getResponseCode sends the request. Only a 200 body is read, so any other code
                // leaves the buffer empty.
                int resCode = httpConnection.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {

                    InputStream is = httpConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;


                    // readLine drops line breaks, so a multi-line body arrives joined without
                    // newlines.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    reader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                BuybackUtil.logDebugText("TAG", "URL HOT EXCEPTION- :" + this.url + " " + e);
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty result covers both a failed status and an exception. The callback only ever
            // gets "error", never the cause.
            if (s != null && !s.isEmpty() && !s.equalsIgnoreCase("")) {
                BuybackUtil.logDebugText("TAG ", "RESPONSE : " + s);
                callback.onSuccess(s);

            } else {
                BuybackUtil.logDebugText("TAG ", "RESPONSE : " + s);
                callback.onError("error");


            }
        }
    }

    /**
     * POST task. The file constructor leads to a multipart image upload, and the body constructor
     * leads to a JSON POST.
     */
    public class PostRequestTask extends AsyncTask<String, Void, String> {

        public String url = "";
        public ResponseCallback<String> callback;
        public String body = "";
        private String filePath = null;
        private String fileName = null;

        //here constructor for file
        public PostRequestTask(String url, String fileName, String filePath, ResponseCallback<String> callback) {
            // This constructor adds no base URL. doInBackground takes the multipart path only when
            // url equals UPLOAD_IMAGE; any other url sends the empty body as JSON.
            this.callback = callback;
            this.url = url;
            this.filePath = filePath;
            this.fileName = fileName;

            BuybackUtil.logDebugText("TAG ", "URL  :" + this.url);
            BuybackUtil.logDebugText("TAG ", "my file path :" + this.filePath);
            BuybackUtil.logDebugText("TAG ", "my file name :" + this.fileName);
        }

        //here constructor for non file
        public PostRequestTask(String url, String body, ResponseCallback<String> callback) {
            PrefsStore prefs = new PrefsStore(context);
            JSONObject jsonObject = null;
            try {
                // The body must be JSON object text. put replaces any existing GUID or utmSource
                // key with the stored value.
                jsonObject = new JSONObject(body);
                String guid = prefs.getString2("guid", "YaantraBuyBackV2android.support.constraint");
                jsonObject.put("GUID", guid);
                try {

                    // Event-log requests go out without utmSource.
                    if (!url.equals(AppConstants.LOG_EVENT))
                        jsonObject.put("utmSource", prefs.getString2("utmSource", "android.support.constraintUTM_SOURCE_PREFERENCES_ARU_KHK"));
                } catch (Exception e1) {
                    BuybackUtil.logDebugText("TAG ", "utmSource post exception  " + e1.toString());
                }


            } catch (Exception e) {
                BuybackUtil.logDebugText("TAG ", "Exception " + e.toString());
            }
            try {

                // For URLs containing LOCATION, "Location" is set to the first address line plus
                // the postal code. For example, "12 Main St" and "560001" give "12 Main St
                // 560001". If there is no fix, the lookup fails or the list is empty (get(0)
                // throws), the catch skips this and the field is left out.
                if (url.contains(AppConstants.LOCATION)) {
                    LocationTracker tracker = new LocationTracker(context);
                    double lati = tracker.getLatitude();
                    double lng = tracker.getLongitude();

                    Geocoder gcd = new Geocoder(context,
                            Locale.getDefault());
                    String completeAddress = "";
                    List<Address> addresses = gcd.getFromLocation(lati, lng, 1);

                    String addressLine = addresses.get(0).getAddressLine(0);
                    String postalCode = addresses.get(0).getPostalCode();
                    completeAddress = addressLine + " " + postalCode;

                    BuybackUtil.logDebugText("TAG ", "complete address " + completeAddress);
                    jsonObject.put("Location", completeAddress);
                }

            } catch (Exception e1) {
                BuybackUtil.logDebugText("TAG ", "Location exception " + e1.toString());
            }
            // Same direct list as the GET task, plus LOG_EVENT.
            if (url.equals(AppConstants.BASE_URL_LIST_URL) || url.equals(AppConstants.CHECK_UPDATE_URL) || url.equals(AppConstants.DEVICE_TOKEN_URL) || url.equals(AppConstants.UTM_DETAILS_URL) || url.equals(AppConstants.GEOCODE_URL) || url.equals(AppConstants.UPLOAD_IMAGE) || url.equals(AppConstants.PLACES_URL) || url.equals(AppConstants.LOG_EVENT)) {
                this.url = url;
            } else {
                this.url = prefs.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL").trim() + url.trim();
            }
            this.callback = callback;
            this.body = jsonObject.toString();
            BuybackUtil.logDebugText("TAG ", "URL " + this.url);
            BuybackUtil.logDebugText("TAG ", "REQUEST BODY " + this.body);
        }


        @Override
        protected String doInBackground(String... strings) {
            String authValue;
            StringBuffer buffer = new StringBuffer();
            HttpURLConnection httpConnection = null;

            if (this.url.equals(AppConstants.UPLOAD_IMAGE)) {
                String url = this.url;
                String attachmentName = "image";
                String attachmentFileName = this.fileName;
                String crlf = "\r\n";
                String twoHyphens = "--";
                // The boundary includes a timestamp so it is unlikely to occur inside the image
                // bytes. It must match exactly in the Content-Type header and in every part
                // delimiter.
                String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";
                DataOutputStream request;
                try {
                    FileInputStream fileInputStream = new FileInputStream(new File(this.filePath));
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(AppConstants.CONNECT_TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Authorization", AppConstants.UPLOAD_AUTHORIZATION);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    // getOutputStream connects, so every request property has to be set before
                    // this line.
                    request = new DataOutputStream(conn.getOutputStream());
                    request.writeBytes(twoHyphens + boundary + crlf);
                    request.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + attachmentFileName + "\"" + crlf);
                    request.writeBytes("Content-Type: image/jpg" + crlf);
                    request.writeBytes("Content-Transfer-Encoding: binary" + crlf);
                    request.writeBytes(crlf);
                    // The file is read in chunks of at most 1024 * 1024 = 1048576 bytes, each
                    // sized by available(). For example, 2500000 bytes go out as 1048576, 1048576
                    // and 402848. Once available() is 0, read asks for 0 bytes and returns 0,
                    // which ends the loop.
                    int bytesAvailable = fileInputStream.available();
                    int maxBufferSize = 1024 * 1024;
                    int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    byte[] buffer_image = new byte[bufferSize];
                    int size = fileInputStream.read(buffer_image, 0, bufferSize);
                    Log.e("TAG Image length", bytesAvailable + "");
                    try {
                        while (size > 0) {

                            request.write(buffer_image, 0, bufferSize);
                            bytesAvailable = fileInputStream.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            size = fileInputStream.read(buffer_image, 0, bufferSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BuybackUtil.logDebugText("TAG ", "Post service " + e.toString());
                        return "error";
                    }

                    // The CRLF closes the file part. Then comes a text field AppType with the
                    // value "phonecash". The closing boundary ends with "--" to mark the end of
                    // the multipart body.
                    request.writeBytes(crlf);
                    request.writeBytes(twoHyphens + boundary + crlf);
                    String param_type = "AppType";
                    request.writeBytes("Content-Disposition: form-data; name=\"" + param_type + "\"" + "" + crlf);
                    request.writeBytes("Content-Type: text/plain" + crlf);
                    request.writeBytes(crlf);
                    request.writeBytes("phonecash");
                    request.writeBytes(crlf);
                    request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
                    BuybackUtil.logDebugText("TAG ", "Server Response Code " + conn.getResponseCode());
                    fileInputStream.close();
                    request.flush();
                    request.close();

                    // getInputStream throws for status 400 and above, so the catch returns the
                    // literal "error". That string is not empty, so onPostExecute passes it to
                    // onSuccess, and callers of the upload must check for it.
                    InputStream responseStream = conn.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    responseStreamReader.close();
                    String response = stringBuilder.toString();
                    return response;
                } catch (Exception e) {
                    BuybackUtil.logDebugText("TAG ", "Post service " + e.toString());
                    e.printStackTrace();
                    return "error";
                }

            } else {
                try {
                    httpConnection = (HttpURLConnection) new URL(this.url).openConnection();
                    httpConnection.setRequestProperty("Content-Type", "application/json");
                    // The Authorization header depends on the URL: the fixed constant for the
                    // direct list, basic credentials for LOG_EVENT, otherwise the stored token
                    // saved after a refresh.
                    if (this.url.equals(AppConstants.BASE_URL_LIST_URL) || this.url.equals(AppConstants.CHECK_UPDATE_URL) || this.url.equals(AppConstants.DEVICE_TOKEN_URL) || this.url.equals(AppConstants.UTM_DETAILS_URL) || this.url.equals(AppConstants.GEOCODE_URL) || this.url.equals(AppConstants.UPLOAD_IMAGE) || this.url.equals(AppConstants.PLACES_URL)) {
                        httpConnection.setRequestProperty("Authorization", AppConstants.FIXED_AUTHORIZATION);
                        authValue = "AUTH fixed";

                    } else if (this.url.equals(AppConstants.LOG_EVENT)) {
                        httpConnection.setRequestProperty("Authorization", "Basic YOUR_BASIC_AUTH_CREDENTIALS");
                        authValue = "AUTH basic";
                    } else {
                        PrefsStore prefs = new PrefsStore(context);
                        httpConnection.setRequestProperty("Authorization", prefs.getString2("authToken", "YaantraBuyBackV2android.support.constraintBASE_URL"));
                        authValue = "AUTH token";

                    }

                    BuybackUtil.logDebugText("TAG ", authValue);

                    httpConnection.setRequestMethod("POST");
                    httpConnection.setDoOutput(true);
                    DataOutputStream request = new DataOutputStream(httpConnection.getOutputStream());
                    request.writeBytes(this.body);
                    request.flush();
                    request.close();
                    int responseCode = httpConnection.getResponseCode();
                    BuybackUtil.logDebugText("TAG ", " resCode: " + responseCode);
                    // A 401 becomes the marker "401" so onPostExecute can refresh the token. For
                    // other codes, getInputStream throws on 400 and above, which leaves the buffer
                    // empty and leads to onError.
                    if (responseCode == 401) {
                        buffer.append("401");

                    } else {
                        InputStream is = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line = null;


                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        reader.close();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    BuybackUtil.logDebugText("TAG", "URL HOT EXCEPTION- :" + this.url + " " + e);
                } finally {
                    // Releases the connection on every path, including after an exception.
                    if (httpConnection != null)
                        httpConnection.disconnect();
                }
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A body of "401" means the server refused the stored token. Here a new token is
            // fetched with the stored appKey and appValue, and "token_type access_token" is saved
            // under authToken. The callback then receives the token response, not the result of
            // the original request, and the original request is not sent again. A 200 reply whose
            // whole body is "401" also takes this branch.
            if (s.equals("401")) {
                BuybackUtil.logDebugText("TAG jdoe", "401 ");

                // unauthorized: fetch a new token and store it
                PrefsStore prefs = new PrefsStore(context);

                String appkey = prefs.getString2("appKey", "YaantraBuyBackV2android.support.constraintBASE_URL");
                String appvalue = prefs.getString2("appValue", "YaantraBuyBackV2android.support.constraintBASE_URL");
                // appKey and appValue are inserted as they are, so they must already be
                // form-encoded.
                String body = "grant_type=password&UserName=" + appkey + "&Password=" + appvalue;
                ApiClient.getInstance(context).new PostFormTask(AppConstants.TOKEN_PATH, body, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String token = "";
                        String token_type = "";
                        String token_concat = "";
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            token = jsonObject.getString("access_token");
                            token_type = jsonObject.getString("token_type");
                            token_concat = token_type + " " + token;
                            prefs.putString("authToken", token_concat, "YaantraBuyBackV2android.support.constraintBASE_URL");
                            callback.onSuccess(response);
                        } catch (Exception e) {
                            BuybackUtil.logDebugText("TAG ", " Exception " + e.toString());
                            callback.onError("error");
                        }

                    }

                    @Override
                    public void onError(String error) {
                        callback.onError("error");

                    }
                }).execute();

            } else if (s != null && !s.isEmpty() && !s.equalsIgnoreCase("")) {
                BuybackUtil.logDebugText("TAG ", "RESPONSE : " + s);
                callback.onSuccess(s);
            } else {
                BuybackUtil.logDebugText("TAG ", "RESPONSE : " + s);
                callback.onError("error");

            }
        }
    }

    /**
     * Form POST. The url is always added to the stored base URL, so it must be a path.
     */
    public class PostFormTask extends AsyncTask<String, Void, String> {

        public String url = "";
        public ResponseCallback<String> callback;
        public String body = "";

        public PostFormTask(String url, String body, ResponseCallback<String> callback) {
            PrefsStore prefs = new PrefsStore(context);
            this.url = prefs.getString2("baseUrl", "YaantraBuyBackV2android.support.constraintBASE_URL").trim() + url.trim();
            this.callback = callback;
            this.body = body;
            BuybackUtil.logDebugText("TAG ", "URL " + this.url);
        }


        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            byte[] postData = this.body.getBytes(StandardCharsets.UTF_8);
            int postDataLength = postData.length;
            StringBuilder sb = new StringBuilder();

            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                connection.setDoOutput(true);
                // A 3xx reply is not followed. Its body, often empty, becomes the result.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                // Content-Length counts UTF-8 bytes, not characters: "é" is one character but two
                // bytes.
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setUseCaches(false);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                // getInputStream throws for status 400 and above, so an error status ends as an
                // empty result and onError.
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                reader.close();
            } catch (Exception e) {

                e.printStackTrace();
                BuybackUtil.logDebugText("TAG", "URL HOT EXCEPTION- :" + this.url + " " + e);
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s != null && !s.isEmpty() && !s.equalsIgnoreCase("")) {
                // This is the only branch that leaves the body out of the log; for the token
                // request the body carries the access token.
                BuybackUtil.logDebugText("TAG ", "RESPONSE received");
                callback.onSuccess(s);

            } else {
                BuybackUtil.logDebugText("TAG ", "RESPONSE : " + s);

                callback.onError("error");

            }
        }
    }
}
