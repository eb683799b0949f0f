package com.example.hp.yaantrabuyback.model;

/**
 * One bank account or payment account of the customer.
 */
public class Contact {
    /**
     * Defaults to false, so a record reads as inactive until setActive(true) is called.
     */
    private boolean active;
    private String country = "";
    private String district = "";
    private String fax = "";
    private String mobile = "";
    /**
     * The mode is free text with no fixed set of allowed values, and it is returned exactly as
     * stored.
     */
    private String mode = "";
    private String note = "";
    /**
     * The postal code is kept as a string, so leading zeros and letters survive unchanged.
     */
    private String postalCode = "";
    private String region = "";
    private String street = "";
    private String tel = "";
    private String website = "";

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
