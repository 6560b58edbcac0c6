/*
 * Each build method works out the Julian day of its month's first day and the month's length, then
 * the shared build lays out the cells. Gregorian months are measured with DateArithmetic, Hijri
 * months with the database's conversion, and the traditional calendars through DayCountCalendar.
 * Each cell gets the date, a label, a second day number, the weekday, a holiday flag from
 * HolidayDatabase and a today flag. Every path opens its own HolidayDatabase and closes it before
 * returning.
 */
package core.calendar.engine.util;

import android.content.Context;

import core.calendar.engine.data.FilterMode;
import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.data.HolidayEntry;
import core.calendar.engine.regional.BalineseCalendar;
import core.calendar.engine.regional.JavaneseCalendar;
import core.calendar.engine.traditional.JavaConverter;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.HolidayType;
import core.calendar.engine.type.Region;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of one month for a 7-column grid that starts on Sunday: blank cells up to the
 * weekday of the first day, then one GridCell per day. Month and year are in the numbering of the
 * calendar the build method names.
 */
public class CalendarGridBuilder {
    private final Context context;
    private final int month;
    private final int year;
    private final Country country;
    private final Region region;

    // calendarType and city are not needed: each build method names its calendar.
    public CalendarGridBuilder(Context context, int month, int year, int calendarType, Country country, Region region,
                               String city) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.country = country;
        this.region = region;
    }

    public ArrayList buildMasehiGrid() {
        int first = DateArithmetic.julianDay(year, month, 1);
        // For December the next month is January of the next year. The difference of the two day
        // numbers is the month's length, for example 29 for February 2024.
        int next = month == 12 ? DateArithmetic.julianDay(year + 1, 1, 1) : DateArithmetic.julianDay(year, month + 1, 1);
        return build(0, first, next - first);
    }

    public ArrayList buildHijriGrid() {
        HolidayDatabase database = new HolidayDatabase(context);
        // Day 1 of this Hijri month and of the next are both converted by the database, so the
        // month's length is whatever that conversion gives. This database is closed before build
        // opens its own.
        int first = DateArithmetic.julianDay(database.convertFromHijri(DateArithmetic.toDateString(year, month, 1)));
        String nextMonth = month == 12 ? DateArithmetic.toDateString(year + 1, 1, 1)
                : DateArithmetic.toDateString(year, month + 1, 1);
        int next = DateArithmetic.julianDay(database.convertFromHijri(nextMonth));
        database.close();
        return build(1, first, next - first);
    }

    public ArrayList buildJavaGrid() {
        return build(2, new JavaConverter());
    }

    public ArrayList buildBaliGrid() {
        return build(3, new BalineseCalendar());
    }

    public ArrayList buildSundaGrid() {
        return build(4, new JavaneseCalendar());
    }

    private ArrayList build(int calendarType, DayCountCalendar calendar) {
        // Both the first day and the length follow the calendar's own month rules, in its year and
        // month numbering.
        return build(calendarType, calendar.toJulianDay(year, month, 1), calendar.getDaysInMonth(year, month));
    }

    private ArrayList build(int calendarType, int first, int days) {
        HolidayDatabase database = new HolidayDatabase(context);
        String firstDate = DateArithmetic.fromJulianDay(first);
        String lastDate = DateArithmetic.fromJulianDay(first + days - 1);
        // Holidays are fetched by Gregorian month key "yyyy-MM". A month of another calendar often
        // straddles two Gregorian months, so the last day's month is queried too when it differs
        // from the first.
        List holidays = holidays(database, firstDate.substring(0, 7));
        if (!lastDate.startsWith(firstDate.substring(0, 7))) {
            holidays.addAll(holidays(database, lastDate.substring(0, 7)));
        }
        Calendar now = Calendar.getInstance();
        String today = DateArithmetic.toDateString(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));

        ArrayList cells = new ArrayList();
        // weekday is 0 on Sunday, so a month that starts on a Wednesday gets three blank cells.
        for (int i = 0; i < DateArithmetic.weekday(first); i++) {
            cells.add(new GridCell("", "", "", 0, false, false));
        }
        for (int day = 1; day <= days; day++) {
            int julianDay = first + day - 1;
            String date = DateArithmetic.fromJulianDay(julianDay);
            boolean holiday = false;
            // Scans every fetched entry for each day; any entry on that date whose type is not
            // LEAVE_HOLIDAY marks the day.
            for (int i = 0; i < holidays.size(); i++) {
                HolidayEntry entry = (HolidayEntry) holidays.get(i);
                if (entry.getDate().equals(date) && entry.getType() != HolidayType.LEAVE_HOLIDAY.getCode()) {
                    holiday = true;
                }
            }
            String subDay;
            if (calendarType == 0) {
                // parseInt drops a leading zero, so a Hijri day "05" shows as "5".
                subDay = String.valueOf(Integer.parseInt(database.convertToHijri(date).split("-")[2]));
            } else {
                subDay = String.valueOf(DateArithmetic.dateParts(julianDay)[2]);
            }
            // weekday + 1 turns 0..6 into the 1..7 numbering of Calendar.DAY_OF_WEEK, which leaves
            // 0 free for blank cells.
            cells.add(new GridCell(date, dayLabel(calendarType, day), subDay, DateArithmetic.weekday(julianDay) + 1,
                    holiday, date.equals(today)));
        }
        database.close();
        return cells;
    }

    // The same filter as MainActivity.loadCalendarEvents
    private List holidays(HolidayDatabase database, String monthKey) {
        // The Hijri-only country passes INCLUDE with both Hijri kinds, while every other country
        // passes EXCLUDE with HIJRIYAH_IMPORTANT; both use the region's number.
        if (country == Country.HIJRIYAH) {
            return database.getHolidays(monthKey, FilterMode.INCLUDE, country.getCode(), region.getOptions(),
                    new int[]{HolidayType.HIJRIYAH_HOLIDAY.getCode(), HolidayType.HIJRIYAH_IMPORTANT.getCode()});
        }
        return database.getHolidays(monthKey, FilterMode.EXCLUDE, country.getCode(), region.getOptions(),
                new int[]{HolidayType.HIJRIYAH_IMPORTANT.getCode()});
    }

    private static String dayLabel(int calendarType, int day) {
        if (calendarType == 1) {
            StringBuilder digits = new StringBuilder();
            String number = String.valueOf(day);
            for (int i = 0; i < number.length(); i++) {
                // Shifts each ASCII digit into the block starting at U+0660, so day 12 becomes
                // U+0661 U+0662.
                digits.append((char) ('\u0660' + number.charAt(i) - '0'));
            }
            return digits.toString();
        }
        if (calendarType == 3) {
            // Days 1 to 15 keep their number and get "(s)". From 16 on, the label is day mod 16 +
            // 1 with "(k)": 16 gives 1(k), 20 gives 5(k) and 30 gives 15(k).
            return (day % 16 + day / 16) + (day / 16 == 0 ? "(s)" : "(k)");
        }
        return String.valueOf(day);
    }
}
