/*
 * Carries one brand's id, name, image and unit count as text, each stored and returned unchanged
 * by its setter and getter.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One brand row.
 */
public class Summary {
    /**
     * The unit count is a String, not a number, and starts empty like the other fields.
     */
    private String units = "";
    private String brandId = "";
    private String brandName = "";
    private String brandImage = "";

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }
}
