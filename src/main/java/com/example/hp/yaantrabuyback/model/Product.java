/*
 * Holds one payment option: its mode, type and type name, its id, a title, a description, an icon,
 * a terms link, the account details and a numeric rate. Every text field starts as "". The rate
 * starts at 0.0f. All of these fields are set independently through their setters, with no
 * validation.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One payment mode.
 */
public class Product {
    private String paymentMode = "";
    private String type = "";
    private String termsUrl = "";
    private String typeName = "";
    private String description = "";
    private String icon = "";
    private String modeId = "";
    /**
     * Defaults to 0.0f, so a product whose rate was never set reads as a zero rate.
     */
    private float rate;
    private String title = "";
    /**
     * Account details are held as a single free-text string, and this class does not parse or
     * split them.
     */
    private String accountDetails = "";

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccountDetails() {
        return accountDetails;
    }

    public void setAccountDetails(String accountDetails) {
        this.accountDetails = accountDetails;
    }
}
