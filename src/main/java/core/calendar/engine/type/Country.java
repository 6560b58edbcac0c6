/*
 * Fixes the number each country is stored under. getCode is what callers pass to the holiday
 * queries, so changing a code would stop its stored rows from matching.
 */
package core.calendar.engine.type;

/**
 * The countries the app knows. The code is the country column of the holiday, event and region
 * tables; HIJRIYAH stands for the Islamic calendar alone, so its rows are the Hijri holidays and
 * important days.
 */
public enum Country {
    INDONESIA(1),
    MALAYSIA(2),
    SINGAPORE(3),
    BRUNEI(4),
    PHILIPPINES(5),
    VIETNAM(6),
    CHINA(7),
    HIJRIYAH(8);

    private final int code;

    Country(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
