/*
 * Holds one reason's text and its id as Strings, both starting empty and stored as given.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One cancel reason.
 */
public class Tag {
    private String reason = "";
    private String id = "";

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setId(String id) {
        this.id = id;
    }
}
