package com.example.hp.yaantrabuyback.model;

/**
 * One row of a test or report list: its name, icon and result.
 */
public class Stats {
    private int count;
    private String currentResult = "";
    private int icon;
    private String label = "";
    private String legacyLabel = "";
    private int maxResult;
    private int status;
    private String subtitle = "";
    private String title = "";
    private int total;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentResult(String currentResult) {
        this.currentResult = currentResult;
    }

    public void setIcon(int icon) {
        this.icon = icon;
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

    public void setMaxResult(int maxResult) {
        this.maxResult = maxResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
