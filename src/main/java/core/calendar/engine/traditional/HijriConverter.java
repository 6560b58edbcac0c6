/*
 * Converts Gregorian dates to the tabular Hijri calendar by way of Julian day numbers. Each public
 * method turns the Gregorian date into a day number with DateArithmetic, and fromJulianDay splits
 * it into Hijri year, month and day. The method then formats those three parts in its own shape.
 * fromJulianDay calls toJulianDay to find where the estimated year and month begin.
 */
package core.calendar.engine.traditional;

import core.calendar.engine.util.DateArithmetic;

import java.util.Locale;

/**
 * The arithmetical (tabular) Islamic calendar: months of 30 and 29 days in turn, the last month
 * 30 days in the 11 leap years of every 30-year cycle (years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26
 * and 29), counted from 1 Muharram 1 = 16 July 622 (Julian). It is the fallback where the Hijri
 * table of HolidayDatabase has no row, so a date may differ by a day from the sighted calendar.
 */
public class HijriConverter {
    /**
     * toJulianDay(1, 1, 1) returns exactly this value, so it is the day number of 1 Muharram 1.
     */
    private static final int EPOCH = 1948440;
    private static final String[] MONTHS = {"Muharram", "Safar", "Rabi' al-Awwal", "Rabi' al-Thani",
            "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Sha'ban", "Ramadan", "Shawwal",
            "Dhu al-Qa'dah", "Dhu al-Hijjah"};

    // Hijri "yyyy-MM-dd" of a Gregorian date
    public String toHijriDateCode(int year, int month, int day) {
        int[] h = fromJulianDay(DateArithmetic.julianDay(year, month, day));
        return DateArithmetic.toDateString(h[0], h[1], h[2]);
    }

    // Hijri "dd-MM-yyyy" of a Gregorian date
    public String toHijriDate(int year, int month, int day) {
        int[] h = fromJulianDay(DateArithmetic.julianDay(year, month, day));
        return String.format(Locale.US, "%02d-%02d-%04d", h[2], h[1], h[0]);
    }

    // The Hijri date of a Gregorian "yyyy-MM-dd" as text, e.g. "1 Ramadan 1445 H"
    public String toHijriText(String date) {
        int[] h = fromJulianDay(DateArithmetic.julianDay(date));
        return h[2] + " " + MONTHS[h[1] - 1] + " " + h[0] + " H";
    }

    public static int toJulianDay(int year, int month, int day) {
        // ceil(29.5 × (month − 1)) sums the alternating 30- and 29-day months before the month
        // (month 3 gives 59 = 30 + 29). floor((3 + 11 × year) / 30) counts the leap years before
        // the year: 0 for year 2, 1 for year 3.
        return day + (int) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354
                + (int) Math.floor((3 + 11 * year) / 30.0) + EPOCH - 1;
    }

    // {year, month, day} of a Julian day number
    public static int[] fromJulianDay(int julianDay) {
        int year = (int) Math.floor((30.0 * (julianDay - EPOCH) + 10646) / 10631);
        // min(12) is needed for day 355 of a leap year. For year 2, (354 − 29) / 29.5 rounds up to
        // 12, and the formula alone would give month 13.
        int month = Math.min(12, (int) Math.ceil((julianDay - 29 - toJulianDay(year, 1, 1)) / 29.5) + 1);
        int day = julianDay - toJulianDay(year, month, 1) + 1;
        return new int[]{year, month, day};
    }
}
