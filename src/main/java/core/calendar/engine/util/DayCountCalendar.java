/*
 * Derives day conversions for any calendar from three rules a subclass supplies: month lengths,
 * the Julian day each year starts on, and which year holds a given day. toJulianDay adds month
 * lengths to the year start. fromJulianDay finds the year first, then walks the months until the
 * day fits. Gregorian strings pass through DateArithmetic, so a subclass deals only in Julian
 * days.
 */
package core.calendar.engine.util;

import java.util.Locale;

/**
 * A calendar counted in days: each year begins on the Julian day yearStart gives and runs through
 * its months of getDaysInMonth days. Dates of the calendar are "Y-MM-dd", Gregorian dates
 * "yyyy-MM-dd".
 */
public abstract class DayCountCalendar {

    public abstract int getDaysInMonth(int year, int month);

    // Julian day number of day 1 of month 1 of the year
    protected abstract int yearStart(int year);

    // The year that holds the Julian day
    protected abstract int yearOf(int julianDay);

    // The date in this calendar of a Gregorian "yyyy-MM-dd"
    protected String fromGregorian(String date) {
        return format(dateOf(date));
    }

    protected String fromGregorian(int year, int month, int day) {
        return format(fromJulianDay(DateArithmetic.julianDay(year, month, day)));
    }

    // Gregorian "yyyy-MM-dd" of a "Y-M-D" of this calendar; a day past the month's end runs into the next.
    protected String toGregorian(String date) {
        int[] parts = DateArithmetic.parse(date);
        return DateArithmetic.fromJulianDay(toJulianDay(parts[0], parts[1], parts[2]));
    }

    // {year, month, day} in this calendar of a Gregorian "yyyy-MM-dd"
    protected int[] dateOf(String date) {
        return fromJulianDay(DateArithmetic.julianDay(date));
    }

    // Also used by CalendarGridBuilder for the first day of a month
    int toJulianDay(int year, int month, int day) {
        // Month and day are not checked, so a day past the month's end or a month 13 simply counts
        // on from the year start.
        int julianDay = yearStart(year);
        for (int m = 1; m < month; m++) {
            julianDay += getDaysInMonth(year, m);
        }
        return julianDay + day - 1;
    }

    private int[] fromJulianDay(int julianDay) {
        int year = yearOf(julianDay);
        int start = yearStart(year);
        int month = 1;
        // The loop relies on yearOf and yearStart agreeing, so that the day lies inside the year
        // and the walk stops by month 12.
        while (julianDay >= start + getDaysInMonth(year, month)) {
            start += getDaysInMonth(year, month);
            month++;
        }
        return new int[]{year, month, julianDay - start + 1};
    }

    private static String format(int[] date) {
        // Unlike a Gregorian date the year is not zero-padded, so year 800, month 1, day 5 prints
        // as "800-01-05".
        return String.format(Locale.US, "%d-%02d-%02d", date[0], date[1], date[2]);
    }
}
