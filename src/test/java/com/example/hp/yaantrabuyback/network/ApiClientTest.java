/*
 * Exercises ApiClient's request tasks against a local Backend that has one open route and one
 * route that needs a token. It checks how a relative path resolves, which headers and body fields
 * are added, a large multipart upload, token refresh after an unauthorized reply, and the error
 * path when nothing answers. Every task reports through the shared callback into a two-slot array,
 * and each test blocks in awaitResult until either slot is filled. setUp stores the base URL, app
 * key and app value in the preferences file the client reads them from.
 */
package com.example.hp.yaantrabuyback.network;

import com.example.hp.yaantrabuyback.Util.AppConstants;
import com.example.hp.yaantrabuyback.callback.ResponseCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import backend.Backend;

import static com.example.hp.yaantrabuyback.TestSupport.BASE_URL_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.LOGIN_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.UTM_FILE;
import static com.example.hp.yaantrabuyback.TestSupport.app;
import static com.example.hp.yaantrabuyback.TestSupport.prefs;
import static com.example.hp.yaantrabuyback.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Backend backend;
    /**
     * Slot 0 holds the last success body and slot 1 the last error. Each test gets a new instance,
     * so both slots start at null.
     */
    private final String[] result = new String[2];

    private final ResponseCallback<String> callback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            result[0] = response;
        }

        @Override
        public void onError(String error) {
            result[1] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = com.example.hp.yaantrabuyback.TestSupport.backend();
        // The open route echoes the path it received and the Authorization header, so the test can
        // see how a relative path and the fixed header were sent.
        backend.openRoute("api/test/open", request -> new JSONObject().put("path", request.path)
                .put("auth", request.header("Authorization")));
        // The secure route echoes the parsed JSON body, so any fields the client adds show up in
        // the reply.
        backend.route("api/test/secure", request -> new JSONObject().put("body", request.json())
                .put("auth", request.header("Authorization")));
        prefs().putString("baseUrl", backend.address() + "api/", BASE_URL_FILE);
        prefs().putString("appKey", backend.data("app").getString("AppKey"), BASE_URL_FILE);
        prefs().putString("appValue", backend.data("app").getString("AppValue"), BASE_URL_FILE);
    }

    private ApiClient client() {
        return ApiClient.getInstance(app());
    }

    private void awaitResult() throws Exception {
        // Returns as soon as either slot is set but does not report which one. Callers read the
        // slot they expect.
        waitFor(() -> result[0] != null || result[1] != null);
    }

    private String token() throws Exception {
        // A password-grant form built from the backend's app key and value, the same pair setUp
        // stores.
        client().new PostFormTask(AppConstants.tokenEndpoint, "grant_type=password&UserName="
                + backend.data("app").getString("AppKey") + "&Password=" + backend.data("app").getString("AppValue"), callback).execute();
        awaitResult();
        JSONObject token = new JSONObject(result[0]);
        // Clears the success slot so the caller's next awaitResult waits for its own reply instead
        // of returning on this one.
        result[0] = null;
        // Joined as the token type, a space, then the access token, which is the form the
        // Authorization header is checked against.
        return token.getString("token_type") + " " + token.getString("access_token");
    }

    @Test
    public void relativeGetGoesToBaseUrlPlusPath() throws Exception {
        // The path is padded with spaces. The echoed "api/test/open" shows they are trimmed before
        // the path is joined to the base URL.
        client().new GetRequestTask(" test/open ", callback).execute();
        awaitResult();
        JSONObject reply = new JSONObject(result[0]);
        assertEquals("api/test/open", reply.getString("path"));
        // Nothing has stored a token in this test, and the open route receives
        // AppConstants.FIXED_AUTHORIZATION.
        assertEquals(AppConstants.FIXED_AUTHORIZATION, reply.getString("auth"));
    }

    @Test
    public void jsonPostCarriesGuidUtmSourceAndStoredToken() throws Exception {
        String token = token();
        prefs().putString("authToken", token, BASE_URL_FILE);
        prefs().putString("guid", "guid-1", LOGIN_FILE);
        prefs().putString("utmSource", "utm=campaign", UTM_FILE);
        client().new PostRequestTask("test/secure", "{\"MobileNo\":\"9876543210\"}", callback).execute();
        awaitResult();
        JSONObject reply = new JSONObject(result[0]);
        JSONObject body = reply.getJSONObject("body");
        assertEquals("9876543210", body.getString("MobileNo"));
        assertEquals("guid-1", body.getString("GUID"));
        assertEquals("utm=campaign", body.getString("utmSource"));
        assertEquals(token, reply.getString("auth"));
    }

    @Test
    public void multipartUploadLandsWholeAndIsServedBack() throws Exception {
        // 1,500,000 random bytes from a fixed seed, so every run sends the same content and any
        // truncated or reordered upload fails the byte comparison.
        byte[] image = new byte[1500000];
        new Random(7).nextBytes(image);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), image);
        client().new PostRequestTask(AppConstants.UPLOAD_IMAGE, "photo.jpg", file.getPath(), callback).execute();
        awaitResult();
        JSONObject reply = new JSONObject(result[0]);
        assertEquals("1", reply.getString("Status"));
        // FileName in the reply is a URL the backend serves. It is read back in 64 KiB chunks
        // until read returns zero or less.
        try (InputStream in = new URL(reply.getString("FileName")).openStream()) {
            java.io.ByteArrayOutputStream served = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[65536];
            int n;
            while ((n = in.read(chunk)) > 0)
                served.write(chunk, 0, n);
            assertArrayEquals(image, served.toByteArray());
        }
    }

    @Test
    public void unauthorizedPostFetchesAndStoresNewToken() throws Exception {
        // A token the backend does not accept. The assertions require that it gets replaced by one
        // the backend accepts.
        prefs().putString("authToken", "bearer stale", BASE_URL_FILE);
        client().new PostRequestTask("test/secure", "{}", callback).execute();
        awaitResult();
        String stored = prefs().getString2("authToken", BASE_URL_FILE);
        assertNotEquals("bearer stale", stored);
        assertTrue(backend.state.validToken(stored));
        // The success body delivered here is the token response itself, not the secure route's
        // echo.
        assertTrue(new JSONObject(result[0]).has("access_token"));
    }

    @Test
    public void serverDownGivesOnError() throws Exception {
        // Points the client at port 1 on localhost so that no server answers. The failure reaches
        // onError as the string "error".
        prefs().putString("baseUrl", "http://localhost:1/api/", BASE_URL_FILE);
        client().new PostRequestTask("test/secure", "{}", callback).execute();
        awaitResult();
        assertEquals("error", result[1]);
    }
}
