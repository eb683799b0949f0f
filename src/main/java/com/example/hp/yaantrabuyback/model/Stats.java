package com.example.hp.yaantrabuyback.model;

/**
 * One row of a test or report list: its name, icon and result.
 */
public class Stats {
    private int count;
    private String label = "";
    private String legacyLabel = "";
    private int total;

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

    public void setLegacyLabel(String legacyLabel) {
        this.legacyLabel = legacyLabel;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
