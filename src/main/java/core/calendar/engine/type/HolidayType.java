/*
 * Maps each holiday kind to the integer in the type column. Callers compare an entry's type with
 * getCode: the grid skips LEAVE_HOLIDAY days and filters its queries by the two Hijri kinds.
 */
package core.calendar.engine.type;

/**
 * Holiday kinds as stored in the type column. NATIONAL is an ordinary public holiday,
 * HIJRIYAH_HOLIDAY a day off fixed by the Hijri calendar, HIJRIYAH_IMPORTANT an Islamic day that
 * is not a day off. LEAVE_HOLIDAY (7) is collective leave in Indonesia and a replacement day
 * elsewhere.
 */
public enum HolidayType {
    NATIONAL(1),
    HIJRIYAH_HOLIDAY(2),
    HIJRIYAH_IMPORTANT(3),
    REPLACEMENT_HOLIDAY(4),
    LEAVE_HOLIDAY(7);

    private final int code;

    HolidayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
