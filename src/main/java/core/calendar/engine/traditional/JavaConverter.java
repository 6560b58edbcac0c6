package core.calendar.engine.traditional;

import core.calendar.engine.util.DateArithmetic;

import java.util.Locale;

/**
 * The Javanese (Sultan Agung) calendar. 1 Sura 1555 AJ fell on Friday Legi, 8 July 1633. Months
 * alternate 30 and 29 days; a windu of 8 years has three long years (Ehe, Dal and Jimakir) whose
 * month Besar has 30 days. Every 120 years a kurup ends and its last Jimakir loses that day; the
 * kurups begin in 1627, 1747, 1867 (Alip Selasa Pon, 24 March 1936) and so on.
 */
public class JavaConverter {
    private static final int EPOCH = DateArithmetic.julianDay(1633, 7, 8);
    private static final int FIRST_YEAR = 1555;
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
    // A Sunday on which wuku Sinta begins: Galungan runs from Sunday 25 February 2024.
    private static final int WUKU_START = DateArithmetic.julianDay(2023, 12, 17);
    private static final String[] YEARS = {"Alip", "Ehe", "Jimawal", "Je", "Dal", "Be", "Wawu", "Jimakir"};
    private static final String[] WINDU = {"Adi", "Kuntara", "Sengara", "Sancaya"};
    private static final String[] LAMBANG = {"Kulawu", "Langkir"};
    // Pranata mangsa, Kasa to Saddha, with the Gregorian month and day each season begins.
    private static final String[] MONGSO = {"Kasa", "Karo", "Katelu", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kawolu", "Kasanga", "Kadasa", "Dhesta", "Saddha"};
    private static final int[] MONGSO_START = {622, 802, 825, 918, 1013, 1109, 1222, 203, 301, 326, 419, 512};

    public String toJavaDate(String date) {
        return format(fromJulianDay(DateArithmetic.julianDay(date)));
    }

    public String toJavaDate(int year, int month, int day) {
        return format(fromJulianDay(DateArithmetic.julianDay(year, month, day)));
    }

    // Gregorian "yyyy-MM-dd" of a Javanese "Y-M-D"; a day past the month's end runs into the next.
    public String fromJavaDate(String date) {
        String[] parts = date.split("-");
        return DateArithmetic.fromJulianDay(toJulianDay(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
    }

    public String getPasaran(String date) {
        return PASARAN[Math.floorMod(DateArithmetic.julianDay(date) - EPOCH, 5)];
    }

    public String getWuku(String date) {
        return WUKU[Math.floorMod(DateArithmetic.julianDay(date) - WUKU_START, 210) / 7];
    }

    public String getMongso(String date) {
        String[] parts = date.split("-");
        int monthDay = Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
        // Before 3 February the date is still in Kapitu, which began on 22 December.
        int index = 6;
        int start = 0;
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
        int dayValue = DAY_NEPTU[DateArithmetic.weekday(julianDay)];
        int pasaranValue = PASARAN_NEPTU[Math.floorMod(julianDay - EPOCH, 5)];
        int neptu = dayValue + pasaranValue;
        if (style == 1) {
            return String.valueOf(neptu);
        }
        return dayValue + " + " + pasaranValue + " = " + neptu;
    }

    public String getYearName(int year) {
        return YEARS[Math.floorMod(year - FIRST_YEAR, 8)];
    }

    // The four windu repeat every 32 years; 1955 AJ opened a windu Sancaya.
    public String getWindu(int year) {
        return WINDU[Math.floorMod(Math.floorDiv(year - FIRST_YEAR, 8) + 1, 4)];
    }

    // Kulawu and Langkir alternate by windu; 1955 AJ is Langkir.
    public String getLambang(int year) {
        return LAMBANG[Math.floorMod(Math.floorDiv(year - FIRST_YEAR, 8) + 1, 2)];
    }

    public int getDaysInMonth(int year, int month) {
        if (month == 12) {
            return 29 + yearLength(year) - 354;
        }
        return month % 2 == 1 ? 30 : 29;
    }

    // The Javanese date of a Gregorian "yyyy-MM-dd" as text, e.g. "1 Sura 1957"
    public String toJavaText(String date) {
        int[] j = fromJulianDay(DateArithmetic.julianDay(date));
        return j[2] + " " + MONTHS[j[1] - 1] + " " + j[0];
    }

    static int yearLength(int year) {
        int position = Math.floorMod(year - FIRST_YEAR, 8);
        // Ehe, Dal and Jimakir are the long years.
        int length = position == 1 || position == 4 || position == 7 ? 355 : 354;
        if (year + 1 >= FIRST_KURUP && (year + 1 - FIRST_KURUP) % 120 == 0) {
            length--;
        }
        return length;
    }

    int toJulianDay(int year, int month, int day) {
        int julianDay = EPOCH;
        for (int y = FIRST_YEAR; y < year; y++) {
            julianDay += yearLength(y);
        }
        for (int y = FIRST_YEAR - 1; y >= year; y--) {
            julianDay -= yearLength(y);
        }
        for (int m = 1; m < month; m++) {
            julianDay += getDaysInMonth(year, m);
        }
        return julianDay + day - 1;
    }

    int[] fromJulianDay(int julianDay) {
        int year = FIRST_YEAR;
        int start = EPOCH;
        while (julianDay < start) {
            year--;
            start -= yearLength(year);
        }
        while (julianDay >= start + yearLength(year)) {
            start += yearLength(year);
            year++;
        }
        int month = 1;
        while (julianDay >= start + getDaysInMonth(year, month)) {
            start += getDaysInMonth(year, month);
            month++;
        }
        return new int[]{year, month, julianDay - start + 1};
    }

    private String format(int[] date) {
        return String.format(Locale.US, "%d-%02d-%02d", date[0], date[1], date[2]);
    }
}
