/*
 * Holds the fixed values that the networking code, screens and device tests read. There are three
 * kinds of address: full addresses built on SERVER, page addresses also built on SERVER, and
 * relative paths that carry no host. Several names are aliases that hold the very same string as
 * another constant. The mutable static lists and counters at the end are process-wide state that
 * the test screens share; they last only as long as the process.
 */
package com.example.hp.yaantrabuyback.Util;

import com.example.hp.yaantrabuyback.model.Stats;

import java.util.ArrayList;

/**
 * The backend's addresses and the client's fixed values. SERVER is the one setting that says
 * where the backend runs (its port can be given as the system property backend.port); every other address is built from it or from the base URL that the
 * backend hands out at the start.
 */
public class AppConstants {
    public static final String SERVER = "http://localhost:" + System.getProperty("backend.port", "8089") + "/";

    // 1 development, 2 staging, any other value production: picks the base URL entry.
    public static final int environment = 3;
    /**
     * The unit of this timeout is set by whichever code consumes it.
     */
    public static final int CONNECT_TIMEOUT = 15000;

    // Full addresses, sent as they are with the fixed authorization.
    public static final String BASE_URL_LIST_URL = SERVER + "config/BaseUrlList";
    public static final String CHECK_UPDATE_URL = SERVER + "config/CheckAppUpdate";
    public static final String DEVICE_TOKEN_URL = SERVER + "config/DeviceToken";
    public static final String UTM_DETAILS_URL = SERVER + "config/UtmDetails";
    public static final String GEOCODE_URL = SERVER + "maps/geocode";
    public static final String PLACES_URL = SERVER + "maps/places";
    public static final String UPLOAD_IMAGE = SERVER + "upload/UploadImage";
    public static final String LOG_EVENT = SERVER + "config/LogEvent";
    public static final String FIXED_AUTHORIZATION = "AppConfig phonecash";
    public static final String UPLOAD_AUTHORIZATION = "AppUpload phonecash";
    // A request whose address contains this word carries the device's place.
    public static final String LOCATION = "Location";

    /**
     * These two names are the same strings as BASE_URL_LIST_URL and CHECK_UPDATE_URL, so changing
     * the original constant moves the alias as well.
     */
    public static final String baseUrlEndpoint = BASE_URL_LIST_URL;
    public static final String updateEndpoint = CHECK_UPDATE_URL;

    // The same report as the device token: device id, FCM token and mobile number.
    public static final String DOWNLOAD_COUNT_URL = DEVICE_TOKEN_URL;

    // Full addresses of the map look-ups; the query is appended.
    public static final String PLACES_SEARCH_URL = PLACES_URL + "?query=";

    // Uploads go to the multipart address.
    public static final String UPLOAD_FILE_URL = UPLOAD_IMAGE;
    public static final String UPLOAD_DOCUMENT_URL = UPLOAD_IMAGE;
    public static final String UPLOAD_IMAGE_API = UPLOAD_IMAGE;

    // Web pages served by the backend.
    public static final String REPAIR_URL = SERVER + "pages/repair";
    /**
     * repairUrl and TERMS_URL are aliases of the page addresses above them.
     */
    public static final String repairUrl = REPAIR_URL;
    public static final String TERMS_CONDITIONS_URL = SERVER + "pages/terms";
    public static final String TERMS_URL = TERMS_CONDITIONS_URL;
    public static final String PRIVACY_POLICY_URL = SERVER + "pages/privacy-policy";

    // Paths under the base URL, sent with the token.
    public static final String TOKEN_PATH = "token";
    /**
     * Unlike the full addresses, the relative paths from here on contain no host and no leading
     * slash.
     */
    public static final String tokenEndpoint = TOKEN_PATH;

    // Customer: login, OTP, profile, wallet, bank accounts, addresses.
    public static final String LOGIN_URL = "Customer/Login";
    // OTP: sent by SMS, by email or again by a call, then verified.
    public static final String SEND_OTP_URL = "Customer/SendOtp";
    public static final String SEND_EMAIL_OTP_URL = "Customer/SendEmailOtp";
    public static final String RESEND_OTP_BY_CALL_URL = "Customer/ResendOtpByCall";
    public static final String VERIFY_OTP_URL = "Customer/VerifyOtp";
    /**
     * BuybackUtil.confirmAndRemoveAccount posts to this path with Flag "D" to remove an account.
     */
    public static final String customerDetailsApi = "Customer/Details";
    public static final String UPDATE_PROFILE_IMAGE_API = "Customer/UpdateProfileImage";
    // The wallet's transactions.
    public static final String WALLET_URL = "Customer/Wallet";
    public static final String ACCOUNT_STATUS_URL = "Customer/AccountStatus";
    public static final String VERIFY_PINCODE_URL = "Customer/VerifyPincode";
    public static final String PINCODE_DETAILS_URL = "Customer/PincodeDetails";
    public static final String SUBMIT_ADDRESS_URL = "Customer/SubmitAddress";
    // Logs in without an OTP.
    public static final String DEMO_MOBILE_NUMBER = "9999999999";

    // Catalogue: this phone's quote, brands, models, variants, prices and products.
    public static final String DEVICE_QUOTE_URL = "Catalog/DeviceQuote";
    public static final String BRAND_LIST_URL = "Catalog/Brands";
    public static final String BRAND_MODEL_URL = "Catalog/Models";
    public static final String RAM_ROM_URL = "Catalog/RamRom";
    public static final String priceUrl = "Catalog/FinalPrice";
    public static final String productsByBrandEndpoint = "Catalog/ProductsByBrand";
    public static final String productsByPriceEndpoint = "Catalog/ProductsByPrice";
    public static final String UPGRADE_DETAILS_URL = "Catalog/UpgradeDetails";
    /**
     * The product details path is the upgrade-details path under a second name.
     */
    public static final String productDetailsUrl = UPGRADE_DETAILS_URL;

    // Orders: vouchers, coupons, pickup slots, stores, my orders and cancelling.
    public static final String VOUCHER_LIST_URL = "Order/Vouchers";
    public static final String COUPON_URL = "Order/Coupons";
    public static final String APPLY_COUPON_URL = "Order/ApplyCoupon";
    public static final String PICKUP_SLOTS_URL = "Order/PickupSlots";
    public static final String STORE_SEARCH_URL = "Order/Stores";
    public static final String STORE_CODE_URL = "Order/StoreCode";
    public static final String MY_ORDERS_URL = "Order/MyOrders";
    public static final String CANCEL_REASONS_URL = "Order/CancelReasons";
    public static final String CANCEL_ORDER_URL = "Order/Cancel";
    public static final String SAVE_ORDER_URL = "Order/Save";
    public static final String FEEDBACK_URL = "Order/Feedback";

    // Executive: login against an order, report, documents and submitting the order.
    public static final String EXECUTIVE_LOGIN_URL = "Executive/Login";
    public static final String CUSTOMER_REPORT_URL = "Executive/Report";
    public static final String DOCUMENT_TYPES_URL = "Executive/DocumentTypes";
    public static final String SUBMIT_ORDER_URL = "Executive/SubmitOrder";

    // Text size of the links in descriptions, in pixels.
    public static final float LINK_TEXT_SIZE = 30f;

    // Pause between two automatic device tests, in milliseconds.
    public static final int testDelayMillis = 1000;

    // The device tests' shared state.
    public static ArrayList<Stats> testResults = new ArrayList<>();
    public static ArrayList<Stats> selectedItems = new ArrayList<>();
    public static ArrayList<Stats> selectedList = new ArrayList<>();
    public static ArrayList<Stats> reportItems = new ArrayList<>();
    /**
     * healthScore and selectedCount start at 0 and are not reset anywhere in these files.
     */
    public static int healthScore = 0;
    public static int selectedCount = 0;
}
