/*
 * Immutable result of HolidayDatabase.placeHolidays: one holiday occurrence with both calendar
 * forms of its date, its name resource, type and country.
 */
package core.calendar.engine.data;

/**
 * One holiday placed on a Gregorian date. nameRes is a string resource id of the app, the
 * description is free text shown after the name.
 */
public class HolidayEntry {
    private final String date;
    private final String hijriDate;
    /**
     * 0 when the rule's name matched no string resource, because getIdentifier returns 0 then.
     */
    private final int nameRes;
    private final String description;
    /**
     * A HolidayType code, the value getHolidays' type filter compares.
     */
    private final int type;
    /**
     * Copied from the query's country argument; for findHoliday that is Country.HIJRIYAH's code.
     */
    private final int countryCode;

    public HolidayEntry(String date, String hijriDate, int nameRes, String description, int type, int countryCode) {
        this.date = date;
        this.hijriDate = hijriDate;
        this.nameRes = nameRes;
        this.description = description;
        this.type = type;
        this.countryCode = countryCode;
    }

    // Gregorian "yyyy-MM-dd"
    public String getDate() {
        return date;
    }

    // Hijri "yyyy-MM-dd" of the same day
    public String getHijriDate() {
        return hijriDate;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getCountryCode() {
        return countryCode;
    }
}
