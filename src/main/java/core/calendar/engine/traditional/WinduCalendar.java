/*
 * Implements DayCountCalendar for windu calendars. yearLength picks 354 or 355 days from the
 * year's place in its windu, minus one day where the subclass's endsPeriod says so. yearStart and
 * yearOf walk year by year from the epoch the subclass passes in. Only month 12 takes up the
 * difference between long and short years. The pasaran and wuku helpers are static and depend only
 * on the Julian day, not on the epoch.
 */
package core.calendar.engine.traditional;

import core.calendar.engine.util.DateArithmetic;
import core.calendar.engine.util.DayCountCalendar;

/**
 * A lunar calendar of 8-year windus, as in Java and Sunda. Months alternate 30 and 29 days; in
 * the three long years of a windu (its 2nd, 5th and 8th) the last month has 30. Every 120 years a
 * period ends and its last long year loses that day. The windus Adi, Kuntara, Sengara and Sancaya
 * follow in turn. The five-day pasaran week and the 210-day wuku cycle are shared by both
 * calendars; the Sundanese pasaran names fall two days on from the Javanese ones.
 */
public abstract class WinduCalendar extends DayCountCalendar {
    private static final String[] WINDU = {"Adi", "Kuntara", "Sengara", "Sancaya"};
    // 8 July 1633 (1 Sura 1555 AJ) was a Legi (in Sunda Pon): the first day of the pasaran week.
    private static final int PASARAN_START = DateArithmetic.julianDay(1633, 7, 8);
    // A Sunday on which wuku Sinta begins: Galungan runs from Sunday 25 February 2024.
    private static final int WUKU_START = DateArithmetic.julianDay(2023, 12, 17);

    private final int epoch;
    private final int firstYear;
    private final int firstWindu;

    // epoch is the Julian day of 1-1 of firstYear, and firstYear opens windu WINDU[firstWindu].
    protected WinduCalendar(int epoch, int firstYear, int firstWindu) {
        this.epoch = epoch;
        this.firstYear = firstYear;
        this.firstWindu = firstWindu;
    }

    // Whether the year is the last long year of a 120-year period, which loses a day
    protected abstract boolean endsPeriod(int year);

    public String getWindu(int year) {
        return WINDU[Math.floorMod(winduNumber(year), 4)];
    }

    @Override
    public int getDaysInMonth(int year, int month) {
        if (month == 12) {
            // Months 1 to 11 add up to 325 days, so month 12 gets the rest: 30 days in a 355-day
            // year, 29 in a 354-day year.
            return 29 + yearLength(year) - 354;
        }
        return month % 2 == 1 ? 30 : 29;
    }

    // The windus counted from the one that firstYear opens, which is number firstWindu
    protected int winduNumber(int year) {
        // floorDiv keeps years before firstYear in the right windu: for the Javanese calendar,
        // 1554 gives −1 + 1 = 0, Adi.
        return Math.floorDiv(year - firstYear, 8) + firstWindu;
    }

    // 0..7, the place of the year in its windu
    protected int yearIndex(int year) {
        return Math.floorMod(year - firstYear, 8);
    }

    // 0 = Legi .. 4 = Kliwon, the Javanese pasaran
    protected static int pasaranIndex(int julianDay) {
        return Math.floorMod(julianDay - PASARAN_START, 5);
    }

    // 0 = Sinta .. 29 = Watugunung
    protected static int wukuIndex(int julianDay) {
        // Each wuku lasts 7 days, and 30 of them fill the 210-day cycle. 25 February 2024 is 70
        // days after WUKU_START, and 70 / 7 = 10 is Galungan.
        return Math.floorMod(julianDay - WUKU_START, 210) / 7;
    }

    @Override
    protected int yearStart(int year) {
        // Only one of the two loops runs: the first for years after firstYear, the second for
        // earlier ones. The cost grows with the distance from firstYear.
        int julianDay = epoch;
        for (int y = firstYear; y < year; y++) {
            julianDay += yearLength(y);
        }
        for (int y = firstYear - 1; y >= year; y--) {
            julianDay -= yearLength(y);
        }
        return julianDay;
    }

    @Override
    protected int yearOf(int julianDay) {
        int year = firstYear;
        int start = epoch;
        // Steps back while the day lies before the year's start, then forward while it lies past
        // the year's end. Both loops use yearLength, so the result agrees with yearStart.
        while (julianDay < start) {
            year--;
            start -= yearLength(year);
        }
        while (julianDay >= start + yearLength(year)) {
            start += yearLength(year);
            year++;
        }
        return year;
    }

    private int yearLength(int year) {
        int position = yearIndex(year);
        int length = position == 1 || position == 4 || position == 7 ? 355 : 354;
        if (endsPeriod(year)) {
            length--;
        }
        return length;
    }
}
