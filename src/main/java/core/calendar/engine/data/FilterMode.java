/*
 * Two-value switch deciding whether a type list keeps or drops holidays.
 */
package core.calendar.engine.data;

/**
 * How HolidayDatabase.getHolidays treats its list of holiday types: INCLUDE keeps only those
 * types, EXCLUDE keeps every other type.
 */
public enum FilterMode {
    INCLUDE,
    EXCLUDE
}
