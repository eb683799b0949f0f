/*
 * Holds the text fields of one cart entry, all of them filled only through setters. Every field
 * starts as an empty string, so a field that is never set holds "" rather than null. Prices,
 * camera details, memory sizes and screen size are all kept as plain text, and no setter parses or
 * checks its value, so any number handling happens in the caller. Each setter stores exactly what
 * it receives, including null, and replaces the "" default.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * The product chosen for an exchange.
 */
public class CartItem {
    private String backCamera = "";
    private String colour = "";
    private String finalPrice = "";
    private String frontCamera = "";
    /**
     * Four separate image fields are kept, and each one is set on its own, independent of the
     * others.
     */
    private String image = "";
    private String imageBack = "";
    private String imageSide = "";
    private String imageUpper = "";
    private String name = "";
    private String networkSupport = "";
    private String os = "";
    /**
     * The three price fields are set separately, and nothing here keeps price, finalPrice and
     * upgradePrice consistent with one another.
     */
    private String price = "";
    private String ram = "";
    private String rom = "";
    private String screenSize = "";
    /**
     * The sku is stored as given, and this class does nothing to keep it unique across items.
     */
    private String sku = "";
    private String subCategory = "";
    private String title = "";
    private String upgradePrice = "";
    private String upgradeText = "";

    public void setBackCamera(String backCamera) {
        this.backCamera = backCamera;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFrontCamera(String frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageBack(String imageBack) {
        this.imageBack = imageBack;
    }

    public void setImageSide(String imageSide) {
        this.imageSide = imageSide;
    }

    public void setImageUpper(String imageUpper) {
        this.imageUpper = imageUpper;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkSupport(String networkSupport) {
        this.networkSupport = networkSupport;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgradePrice(String upgradePrice) {
        this.upgradePrice = upgradePrice;
    }

    public void setUpgradeText(String upgradeText) {
        this.upgradeText = upgradeText;
    }
}
