/*
 * Converts between Gregorian dates and Julian day numbers with integer formulas; every calendar
 * here uses these numbers as its shared count. parse and toDateString handle the text dates, and
 * weekday and date shifts work on the day number. The instance methods wrap the same statics and
 * the device time zone.
 */
package core.calendar.engine.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Arithmetic on Gregorian "yyyy-MM-dd" strings. The static helpers convert between a Gregorian
 * date and its Julian day number, which the calendar converters use as their common count.
 */
public class DateArithmetic {

    public static String toDateString(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String[] splitDate(String separator, String date) {
        // String.split treats the separator as a regular expression, so a dot would have to be
        // escaped.
        return date.split(separator);
    }

    // The unit is always "d": amount days are added, a negative amount goes back.
    public String addToDate(String unit, int amount, String date) {
        // julianDay and fromJulianDay carry month and year ends, so "2024-02-28" plus 2 gives
        // "2024-03-01".
        return fromJulianDay(julianDay(date) + amount);
    }

    // The device's standard offset from UTC in hours, for example 7.0 or 5.75.
    public double getDefaultTimezone() {
        return TimeZone.getDefault().getRawOffset() / 3600000.0;
    }

    // {year, month, day} of a "Y-M-D" date of any calendar; the parts may be unpadded, e.g. "2024-3-5".
    public static int[] parse(String date) {
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    // Julian day number of a Gregorian date
    public static int julianDay(String date) {
        int[] parts = parse(date);
        return julianDay(parts[0], parts[1], parts[2]);
    }

    public static int julianDay(int year, int month, int day) {
        // a is 1 for January and February, which count as months 11 and 12 of the previous year so
        // that a leap day falls at that year's end. 1 January 2000 gives 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    // {year, month, day} of a Julian day number
    public static int[] dateParts(int julianDay) {
        // Inverse of julianDay. m counts months from March, and m / 10 is 1 for January and
        // February, which moves them into the next year; 2451545 gives 2000-01-01.
        int a = julianDay + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        return new int[]{100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1};
    }

    public static String fromJulianDay(int julianDay) {
        int[] parts = dateParts(julianDay);
        return toDateString(parts[0], parts[1], parts[2]);
    }

    // 0 = Sunday .. 6 = Saturday
    public static int weekday(int julianDay) {
        // Day number 0 is a Monday, so adding 1 makes Sunday 0. 2451545 gives 6, Saturday.
        return (julianDay + 1) % 7;
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
