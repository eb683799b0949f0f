/*
 * Combines brand fields, model fields and a RAM/ROM text in one row object, so a single type can
 * carry a brand entry, a model entry or a memory option. All the text fields start as "". The ids,
 * codes and ramRom are stored as strings rather than numbers.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One row of the brand, model or RAM/ROM lists.
 */
public class OrderDetail {
    private String brandName = "";
    private String modelCode = "";
    private String modelImage = "";
    private String brandId = "";
    /**
     * Combined RAM and ROM text kept in one string. It is stored as given and never split or
     * parsed here.
     */
    private String ramRom = "";
    /**
     * Unlike brandImage and modelImage, which are text, this icon is an int. It defaults to 0 and
     * is written only through setIcon.
     */
    private int icon;
    private String modelId = "";
    private String brandImage = "";
    private String modelName = "";

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getRamRom() {
        return ramRom;
    }

    public void setRamRom(String ramRom) {
        this.ramRom = ramRom;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
