/*
 * Gathers the signed-in customer's identity, contact and address fields in one object so they can
 * be passed on together. Each field is plain text set and read through its own setter and getter,
 * with no validation, and starts as an empty string, so fields a reply lacks read as blank.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * The signed-in customer as the login, OTP and address screens receive it, handed to PrefsStore to keep.
 */
public class UserProfile2 {
    private String customerId = "";
    /**
     * The logged-in state is kept as a String, not a boolean, so readers compare text rather than
     * test a flag.
     */
    private String loggedIn = "";
    private String name = "";
    private String email = "";
    private String mobileNo = "";
    /**
     * Two address lines are held separately in address and address1; nothing joins them here.
     */
    private String address = "";
    private String address1 = "";
    private String city = "";
    private String state = "";
    /**
     * Pin code and mobile numbers are Strings, so leading zeros and any formatting survive as
     * given.
     */
    private String pinCode = "";
    private String country = "";
    private String profileImage = "";
    /**
     * The guid is stored as given, with no format check.
     */
    private String guid = "";
    private String alternateMobileNo = "";
    /**
     * Wallet visibility is also text; which values mean show or hide is left to whoever reads it.
     */
    private String showWallet = "";

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(String loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAlternateMobileNo() {
        return alternateMobileNo;
    }

    public void setAlternateMobileNo(String alternateMobileNo) {
        this.alternateMobileNo = alternateMobileNo;
    }

    public String getShowWallet() {
        return showWallet;
    }

    public void setShowWallet(String showWallet) {
        this.showWallet = showWallet;
    }
}
