package core.calendar.engine.regional;

import core.calendar.engine.util.DateArithmetic;

import java.util.Locale;

/**
 * The Sundanese solar calendar (Suryakala, Saka Sunda). Its months are the Saka months counted
 * from Kartika: 1 Kasa falls on 23 October, and the months Kasa to Hapit Kayu have 30, 30, 30, 30,
 * 30, 30, 31, 31, 31, 31, 31 and 30 days, Kanem 31 when the February inside the year has 29 days.
 * So a year has 365 or 366 days and follows the Gregorian leap rule. The year that begins in
 * October of Gregorian year G is Saka G - 78.
 */
public class JavaneseCalendar {
    private static final int[] LENGTHS = {30, 30, 30, 30, 30, 30, 31, 31, 31, 31, 31, 30};
    private static final String[] MONTHS = {"Kasa", "Karo", "Katilu", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kawalu", "Kasalapan", "Kadasa", "Hapit Lemah", "Hapit Kayu"};

    public String toSuryaDate(String date) {
        return format(fromJulianDay(DateArithmetic.julianDay(date)));
    }

    public String toSuryaDate(int year, int month, int day) {
        return format(fromJulianDay(DateArithmetic.julianDay(year, month, day)));
    }

    // Gregorian "yyyy-MM-dd" of a Surya "Y-M-D"
    public String fromSuryaDate(String date) {
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int julianDay = DateArithmetic.julianDay(year + 78, 10, 23);
        for (int m = 1; m < month; m++) {
            julianDay += getDaysInMonth(year, m);
        }
        return DateArithmetic.fromJulianDay(julianDay + Integer.parseInt(parts[2]) - 1);
    }

    public String getMonthName(int month) {
        return MONTHS[month - 1];
    }

    public int getDaysInMonth(int year, int month) {
        if (month == 6 && DateArithmetic.isLeapYear(year + 79)) {
            return 31;
        }
        return LENGTHS[month - 1];
    }

    // The Surya date of a Gregorian "yyyy-MM-dd" as text, e.g. "3 Karo 1946"
    public String toSuryaText(String date) {
        int[] s = fromJulianDay(DateArithmetic.julianDay(date));
        return s[2] + " " + MONTHS[s[1] - 1] + " " + s[0];
    }

    private int[] fromJulianDay(int julianDay) {
        int gregorianYear = DateArithmetic.dateParts(julianDay)[0];
        if (julianDay < DateArithmetic.julianDay(gregorianYear, 10, 23)) {
            gregorianYear--;
        }
        int year = gregorianYear - 78;
        int start = DateArithmetic.julianDay(gregorianYear, 10, 23);
        int month = 1;
        while (julianDay >= start + getDaysInMonth(year, month)) {
            start += getDaysInMonth(year, month);
            month++;
        }
        return new int[]{year, month, julianDay - start + 1};
    }

    private String format(int[] date) {
        return String.format(Locale.US, "%d-%02d-%02d", date[0], date[1], date[2]);
    }
}
