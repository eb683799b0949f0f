/*
 * Holds the current session's device, test, pricing, voucher, order and customer values in one
 * lazily created object that every screen reaches through getInstance or getInstance2. The
 * accessors only store and return fields; no validation, conversion or persistence happens here,
 * so whatever a screen writes is exactly what the next reader gets. Of the screens in the
 * testActivities package, only the Wi-Fi check writes here, setting wifiOn and reading it back.
 * The address form writes mobileNo before its fields load.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * The app's in-memory session: one instance, shared by every screen through getInstance and getInstance2.
 * Each value is a plain field; a value that is read before anything sets it reads as "", false or 0.
 */
public class AppSettings {
    /**
     * Created on first use by getInstance and kept for the life of the process; nothing here
     * resets it, so values carry over from one flow to the next until overwritten.
     */
    private static AppSettings instance;

    /**
     * The "" starting values let a reader call isEmpty without a null check, but a setter given
     * null stores null, after which that call throws.
     */
    private String backCameraIssue = "";
    private String orderPaymentModeId = "";
    private String hardKeyMissing = "";
    private String addressProofPath = "";
    /**
     * faceId and fingerTouchId are independent of originalFaceId and originalFingerprint further
     * down; setting one pair leaves the other unchanged.
     */
    private boolean faceId;
    /**
     * selectedBrandName and brandName are separate fields, as are selectedModelName,
     * modelDisplayName and displayName; writing one never updates another.
     */
    private String selectedBrandName = "";
    private String modelDisplayName = "";
    private String cancelReason = "";
    private boolean cableIncluded;
    private boolean autoTest;
    /**
     * TouchActivity, SpeakerTestActivity, VolumeUpDownActivity, NetworkCheckingActivity and
     * LocationActivity return their verdicts as result strings through BuybackUtil and write none
     * of these issue fields; WifiCheckingActivity writes only wifiOn, not wifiIssue.
     */
    private String wifiIssue = "";
    private String billPath = "";
    private String voucherId = "";
    private String brandName = "";
    private String selectedModelName = "";
    private String touchScreenIssue = "";
    private String voucherDescription = "";
    private String volumeButtonsUpIssue = "";
    private String gumming = "";
    private String bluetoothIssue = "";
    private String gapAndDisplay = "";
    private String colour = "";
    private String audioJackIssue = "";
    private boolean fingerTouchId;
    private boolean executiveMode;
    private boolean earphoneIncluded;
    private String couponCode = "";
    private String deviceDetails = "";
    private String age = "";
    private String displayName = "";
    private String networkIssue = "";
    private String basePrice = "";
    private String voucherIcon = "";
    private String filterTag = "";
    private boolean registered;
    /**
     * These four start as "N" instead of "", so before any setter runs their getters already
     * return "N".
     */
    private String smallScratches = "N";
    private String bigScratches = "N";
    private String spot = "N";
    private String damage = "N";
    /**
     * noBox, noCharger and noBill start as "Y"; a reader that compares with "Y" sees them set from
     * the start, and only an explicit setter changes that.
     */
    private String noBox = "Y";
    private String noCharger = "Y";
    private String noBill = "Y";
    private String orderNumber = "";
    private String cameraGlassDamage = "";
    private String faceIdIssue = "";
    private String idProofPath = "";
    private String idProofType = "";
    private String speakerIssue = "";
    private String pid = "";
    private String callingIssue = "";
    private String imei = "";
    /**
     * Whole-number amount; setFinalPrice stores the int as given, with no rounding or range check.
     */
    private int finalPrice;
    private String brandId = "";
    private String micIssue = "";
    private boolean legacyFlag;
    private String legacyPayment = "";
    private String upgradeModel = "";
    private String gpsIssue = "";
    private String reportImei = "";
    private int maxRetries;
    private String orderPaymentMode = "";
    private String mobileNo = "";
    /**
     * bluetoothOn, wifiOn and wifiEnabled are three independent flags. WifiCheckingActivity writes
     * wifiOn and reads it back a second later to decide WiFiPass or WiFiFail; wifiEnabled plays no
     * part in that.
     */
    private boolean bluetoothOn;
    /**
     * Kept apart from couponCode; each is read and written only by its own accessors.
     */
    private String orderCouponCode = "";
    private boolean customerPays;
    private boolean upgradeOrder;
    private boolean wifiOn;
    private String modelId = "";
    /**
     * The original* fields form their own group, set by their own setters; changing productName,
     * pid, displayName or modelImage leaves them as they were.
     */
    private String originalDisplayName = "";
    private boolean originalFaceId;
    private boolean originalFingerprint;
    private String originalImage = "";
    private String originalPid = "";
    private String originalPrice = "";
    private String originalProductName = "";
    private String volumeButtonsDownIssue = "";
    private int pageSize;
    private boolean payableOverride;
    private String cameraQualityBad = "";
    private String frontCameraIssue = "";
    private boolean autoOrder;
    private String voucherAmount = "";
    private String productName = "";
    private String addressProofType = "";
    private String batteryHealthIssue = "";
    private String sellProductName = "";
    private String pickupDate = "";
    private String modelImage = "";
    private int discountAmount;
    /**
     * Stored as a float exactly as passed; no scaling or rounding happens here.
     */
    private float paymentRate;
    private String vibrationIssue = "";
    private String chargingIssue = "";
    private String netPayable = "";
    private String fingerTouchIdIssue = "";
    private String empId = "";
    private String ram = "";
    private String flashLightIssue = "";
    private String signaturePath = "";
    private String simTrayMissing = "";
    private String sku = "";
    private String purchasePrice = "";
    private String voucherTerms = "";
    private String voucherTitle = "";
    private boolean donated;
    private String voucherPaymentMode = "";
    private String testRemarks = "";
    private String testReport = "";
    private int healthScore;
    private String timezone = "";
    private boolean voucherSelected;
    private String sellPriceText = "";
    private String upgradeCategory = "";
    private String rom = "";
    private String upgradeImage = "";
    private boolean wifiEnabled;
    private boolean adaptorIncluded;
    private String proximitySensorIssue = "";

    /**
     * Because the method is synchronized, two threads calling at once get the same instance rather
     * than each building one: the second waits for the lock, then finds instance already set. Only
     * this lookup is locked. The accessors take no lock, so a value written on a background thread
     * has no guaranteed visibility on another.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Delegates to getInstance, so both names return the same object and share its lock.
     */
    public static AppSettings getInstance2() {
        return getInstance();
    }

    /**
     * Back presses on the customer's test run are swallowed: the run and the session stay as they are.
     */
    public void handleBackPress() {
    }

    public String getBackCameraIssue() {
        return backCameraIssue;
    }

    /**
     * Setters keep the reference they are given, so a later read returns that same String, null
     * included.
     */
    public void setBackCameraIssue(String backCameraIssue) {
        this.backCameraIssue = backCameraIssue;
    }

    /**
     * orderPaymentModeId and orderPaymentMode are two fields set separately, as are
     * voucherPaymentMode and legacyPayment; setting the mode's text does not fill its id.
     */
    public String getOrderPaymentModeId() {
        return orderPaymentModeId;
    }

    public void setOrderPaymentModeId(String orderPaymentModeId) {
        this.orderPaymentModeId = orderPaymentModeId;
    }

    public String getHardKeyMissing() {
        return hardKeyMissing;
    }

    public void setHardKeyMissing(String hardKeyMissing) {
        this.hardKeyMissing = hardKeyMissing;
    }

    public String getAddressProofPath() {
        return addressProofPath;
    }

    /**
     * The proof, bill and signature paths are stored as text only; nothing here checks that a file
     * exists at the path.
     */
    public void setAddressProofPath(String addressProofPath) {
        this.addressProofPath = addressProofPath;
    }

    public boolean isFaceId() {
        return faceId;
    }

    public void setFaceId(boolean faceId) {
        this.faceId = faceId;
    }

    public String getSelectedBrandName() {
        return selectedBrandName;
    }

    public void setSelectedBrandName(String selectedBrandName) {
        this.selectedBrandName = selectedBrandName;
    }

    public void setModelDisplayName(String modelDisplayName) {
        this.modelDisplayName = modelDisplayName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public boolean isCableIncluded() {
        return cableIncluded;
    }

    /**
     * The accessory flags cableIncluded, earphoneIncluded and adaptorIncluded are independent;
     * each stays false until its own setter runs.
     */
    public void setCableIncluded(boolean cableIncluded) {
        this.cableIncluded = cableIncluded;
    }

    public void setAutoTest(boolean autoTest) {
        this.autoTest = autoTest;
    }

    public String getWifiIssue() {
        return wifiIssue;
    }

    public void setWifiIssue(String wifiIssue) {
        this.wifiIssue = wifiIssue;
    }

    public String getBillPath() {
        return billPath;
    }

    public void setBillPath(String billPath) {
        this.billPath = billPath;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSelectedModelName() {
        return selectedModelName;
    }

    public void setSelectedModelName(String selectedModelName) {
        this.selectedModelName = selectedModelName;
    }

    public String getTouchScreenIssue() {
        return touchScreenIssue;
    }

    public void setTouchScreenIssue(String touchScreenIssue) {
        this.touchScreenIssue = touchScreenIssue;
    }

    public void setVoucherDescription(String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    public String getVolumeButtonsUpIssue() {
        return volumeButtonsUpIssue;
    }

    public void setVolumeButtonsUpIssue(String volumeButtonsUpIssue) {
        this.volumeButtonsUpIssue = volumeButtonsUpIssue;
    }

    public String getGumming() {
        return gumming;
    }

    public void setGumming(String gumming) {
        this.gumming = gumming;
    }

    public String getBluetoothIssue() {
        return bluetoothIssue;
    }

    public void setBluetoothIssue(String bluetoothIssue) {
        this.bluetoothIssue = bluetoothIssue;
    }

    public String getGapAndDisplay() {
        return gapAndDisplay;
    }

    public void setGapAndDisplay(String gapAndDisplay) {
        this.gapAndDisplay = gapAndDisplay;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getAudioJackIssue() {
        return audioJackIssue;
    }

    public void setAudioJackIssue(String audioJackIssue) {
        this.audioJackIssue = audioJackIssue;
    }

    /**
     * isFingerTouchId reports the flag only; the matching fingerTouchIdIssue string is a separate
     * field with its own setter.
     */
    public boolean isFingerTouchId() {
        return fingerTouchId;
    }

    public void setFingerTouchId(boolean fingerTouchId) {
        this.fingerTouchId = fingerTouchId;
    }

    public boolean isExecutiveMode() {
        return executiveMode;
    }

    /**
     * executiveMode is a plain flag; switching it changes no other field in this class.
     */
    public void setExecutiveMode(boolean executiveMode) {
        this.executiveMode = executiveMode;
    }

    public boolean isEarphoneIncluded() {
        return earphoneIncluded;
    }

    public void setEarphoneIncluded(boolean earphoneIncluded) {
        this.earphoneIncluded = earphoneIncluded;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * age is held as text, not a number, so a caller comparing ages must parse it first.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNetworkIssue() {
        return networkIssue;
    }

    public void setNetworkIssue(String networkIssue) {
        this.networkIssue = networkIssue;
    }

    /**
     * basePrice, purchasePrice and netPayable are Strings, while finalPrice and discountAmount are
     * ints; converting between them is left to the callers.
     */
    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getVoucherIcon() {
        return voucherIcon;
    }

    public void setVoucherIcon(String voucherIcon) {
        this.voucherIcon = voucherIcon;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * registered stays false until set; it is independent of mobileNo, which AddressPageActivity's
     * form sets from the intent or from preferences.
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getSmallScratches() {
        return smallScratches;
    }

    /**
     * Each of the condition values holds whatever string is passed; nothing limits it to "Y" or
     * "N".
     */
    public void setSmallScratches(String smallScratches) {
        this.smallScratches = smallScratches;
    }

    public String getBigScratches() {
        return bigScratches;
    }

    public void setBigScratches(String bigScratches) {
        this.bigScratches = bigScratches;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getDamage() {
        return damage;
    }

    public void setDamage(String damage) {
        this.damage = damage;
    }

    public String getNoBox() {
        return noBox;
    }

    public void setNoBox(String noBox) {
        this.noBox = noBox;
    }

    public String getNoCharger() {
        return noCharger;
    }

    public void setNoCharger(String noCharger) {
        this.noCharger = noCharger;
    }

    public String getNoBill() {
        return noBill;
    }

    public void setNoBill(String noBill) {
        this.noBill = noBill;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Each setter replaces the whole value; nothing appends or merges, so writing a partial value
     * overwrites the earlier full one.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCameraGlassDamage() {
        return cameraGlassDamage;
    }

    public void setCameraGlassDamage(String cameraGlassDamage) {
        this.cameraGlassDamage = cameraGlassDamage;
    }

    public String getFaceIdIssue() {
        return faceIdIssue;
    }

    public void setFaceIdIssue(String faceIdIssue) {
        this.faceIdIssue = faceIdIssue;
    }

    public String getIdProofPath() {
        return idProofPath;
    }

    public String getIdProofType() {
        return idProofType;
    }

    /**
     * Path and type for the ID proof are two separate fields set by separate calls; setting one
     * leaves the other as it was, so both must be written to change the proof.
     */
    public void setIdProofPath(String idProofPath) {
        this.idProofPath = idProofPath;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getSpeakerIssue() {
        return speakerIssue;
    }

    public void setSpeakerIssue(String speakerIssue) {
        this.speakerIssue = speakerIssue;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCallingIssue() {
        return callingIssue;
    }

    public void setCallingIssue(String callingIssue) {
        this.callingIssue = callingIssue;
    }

    public String getImei() {
        return imei;
    }

    /**
     * imei and reportImei are separate fields; setImei does not fill reportImei.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setMicIssue(String micIssue) {
        this.micIssue = micIssue;
    }

    public void setLegacyFlag(boolean legacyFlag) {
        this.legacyFlag = legacyFlag;
    }

    public void setLegacyPayment(String legacyPayment) {
        this.legacyPayment = legacyPayment;
    }

    public String getUpgradeModel() {
        return upgradeModel;
    }

    public void setUpgradeModel(String upgradeModel) {
        this.upgradeModel = upgradeModel;
    }

    public String getGpsIssue() {
        return gpsIssue;
    }

    public void setGpsIssue(String gpsIssue) {
        this.gpsIssue = gpsIssue;
    }

    public String getReportImei() {
        return reportImei;
    }

    public void setReportImei(String reportImei) {
        this.reportImei = reportImei;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public String getOrderPaymentMode() {
        return orderPaymentMode;
    }

    public void setOrderPaymentMode(String orderPaymentMode) {
        this.orderPaymentMode = orderPaymentMode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Written by AddressPageActivity.AddressForm before the form loads; a missing intent extra
     * stores null here rather than the "" default.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public String getOrderCouponCode() {
        return orderCouponCode;
    }

    public void setOrderCouponCode(String orderCouponCode) {
        this.orderCouponCode = orderCouponCode;
    }

    public boolean isCustomerPays() {
        return customerPays;
    }

    /**
     * customerPays, upgradeOrder and autoOrder are independent flags; setting one never changes
     * another.
     */
    public void setCustomerPays(boolean customerPays) {
        this.customerPays = customerPays;
    }

    public boolean isUpgradeOrder() {
        return upgradeOrder;
    }

    public void setUpgradeOrder(boolean upgradeOrder) {
        this.upgradeOrder = upgradeOrder;
    }

    public boolean isWifiOn() {
        return wifiOn;
    }

    /**
     * Written once per Wi-Fi check and read back by that check's delayed runnable; a later check
     * overwrites it.
     */
    public void setWifiOn(boolean wifiOn) {
        this.wifiOn = wifiOn;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOriginalDisplayName(String originalDisplayName) {
        this.originalDisplayName = originalDisplayName;
    }

    public void setOriginalFaceId(boolean originalFaceId) {
        this.originalFaceId = originalFaceId;
    }

    public void setOriginalFingerprint(boolean originalFingerprint) {
        this.originalFingerprint = originalFingerprint;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    /**
     * Replaces only the original image; modelImage and upgradeImage keep their values.
     */
    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public void setOriginalPid(String originalPid) {
        this.originalPid = originalPid;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOriginalProductName() {
        return originalProductName;
    }

    public void setOriginalProductName(String originalProductName) {
        this.originalProductName = originalProductName;
    }

    public String getVolumeButtonsDownIssue() {
        return volumeButtonsDownIssue;
    }

    /**
     * Up and down volume issues are recorded separately, so each key's result has its own field.
     */
    public void setVolumeButtonsDownIssue(String volumeButtonsDownIssue) {
        this.volumeButtonsDownIssue = volumeButtonsDownIssue;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean getPayableOverride() {
        return payableOverride;
    }

    /**
     * Returns the same field as getPayableOverride; the two differ only in name.
     */
    public boolean hasPayableOverride() {
        return payableOverride;
    }

    public String getCameraQualityBad() {
        return cameraQualityBad;
    }

    public String getFrontCameraIssue() {
        return frontCameraIssue;
    }

    public void setFrontCameraIssue(String frontCameraIssue) {
        this.frontCameraIssue = frontCameraIssue;
    }

    public boolean isAutoOrder() {
        return autoOrder;
    }

    public void setAutoOrder(boolean autoOrder) {
        this.autoOrder = autoOrder;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    /**
     * voucherAmount is a String, so any arithmetic on it needs parsing by the caller; the int
     * discountAmount is held separately.
     */
    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAddressProofType() {
        return addressProofType;
    }

    /**
     * addressProofType pairs with addressProofPath the same way the ID proof fields pair: two
     * independent values set by separate calls.
     */
    public void setAddressProofType(String addressProofType) {
        this.addressProofType = addressProofType;
    }

    public String getBatteryHealthIssue() {
        return batteryHealthIssue;
    }

    public void setBatteryHealthIssue(String batteryHealthIssue) {
        this.batteryHealthIssue = batteryHealthIssue;
    }

    public String getSellProductName() {
        return sellProductName;
    }

    public void setSellProductName(String sellProductName) {
        this.sellProductName = sellProductName;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    /**
     * pickupDate is free text; no format is checked or parsed here.
     */
    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Returns 0.0 until setPaymentRate runs, so a caller multiplying by it before then gets zero.
     */
    public float getPaymentRate() {
        return paymentRate;
    }

    public void setPaymentRate(float paymentRate) {
        this.paymentRate = paymentRate;
    }

    public String getVibrationIssue() {
        return vibrationIssue;
    }

    public void setVibrationIssue(String vibrationIssue) {
        this.vibrationIssue = vibrationIssue;
    }

    public String getChargingIssue() {
        return chargingIssue;
    }

    public void setChargingIssue(String chargingIssue) {
        this.chargingIssue = chargingIssue;
    }

    public String getNetPayable() {
        return netPayable;
    }

    /**
     * netPayable is not recalculated when finalPrice or discountAmount change; it holds only what
     * was last written.
     */
    public void setNetPayable(String netPayable) {
        this.netPayable = netPayable;
    }

    public String getFingerTouchIdIssue() {
        return fingerTouchIdIssue;
    }

    public void setFingerTouchIdIssue(String fingerTouchIdIssue) {
        this.fingerTouchIdIssue = fingerTouchIdIssue;
    }

    public String getEmpId() {
        return empId;
    }

    /**
     * empId is kept as text; executiveMode is a separate flag, and setting one has no effect on
     * the other.
     */
    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getFlashLightIssue() {
        return flashLightIssue;
    }

    public void setFlashLightIssue(String flashLightIssue) {
        this.flashLightIssue = flashLightIssue;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    public void setSimTrayMissing(String simTrayMissing) {
        this.simTrayMissing = simTrayMissing;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setVoucherTerms(String voucherTerms) {
        this.voucherTerms = voucherTerms;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public void setDonated(boolean donated) {
        this.donated = donated;
    }

    public String getVoucherPaymentMode() {
        return voucherPaymentMode;
    }

    public void setVoucherPaymentMode(String voucherPaymentMode) {
        this.voucherPaymentMode = voucherPaymentMode;
    }

    public void setTestRemarks(String testRemarks) {
        this.testRemarks = testRemarks;
    }

    /**
     * testReport and testRemarks are separate text fields; a report string is stored whole, with
     * no parsing of its contents.
     */
    public void setTestReport(String testReport) {
        this.testReport = testReport;
    }

    public int getHealthScore() {
        return healthScore;
    }

    /**
     * healthScore has no range check; any int, negative included, reads back unchanged.
     */
    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    /**
     * timezone is stored as text; nothing here converts pickupDate or any other time with it.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isVoucherSelected() {
        return voucherSelected;
    }

    /**
     * voucherSelected is independent of the voucher's id, title, amount and terms; clearing it
     * leaves those values in place.
     */
    public void setVoucherSelected(boolean voucherSelected) {
        this.voucherSelected = voucherSelected;
    }

    public String getSellPriceText() {
        return sellPriceText;
    }

    public void setSellPriceText(String sellPriceText) {
        this.sellPriceText = sellPriceText;
    }

    public String getUpgradeCategory() {
        return upgradeCategory;
    }

    /**
     * The upgrade values (upgradeModel, upgradeCategory, upgradeImage) sit apart from the
     * sell-side product fields; setting them changes neither productName nor sellProductName.
     */
    public void setUpgradeCategory(String upgradeCategory) {
        this.upgradeCategory = upgradeCategory;
    }

    public String getRom() {
        return rom;
    }

    /**
     * ram and rom are kept as text exactly as passed, with no unit added or parsed.
     */
    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getUpgradeImage() {
        return upgradeImage;
    }

    public void setUpgradeImage(String upgradeImage) {
        this.upgradeImage = upgradeImage;
    }

    /**
     * Writes wifiEnabled only; isWifiOn keeps returning the wifiOn value.
     */
    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public boolean isAdaptorIncluded() {
        return adaptorIncluded;
    }

    public void setAdaptorIncluded(boolean adaptorIncluded) {
        this.adaptorIncluded = adaptorIncluded;
    }

    public String getProximitySensorIssue() {
        return proximitySensorIssue;
    }

    /**
     * Like the other issue setters, this one overwrites the previous value with whatever it is
     * given, null included.
     */
    public void setProximitySensorIssue(String proximitySensorIssue) {
        this.proximitySensorIssue = proximitySensorIssue;
    }
}
