/*
 * Pairs a label with a display text. Both fields start as "", and each setter replaces one of them
 * independently.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One pickup date or time slot.
 */
public class LabelValue {
    private String label = "";
    private String text = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
