/*
 * Immutable value holding one agenda row as HolidayDatabase.agenda reads it; every field is set
 * once in the constructor and only read afterwards.
 */
package core.calendar.engine.data;

/**
 * A row of the user's agenda. All times are epoch seconds; type selects the agenda icon.
 */
public class AgendaRecord {
    private final int id;
    private final long date;
    private final long startTime;
    private final long endTime;
    private final String title;
    private final int type;
    /**
     * An int stored and returned unchanged; nothing here interprets it.
     */
    private final int color;

    /**
     * Arguments follow the column order of the agenda SELECT: _id, date, start_time, end_time,
     * title, type, color.
     */
    public AgendaRecord(int id, long date, long startTime, long endTime, String title, int type, int color) {
        this.id = id;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.type = type;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }
}
