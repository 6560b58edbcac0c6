/*
 * Immutable pair of date strings read from the hisab table by HolidayDatabase.getHisabList,
 * Gregorian first.
 */
package core.calendar.engine.data;

/**
 * One row of the Hijri table: the Gregorian date on which a Hijri month begins, both "yyyy-MM-dd".
 */
public class HisabRecord {
    /**
     * Sorting rows by this string gives date order, since the format is zero-padded.
     */
    private final String masehi;
    private final String hijri;

    public HisabRecord(String masehi, String hijri) {
        this.masehi = masehi;
        this.hijri = hijri;
    }

    public String getMasehi() {
        return masehi;
    }

    public String getHijri() {
        return hijri;
    }
}
