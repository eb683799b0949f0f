/*
 * Holds one row's count, label, proof type and icon, each stored as given by its setter.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One row of a test or report list: its name, icon and result.
 */
public class Stats {
    /**
     * Starts at 0, as icon does, so an unset row has count 0 and icon value 0.
     */
    private int count;
    private String label = "";
    private String proofType = "";
    private int icon;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProofType(String proofType) {
        this.proofType = proofType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
