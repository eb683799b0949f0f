/*
 * Carries one product row as six text fields, each set and read through a matching setter and
 * getter with nothing computed. All start as empty strings, so an unfilled row reads as blank text
 * rather than null.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One product of the see-all list.
 */
public class Shipping {
    private String productName = "";
    private String imageUrl = "";
    private String sku = "";
    private String category = "";
    /**
     * Price and stock are both Strings, so sorting or comparing them numerically needs parsing
     * first.
     */
    private String listPrice = "";
    private String stock = "";

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
