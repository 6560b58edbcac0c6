/*
 * Converts between Gregorian dates and a solar year of fixed month lengths, leaving the day
 * counting to DayCountCalendar and supplying what it needs: the Julian day a year starts, the year
 * holding a Julian day, and each month's length. Everything else passes straight to the inherited
 * conversions and dateOf.
 */
package core.calendar.engine.regional;

import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.DayCountCalendar;

/**
 * The Sundanese solar calendar (Suryakala, Saka Sunda). The year ends at the December solstice:
 * 1 Kasa falls on 22 December, and the months Kasa to Hapit Kayu have 30, 30, 30, 30, 30, 30, 31,
 * 31, 31, 31, 31 and 30 days, Karo 31 when the February inside the year has 29 days. So a year has
 * 365 or 366 days and follows the Gregorian leap rule. The year that begins in December of
 * Gregorian year G is Saka G - 77.
 */
public class JavaneseCalendar extends DayCountCalendar {
    private static final int[] LENGTHS = {30, 30, 30, 30, 30, 30, 31, 31, 31, 31, 31, 30};
    private static final String[] MONTHS = {"Kasa", "Karo", "Katilu", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kawalu", "Kasalapan", "Kadasa", "Hapit Lemah", "Hapit Kayu"};

    public String toSuryaDate(String date) {
        return fromGregorian(date);
    }

    public String toSuryaDate(int year, int month, int day) {
        return fromGregorian(year, month, day);
    }

    // Gregorian "yyyy-MM-dd" of a Surya "Y-M-D"
    public String fromSuryaDate(String date) {
        return toGregorian(date);
    }

    public String getMonthName(int month) {
        return MONTHS[month - 1];
    }

    @Override
    public int getDaysInMonth(int year, int month) {
        // The February inside Saka year Y is in Gregorian year Y + 78, as Y starts on 22 December
        // of Y + 77; Saka 1946 starts 2023-12-22 and spans February 2024, a leap year, so its Karo
        // has 31 days.
        if (month == 2 && DateArithmetic.isLeapYear(year + 78)) {
            return 31;
        }
        return LENGTHS[month - 1];
    }

    // The Surya date of a Gregorian "yyyy-MM-dd" as text, e.g. "3 Karo 1946"
    public String toSuryaText(String date) {
        int[] s = dateOf(date);
        return s[2] + " " + MONTHS[s[1] - 1] + " " + s[0];
    }

    @Override
    protected int yearStart(int year) {
        return DateArithmetic.julianDay(year + 77, 12, 22);
    }

    @Override
    protected int yearOf(int julianDay) {
        // Takes the Gregorian year minus 77 and steps back one before 22 December: 2024-06-01
        // gives 1947, then 1946 since it precedes 2024-12-22, while 2024-12-25 stays 1947.
        int year = DateArithmetic.dateParts(julianDay)[0] - 77;
        return julianDay < yearStart(year) ? year - 1 : year;
    }
}
