/*
 * Describes one place by name, icon, address text and coordinates. Text fields start as "", and
 * the coordinates start as 0.0.
 */
package com.example.hp.yaantrabuyback.model;

/**
 * One place of the address search.
 */
public class Location {
    private String name = "";
    private String icon = "";
    /**
     * Latitude and longitude default to 0.0. A Location whose coordinates were never set therefore
     * reads as the point 0,0, and nothing distinguishes that from a real position there.
     */
    private double latitude;
    private double longitude;
    private String address = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
