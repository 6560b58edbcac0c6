/*
 * An immutable search result: a display name, an address and the coordinates, all fixed at
 * construction.
 */
package com.dalbetor.calendar.model;

// One place found by the nearby places search.
public class PlaceResult {
    private String name;
    private String address;
    /**
     * The coordinates are doubles here, whereas LocationListener delivers its coordinates as
     * strings.
     */
    private double latitude;
    private double longitude;

    public PlaceResult(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
