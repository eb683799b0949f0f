/*
 * Holds one listed offer as text fields plus a numeric rate, each with a plain getter and setter.
 * The amount is kept as text, so any arithmetic on it needs parsing by the caller. The rate is a
 * separate float, and nothing here ties it to the amount.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One voucher of the voucher list.
 */
public class Order {
    private String title = "";
    private String amount = "";
    private String icon = "";
    private String id = "";
    private String description = "";
    /**
     * Holds a link as plain text, and no setter checks whether it is a valid URL.
     */
    private String termsUrl = "";
    /**
     * Defaults to 0.0f until setRate is called. Being a float, it cannot be told apart from an
     * explicitly set zero.
     */
    private float rate;
    private String paymentMode = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
