/*
 * Callback contract; coordinates and region arrive together as strings in a single call.
 */
package com.dalbetor.calendar.listener;

/**
 * Receives the result of a LocationFetchTask. An empty region id means that no place was found.
 */
public interface LocationListener {

    void onLocationResult(String latitude, String longitude, String regionId, String regionName);
}
