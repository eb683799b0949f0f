/*
 * Holds one catalogue phone model as plain fields that callers fill through setters and read back
 * through getters, with no checks or conversion in between. Every String field starts empty and
 * both flags start false, so an item nobody filled still gives non-null text.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One phone model that this device may be.
 */
public class ProductItem {
    /**
     * Kept as text exactly as set; nothing here parses it, so any arithmetic needs the caller to
     * convert it first.
     */
    private String basePrice = "";
    private String brand = "";
    private String description = "";
    /**
     * The two biometric flags are independent: both, one or neither may be true.
     */
    private boolean faceId;
    private boolean fingerTouchId;
    private String image = "";
    private String name = "";
    private String pid = "";

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFaceId() {
        return faceId;
    }

    public void setFaceId(boolean faceId) {
        this.faceId = faceId;
    }

    public boolean isFingerTouchId() {
        return fingerTouchId;
    }

    public void setFingerTouchId(boolean fingerTouchId) {
        this.fingerTouchId = fingerTouchId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
