/*
 * Carries one order as flat fields: the traded-in model, the pickup and customer details, the
 * status and payment, and an upgrade part with its own model, image, category, price and coupon
 * discount. Each field is stored and returned by a plain setter and getter; nothing is derived or
 * checked, so the amounts stay text. Strings start empty and the upgrade flag starts false, so a
 * partly filled order still gives non-null text.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One order of the customer's order list.
 */
public class UserProfile {
    /**
     * Net payable is stored alongside the price and upgrade figures, not computed from them here;
     * whoever fills the order keeps them consistent.
     */
    private String netPayableAmount = "";
    private String upgradePurchasePrice = "";
    private String upgradeOrderId = "";
    private String paymentMode = "";
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String status = "";
    private String upgradeCategory = "";
    private String address = "";
    /**
     * The pickup date is text in whatever form the setter received; no parsing or formatting
     * happens here.
     */
    private String pickupDate = "";
    private String brandAndModel = "";
    private String modelImage = "";
    private String serviceNumber = "";
    private String customerName = "";
    private String upgradeModel = "";
    /**
     * Coupon discount, purchase price and payable are all Strings, so any sum over them needs
     * parsing to numbers first.
     */
    private String upgradeCouponDiscount = "";
    private String price = "";
    /**
     * Set independently of the upgrade fields: an order may carry upgrade text with this flag
     * false, as nothing here ties the two.
     */
    private boolean upgrade;
    private String upgradeImage = "";

    public String getNetPayableAmount() {
        return netPayableAmount;
    }

    public void setNetPayableAmount(String netPayableAmount) {
        this.netPayableAmount = netPayableAmount;
    }

    public String getUpgradePurchasePrice() {
        return upgradePurchasePrice;
    }

    public void setUpgradePurchasePrice(String upgradePurchasePrice) {
        this.upgradePurchasePrice = upgradePurchasePrice;
    }

    public void setUpgradeOrderId(String upgradeOrderId) {
        this.upgradeOrderId = upgradeOrderId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpgradeCategory() {
        return upgradeCategory;
    }

    public void setUpgradeCategory(String upgradeCategory) {
        this.upgradeCategory = upgradeCategory;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getBrandAndModel() {
        return brandAndModel;
    }

    public void setBrandAndModel(String brandAndModel) {
        this.brandAndModel = brandAndModel;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getUpgradeModel() {
        return upgradeModel;
    }

    public void setUpgradeModel(String upgradeModel) {
        this.upgradeModel = upgradeModel;
    }

    public String getUpgradeCouponDiscount() {
        return upgradeCouponDiscount;
    }

    public void setUpgradeCouponDiscount(String upgradeCouponDiscount) {
        this.upgradeCouponDiscount = upgradeCouponDiscount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgradeImage() {
        return upgradeImage;
    }

    public void setUpgradeImage(String upgradeImage) {
        this.upgradeImage = upgradeImage;
    }
}
