/*
 * Maps GENERAL and each Malaysian state or territory to the integer stored in the region column.
 * getOptions returns that integer, and the grid passes it to every holiday query along with the
 * country code. Because the number is also a list position, the constants' numbers must follow
 * that list.
 */
package core.calendar.engine.type;

/**
 * Regions with holidays of their own. Only Malaysia has them: the states and federal territories,
 * numbered 1.. in the order of the app's malaysia_region list. GENERAL (0) is every other country
 * and the holidays of a whole country.
 */
public enum Region {
    GENERAL(0),
    JOHOR(1),
    KEDAH(2),
    KELANTAN(3),
    MELAKA(4),
    NEGERI_SEMBILAN(5),
    PAHANG(6),
    PERAK(7),
    PERLIS(8),
    PULAU_PINANG(9),
    SABAH(10),
    SARAWAK(11),
    SELANGOR(12),
    TERENGGANU(13),
    KUALA_LUMPUR(14),
    LABUAN(15),
    PUTRAJAYA(16);

    private final int options;

    Region(int options) {
        this.options = options;
    }

    // The region column of the holiday table, which is also the 1-based position in the state list.
    public int getOptions() {
        return options;
    }
}
