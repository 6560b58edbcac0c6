/*
 * Computes the initial great-circle bearing and the haversine distance from a latitude and
 * longitude in degrees to fixed Kaaba coordinates.
 */
package core.calendar.engine.util;

/**
 * Direction and distance from a place to the Kaaba along the great circle.
 */
public class QiblaCalculator {
    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;
    private static final double EARTH_RADIUS_KM = 6371.0;

    // Initial bearing from true north, 0 to 360 degrees clockwise
    public float calculateBearing(double latitude, double longitude) {
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double deltaLon = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLon) * Math.cos(kaabaLat);
        double x = Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(deltaLon);
        // atan2 gives -180 to 180 degrees. Adding 360 and taking the remainder maps this to 0 to
        // 360, so -45 becomes 315 and 90 stays 90.
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    // Great-circle distance in kilometres (haversine, mean earth radius)
    public double calculateDistance(double latitude, double longitude) {
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double deltaLat = kaabaLat - lat;
        double deltaLon = Math.toRadians(KAABA_LONGITUDE - longitude);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2)
                + Math.cos(lat) * Math.cos(kaabaLat) * Math.sin(deltaLon / 2) * Math.sin(deltaLon / 2);
        // a runs from 0 to 1. At the Kaaba itself a is 0, giving 0 km. At its antipode a is 1,
        // giving 2·6371·π/2, about 20015 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
