package com.dalbetor.calendar.settings;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device position from Android's location service, GPS first and the network second. It
 * starts from the last known position and keeps listening for updates until stopUsingGps(). The
 * position is 0.0, 0.0 while no fix is known.
 */
public class GpsLocator implements android.location.LocationListener {

    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private boolean providerEnabled;
    private boolean positionKnown;
    private double latitude;
    private double longitude;

    public GpsLocator(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    providerEnabled = true;
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && latitude == 0 && longitude == 0) {
                        onLocationChanged(location);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when GPS or the network location is switched on; the position may still be unknown.
     */
    public boolean canGetLocation() {
        return providerEnabled;
    }

    /**
     * True once a position is known.
     */
    public boolean isLocationAvailable() {
        return positionKnown;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGps() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        positionKnown = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
