/*
 * Immutable place read from the region table by HolidayDatabase.regions; the table's parent and
 * country columns are not carried over.
 */
package core.calendar.engine.data;

/**
 * A place for prayer times and the qibla: its code, name, position in degrees and time zone in
 * hours.
 */
public class RegionRecord {
    /**
     * Primary key of the region table, so getRegion finds at most one record per code.
     */
    private final String code;
    private final String name;
    private final double latitude;
    private final double longitude;
    /**
     * Hours as a double, so half-hour offsets such as 5.5 fit.
     */
    private final double timezone;

    public RegionRecord(String code, String name, double latitude, double longitude, double timezone) {
        this.code = code;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getTimezone() {
        return timezone;
    }
}
