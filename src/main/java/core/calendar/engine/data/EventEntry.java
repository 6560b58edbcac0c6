/*
 * Immutable pair of a yearless date string and a display title, built by HolidayDatabase.events
 * from the event table.
 */
package core.calendar.engine.data;

/**
 * An important day of one calendar. The date is "0000-MM-dd" in the numbering of that calendar,
 * because the day recurs every year.
 */
public class EventEntry {
    private final String date;
    private final String title;

    /**
     * title is already resolved text, not a resource id.
     */
    public EventEntry(String date, String title) {
        this.date = date;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }
}
