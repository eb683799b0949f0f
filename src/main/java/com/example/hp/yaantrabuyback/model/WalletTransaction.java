/*
 * Holds one wallet entry's amount, costs, date, reference and type as text, each stored and
 * returned unchanged. Fields start empty, so an unfilled entry reads blank rather than null.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One wallet entry.
 */
public class WalletTransaction {
    /**
     * Amount, commission and lead cost are Strings; totals across entries need them parsed.
     */
    private String amount = "";
    private String commissionCost = "";
    private String date = "";
    private String leadCost = "";
    private String referenceNo = "";
    /**
     * The entry type is free text, not checked against any set of values.
     */
    private String type = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommissionCost() {
        return commissionCost;
    }

    public void setCommissionCost(String commissionCost) {
        this.commissionCost = commissionCost;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeadCost() {
        return leadCost;
    }

    public void setLeadCost(String leadCost) {
        this.leadCost = leadCost;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
