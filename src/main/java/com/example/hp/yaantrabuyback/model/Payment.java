/*
 * Holds one store entry: its id, its name, its address, its opening time text and two offer texts.
 * Every field is a string that starts as "", with a plain getter and setter.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One store of the store list.
 */
public class Payment {
    /**
     * noOffer and offer are two independent text fields. Setting one never clears or changes the
     * other.
     */
    private String noOffer = "";
    private String offer = "";
    private String storeTime = "";
    private String address = "";
    private String storeId = "";
    private String storeName = "";

    public String getNoOffer() {
        return noOffer;
    }

    public void setNoOffer(String noOffer) {
        this.noOffer = noOffer;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
