package com.example.hp.yaantrabuyback.model;

/**
 * One cancel reason.
 */
public class Tag {
    private String hint = "";
    private String value = "";

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
