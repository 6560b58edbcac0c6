/*
 * Gives the Javanese date of a Gregorian one and back, plus the names the calendar attaches to a
 * day or year: pasaran, wuku, pranata mangsa season, neptu, year name and lambang. Date
 * conversions run through WinduCalendar and DayCountCalendar, counted from 1 Sura 1555. The day
 * names use the shared static pasaranIndex and wukuIndex. Only endsPeriod is specific to Java, and
 * the season lookup reads nothing but the Gregorian month and day.
 */
package core.calendar.engine.traditional;

import core.calendar.engine.util.DateArithmetic;

/**
 * The Javanese (Sultan Agung) calendar. 1 Sura 1555 AJ fell on Friday Legi, 8 July 1633. Months
 * alternate 30 and 29 days; a windu of 8 years has three long years (Ehe, Dal and Jimakir) whose
 * month Besar has 30 days. Every 120 years a kurup ends and its last Jimakir loses that day; the
 * kurups begin in 1627, 1747, 1867 (Alip Selasa Pon, 24 March 1936) and so on.
 */
public class JavaConverter extends WinduCalendar {
    private static final int FIRST_KURUP = 1627;
    private static final String[] MONTHS = {"Sura", "Sapar", "Mulud", "Bakdamulud", "Jumadilawal",
            "Jumadilakir", "Rejeb", "Ruwah", "Pasa", "Sawal", "Sela", "Besar"};
    private static final String[] PASARAN = {"Legi", "Pahing", "Pon", "Wage", "Kliwon"};
    private static final int[] PASARAN_NEPTU = {5, 9, 7, 4, 8};
    // Sunday first
    private static final int[] DAY_NEPTU = {5, 4, 3, 7, 8, 6, 9};
    private static final String[] WUKU = {"Sinta", "Landep", "Wukir", "Kurantil", "Tolu", "Gumbreg",
            "Warigalit", "Warigagung", "Julungwangi", "Sungsang", "Galungan", "Kuningan", "Langkir",
            "Mandasiya", "Julungpujut", "Pahang", "Kuruwelut", "Marakeh", "Tambir", "Medangkungan",
            "Maktal", "Wuye", "Manahil", "Prangbakat", "Bala", "Wugu", "Wayang", "Kulawu", "Dukut",
            "Watugunung"};
    private static final String[] YEARS = {"Alip", "Ehe", "Jimawal", "Je", "Dal", "Be", "Wawu", "Jimakir"};
    private static final String[] LAMBANG = {"Kulawu", "Langkir"};
    // Pranata mangsa, Kasa to Saddha, with the Gregorian month and day each season begins.
    private static final String[] MONGSO = {"Kasa", "Karo", "Katelu", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kawolu", "Kasanga", "Kadasa", "Dhesta", "Saddha"};
    /**
     * Each entry is month × 100 + day, so 622 is 22 June; this is the same shape as the monthDay
     * that getMongso builds.
     */
    private static final int[] MONGSO_START = {622, 802, 825, 918, 1013, 1109, 1222, 203, 301, 326, 419, 512};

    // The windus repeat every 32 years; 1555 AJ opened a windu Kuntara, 1955 AJ a windu Sancaya.
    public JavaConverter() {
        super(DateArithmetic.julianDay(1633, 7, 8), 1555, 1);
    }

    public String toJavaDate(String date) {
        return fromGregorian(date);
    }

    public String toJavaDate(int year, int month, int day) {
        return fromGregorian(year, month, day);
    }

    // Gregorian "yyyy-MM-dd" of a Javanese "Y-M-D"; a day past the month's end runs into the next.
    public String fromJavaDate(String date) {
        return toGregorian(date);
    }

    public String getPasaran(String date) {
        return PASARAN[pasaranIndex(DateArithmetic.julianDay(date))];
    }

    public String getWuku(String date) {
        return WUKU[wukuIndex(DateArithmetic.julianDay(date))];
    }

    public String getMongso(String date) {
        int[] parts = DateArithmetic.parse(date);
        int monthDay = parts[1] * 100 + parts[2];
        // Before 3 February the date is still in Kapitu, which began on 22 December.
        int index = 6;
        int start = 0;
        // Picks the latest season start that is not after the date. For 15 March (315) the starts
        // at or before it are 203 and 301, so the index is 8, Kasanga. No start is at or before 10
        // January (110), so it stays Kapitu. 25 December (1225) finds 1222, which is also Kapitu.
        for (int i = 0; i < MONGSO_START.length; i++) {
            if (MONGSO_START[i] <= monthDay && MONGSO_START[i] > start) {
                start = MONGSO_START[i];
                index = i;
            }
        }
        return MONGSO[index];
    }

    // Style 0 gives "6 + 5 = 11" (weekday value + pasaran value = neptu), style 1 only "11".
    public String getNeptu(int year, int month, int day, int style) {
        int julianDay = DateArithmetic.julianDay(year, month, day);
        // weekday is 0 for Sunday, matching the order of DAY_NEPTU; a Friday Legi gives
        // DAY_NEPTU[5] = 6 plus 5.
        int dayValue = DAY_NEPTU[DateArithmetic.weekday(julianDay)];
        int pasaranValue = PASARAN_NEPTU[pasaranIndex(julianDay)];
        int neptu = dayValue + pasaranValue;
        if (style == 1) {
            return String.valueOf(neptu);
        }
        return dayValue + " + " + pasaranValue + " = " + neptu;
    }

    public String getYearName(int year) {
        return YEARS[yearIndex(year)];
    }

    // Kulawu and Langkir alternate by windu; 1955 AJ is Langkir.
    public String getLambang(int year) {
        // winduNumber(1955) is 50 + 1 = 51, and 51 mod 2 = 1 picks index 1.
        return LAMBANG[Math.floorMod(winduNumber(year), 2)];
    }

    // The Javanese date of a Gregorian "yyyy-MM-dd" as text, e.g. "1 Sura 1957"
    public String toJavaText(String date) {
        int[] j = dateOf(date);
        // Javanese months are 1-based, so month 1 reads MONTHS[0], Sura.
        return j[2] + " " + MONTHS[j[1] - 1] + " " + j[0];
    }

    // Ehe, Dal and Jimakir are the long years; the kurup's last one is short.
    @Override
    protected boolean endsPeriod(int year) {
        // Returns true for the year just before each kurup begins: 1866 gives 1867 − 1627 = 240,
        // which divides by 120. Because 120 years are 15 windus, such a year always has place 7 in
        // its windu ((1866 − 1555) mod 8 = 7), so yearLength turns its 355 days into 354. Years
        // before 1626 never lose a day.
        return year + 1 >= FIRST_KURUP && (year + 1 - FIRST_KURUP) % 120 == 0;
    }
}
