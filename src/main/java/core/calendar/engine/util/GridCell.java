/*
 * Holds the values of one grid cell; all fields are final and set once in the constructor. Leading
 * blank cells carry empty strings, weekday 0 and false flags, so a view can tell them apart by
 * getDate or getDayOfWeek.
 */
package core.calendar.engine.util;

/**
 * One cell of the month grid. A blank cell before the first day has an empty date and day.
 */
public class GridCell {
    private final String date;
    private final String day;
    private final String subDay;
    private final int dayOfWeek;
    private final boolean holiday;
    private final boolean today;

    public GridCell(String date, String day, String subDay, int dayOfWeek, boolean holiday, boolean today) {
        this.date = date;
        this.day = day;
        this.subDay = subDay;
        this.dayOfWeek = dayOfWeek;
        this.holiday = holiday;
        this.today = today;
    }

    // Gregorian "yyyy-MM-dd" of the cell, "" for a blank cell
    public String getDate() {
        return date;
    }

    // Day number in the grid's calendar: Arabic-Indic digits for Hijri, "7(s)"/"7(k)" for Candra
    public String getDay() {
        return day;
    }

    // Small second number: the Hijri day in the Gregorian grid, the Gregorian day in the others
    public String getSubDay() {
        return subDay;
    }

    // Calendar.DAY_OF_WEEK, 1 = Sunday .. 7 = Saturday; 0 for a blank cell
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    // A holiday of the country falls on the day; collective leave and replacement days (type 7) do
    // not count, as in the agenda view.
    public boolean isHoliday() {
        return holiday;
    }

    /**
     * True when the cell's date equals the device's date at the moment the grid was built.
     */
    public boolean isToday() {
        return today;
    }
}
