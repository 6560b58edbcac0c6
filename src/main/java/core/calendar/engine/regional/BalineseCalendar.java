/*
 * Maps Gregorian dates to a lunar date and its named parts, leaving the day counting to
 * WinduCalendar and adding only the names, the text form and the 120-year period rule. The
 * constructor fixes the epoch day and first year; the toCandra and fromCandra methods pass
 * straight to the inherited conversions. The name getters index fixed arrays with indexes the
 * superclass computes, so those indexes must stay within each array's length.
 */
package core.calendar.engine.regional;

import core.calendar.engine.traditional.WinduCalendar;
import core.calendar.engine.util.DateArithmetic;

/**
 * The Sundanese lunar calendar (Candrakala). Each month begins at half moon, about a week after
 * new moon; days 1 to 15 are suklapaksa and 16 to 30 kresnapaksa, so the day is kept as 1..30.
 * Odd months have 30 days, even months 29, and the last month 30 in the three long years (Ha, Dal
 * and Jim Akhir) of each 8-year windu. Every 120 years the last long year loses a day. Years 1921 to 2040 form one
 * such period, whose windus all begin on a Saturday Kaliwon; 1 Kartika 1921 was 24 August 1985.
 */
public class BalineseCalendar extends WinduCalendar {
    private static final int FIRST_YEAR = 1921;
    private static final String[] MONTHS = {"Kasa", "Karo", "Katiga", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kadalapan", "Kasalapan", "Kadasa", "Hapitlemah", "Hapitkayu"};
    // The Javanese five-day cycle under other names, two days on: Manis falls on a Javanese Wage
    private static final String[] PASARAN = {"Manis", "Pahing", "Pon", "Wage", "Kaliwon"};
    // The same cycle as in Java and Bali
    private static final String[] WUKU = {"Sinta", "Landep", "Ukir", "Kurantil", "Tolu", "Gumbreg",
            "Wariga", "Warigadian", "Julungwangi", "Sungsang", "Dungulan", "Kuningan", "Langkir",
            "Mandasia", "Julungpujut", "Pahang", "Kuruwelut", "Marakeh", "Tambir", "Medangkungan",
            "Maktal", "Wuye", "Manahil", "Prangbakat", "Bala", "Wugu", "Wayang", "Kulawu", "Dukut",
            "Watugunung"};
    private static final String[] YEARS = {"Alif", "Ha", "Jim Awal", "Za", "Dal", "Ba", "Wau", "Jim Akhir"};

    // The period from 1921 starts with windu Adi.
    public BalineseCalendar() {
        super(DateArithmetic.julianDay(1985, 8, 24), FIRST_YEAR, 0);
    }

    public String toCandraDate(String date) {
        return fromGregorian(date);
    }

    public String toCandraDate(int year, int month, int day) {
        return fromGregorian(year, month, day);
    }

    // Gregorian "yyyy-MM-dd" of a Candra "Y-M-D"
    public String fromCandraDate(String date) {
        return toGregorian(date);
    }

    public String getYearName(int year) {
        return YEARS[yearIndex(year)];
    }

    public String getWuku(String date) {
        return WUKU[wukuIndex(DateArithmetic.julianDay(date))];
    }

    public String getPasaran(String date) {
        // (pasaranIndex + 2) % 5 shifts the inherited cycle index two places, so index 3 picks
        // Manis and index 2 picks Kaliwon.
        return PASARAN[(pasaranIndex(DateArithmetic.julianDay(date)) + 2) % 5];
    }

    // The Candra date of a Gregorian "yyyy-MM-dd" as text, e.g. "7 Kresnapaksa Kasa 1960"
    public String toCandraText(String date) {
        int[] c = dateOf(date);
        String paksa = c[2] > 15 ? " Kresnapaksa " : " Suklapaksa ";
        // Days 16 to 30 restart at 1: day 22 gives 22 % 16 + 22 / 16 = 6 + 1 = 7, day 15 gives 15
        // + 0 = 15 and day 16 gives 0 + 1 = 1.
        return (c[2] % 16 + c[2] / 16) + paksa + MONTHS[c[1] - 1] + " " + c[0];
    }

    @Override
    protected boolean endsPeriod(int year) {
        // True for 2040 (2040 + 1 - 1921 = 120), 2160 and so on; floorMod puts years before 1921
        // on the same grid, so 1920 and 1800 are true as well.
        return Math.floorMod(year + 1 - FIRST_YEAR, 120) == 0;
    }
}
