package core.calendar.engine.regional;

import core.calendar.engine.util.DateArithmetic;

import java.util.Locale;

/**
 * The Sundanese lunar calendar (Candrakala). Each month begins the day after new moon; days 1 to
 * 15 are suklapaksa and 16 to 30 kresnapaksa, so the day is kept as 1..30. Odd months have 30
 * days, even months 29, and the last month 30 in the three long years (Ha, Dal and Jim Akhir) of
 * each 8-year windu. Every 120 years the last long year loses a day. Years 1921 to 2040 form one
 * such period, whose windus all begin on a Saturday Kaliwon; 1 Kasa 1921 was 24 November 1984.
 */
public class BalineseCalendar {
    private static final int EPOCH = DateArithmetic.julianDay(1984, 11, 24);
    private static final int FIRST_YEAR = 1921;
    private static final String[] MONTHS = {"Kasa", "Karo", "Katiga", "Kapat", "Kalima", "Kanem",
            "Kapitu", "Kadalapan", "Kasalapan", "Kadasa", "Hapitlemah", "Hapitkayu"};
    // The same five-day cycle as the Javanese one; EPOCH is a Kaliwon.
    private static final String[] PASARAN = {"Manis", "Pahing", "Pon", "Wage", "Kaliwon"};
    private static final String[] WUKU = {"Sinta", "Landep", "Ukir", "Kurantil", "Tolu", "Gumbreg",
            "Wariga", "Warigadian", "Julungwangi", "Sungsang", "Dungulan", "Kuningan", "Langkir",
            "Mandasia", "Julungpujut", "Pahang", "Kuruwelut", "Marakeh", "Tambir", "Medangkungan",
            "Maktal", "Wuye", "Manahil", "Prangbakat", "Bala", "Wugu", "Wayang", "Kulawu", "Dukut",
            "Watugunung"};
    // A Sunday on which wuku Sinta begins (the cycle is shared with Java and Bali).
    private static final int WUKU_START = DateArithmetic.julianDay(2023, 12, 17);
    private static final String[] YEARS = {"Alif", "Ha", "Jim Awal", "Za", "Dal", "Ba", "Wau", "Jim Akhir"};
    private static final String[] WINDU = {"Adi", "Kuntara", "Sengara", "Sancaya"};

    public String toCandraDate(String date) {
        return format(fromJulianDay(DateArithmetic.julianDay(date)));
    }

    public String toCandraDate(int year, int month, int day) {
        return format(fromJulianDay(DateArithmetic.julianDay(year, month, day)));
    }

    // Gregorian "yyyy-MM-dd" of a Candra "Y-M-D"
    public String fromCandraDate(String date) {
        String[] parts = date.split("-");
        return DateArithmetic.fromJulianDay(toJulianDay(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
    }

    // Windu names in turn, the period from 1921 starting with Adi
    public String getWindu(int year) {
        return WINDU[Math.floorMod(Math.floorDiv(year - FIRST_YEAR, 8), 4)];
    }

    public String getYearName(int year) {
        return YEARS[Math.floorMod(year - FIRST_YEAR, 8)];
    }

    public String getWuku(String date) {
        return WUKU[Math.floorMod(DateArithmetic.julianDay(date) - WUKU_START, 210) / 7];
    }

    public String getPasaran(String date) {
        return PASARAN[Math.floorMod(DateArithmetic.julianDay(date) - EPOCH + 4, 5)];
    }

    public int getDaysInMonth(int year, int month) {
        if (month == 12) {
            return 29 + yearLength(year) - 354;
        }
        return month % 2 == 1 ? 30 : 29;
    }

    // The Candra date of a Gregorian "yyyy-MM-dd" as text, e.g. "7 Kresnapaksa Kasa 1960"
    public String toCandraText(String date) {
        int[] c = fromJulianDay(DateArithmetic.julianDay(date));
        String paksa = c[2] > 15 ? " Kresnapaksa " : " Suklapaksa ";
        return (c[2] % 16 + c[2] / 16) + paksa + MONTHS[c[1] - 1] + " " + c[0];
    }

    private static int yearLength(int year) {
        int position = Math.floorMod(year - FIRST_YEAR, 8);
        int length = position == 1 || position == 4 || position == 7 ? 355 : 354;
        if (Math.floorMod(year + 1 - FIRST_YEAR, 120) == 0) {
            length--;
        }
        return length;
    }

    private int toJulianDay(int year, int month, int day) {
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

    private int[] fromJulianDay(int julianDay) {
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
