package com.example.hp.yaantrabuyback.Util;

/**
 * The backend's addresses and the client's fixed values. SERVER is the one setting that says
 * where the backend runs (its port can be given as the system property backend.port); every other address is built from it or from the base URL that the
 * backend hands out at the start.
 */
public class AppConstants {
    public static final String SERVER = "http://localhost:" + System.getProperty("backend.port", "8089") + "/";

    // 1 development, 2 staging, any other value production: picks the base URL entry.
    public static final int environment = 3;
    public static final int CONNECT_TIMEOUT = 15000;

    // Full addresses, sent as they are with the fixed authorization.
    public static final String DIRECT_URL_1 = SERVER + "config/BaseUrlList";
    public static final String DIRECT_URL_2 = SERVER + "config/CheckAppUpdate";
    public static final String DIRECT_URL_3 = SERVER + "config/DeviceToken";
    public static final String DIRECT_URL_4 = SERVER + "config/UtmDetails";
    public static final String DIRECT_URL_5 = SERVER + "maps/geocode";
    public static final String DIRECT_URL_6 = SERVER + "maps/places";
    public static final String UPLOAD_IMAGE = SERVER + "upload/UploadImage";
    public static final String LOG_EVENT = SERVER + "config/LogEvent";
    public static final String FIXED_AUTHORIZATION = "AppConfig phonecash";
    public static final String UPLOAD_AUTHORIZATION = "AppUpload phonecash";
    // A request whose address contains this word carries the device's place.
    public static final String LOCATION = "Location";

    public static final String baseUrlEndpoint = DIRECT_URL_1;
    public static final String CHECK_UPDATE_URL = DIRECT_URL_2;
    public static final String updateEndpoint = CHECK_UPDATE_URL;
    public static final String DEVICE_TOKEN_URL = DIRECT_URL_3;
    public static final String UTM_DETAILS_URL = DIRECT_URL_4;

    // Paths under the base URL, sent with the token.
    public static final String TOKEN_PATH = "token";
    public static final String tokenEndpoint = TOKEN_PATH;
}
