/*
 * Keeps holiday rules, removed dates, important days, agenda rows, Hijri month starts and places
 * in one SQLite file, creating and filling the tables from asset CSV files the first time the
 * database is opened. Holiday dates are never stored: placeHolidays expands each matching rule
 * into Gregorian dates for one year, drops removed dates and filters by a date prefix. Hijri rules
 * go through convertFromHijri, which prefers the hisab table and falls back to HijriConverter. All
 * methods share the writable database that SQLiteOpenHelper caches, so writes made after
 * beginTransaction belong to its transaction until close commits it.
 */
package core.calendar.engine.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import core.calendar.engine.traditional.HijriConverter;
import core.calendar.engine.type.Country;
import core.calendar.engine.type.HolidayType;
import core.calendar.engine.util.DateArithmetic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The app's SQLite store.
 * holiday: holiday rules per country and region (0 = the whole country). calendar 0 rows fall on
 * a Gregorian month and day, calendar 1 rows on a Hijri month and day; year 0 repeats every year,
 * another year is a single holiday the user placed. name is the entry name of a string resource.
 * holiday_removed: dates on which the user took a holiday away.
 * event: important days (month, day) of a calendar type, shown for Indonesia.
 * agenda: the user's agenda, times in epoch seconds.
 * hisab: the Gregorian date on which each Hijri month begins, grouped by Hijri year (root); where
 * it has no row the arithmetical HijriConverter is used.
 * region: places with latitude, longitude and time zone, per country code.
 * The rules, events and places come from the CSV files in assets/engine when the store is created.
 */
public class HolidayDatabase extends SQLiteOpenHelper {
    private static final String NAME = "calendar.db";
    private static final int VERSION = 1;
    /**
     * Returned by getHijriDate and getHijriDateCode when tableHijri has no answer; unlike
     * convertToHijri they never fall back to HijriConverter.
     */
    private static final String NOT_COVERED = "0000-00-00";

    private final Context context;
    /**
     * The database with an open transaction, or null when there is none; set by beginTransaction
     * and cleared by close.
     */
    private SQLiteDatabase transaction;

    public HolidayDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file does not exist yet, so the seeding below
        // runs once; agenda, hisab and holiday_removed start empty.
        db.execSQL("CREATE TABLE holiday (_id INTEGER PRIMARY KEY AUTOINCREMENT, country INTEGER, region INTEGER, "
                + "calendar INTEGER, year INTEGER, month INTEGER, day INTEGER, type INTEGER, name TEXT, description TEXT)");
        db.execSQL("CREATE TABLE holiday_removed (date TEXT, country INTEGER, region INTEGER)");
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar INTEGER, month INTEGER, "
                + "day INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE agenda (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, start_time INTEGER, "
                + "end_time INTEGER, title TEXT, type INTEGER, color INTEGER)");
        db.execSQL("CREATE TABLE hisab (root INTEGER, masehi TEXT, hijri TEXT)");
        db.execSQL("CREATE TABLE region (code TEXT PRIMARY KEY, parent TEXT, name TEXT, latitude REAL, "
                + "longitude REAL, timezone REAL, country INTEGER)");
        // CSV columns bind to the placeholders in order, so holidays.csv columns are country,
        // region, calendar, month, day, type, name; year is fixed at 0, which makes every seeded
        // rule repeat yearly.
        seed(db, "engine/holidays.csv", "INSERT INTO holiday (country, region, calendar, month, day, type, name, "
                + "year, description) VALUES (?, ?, ?, ?, ?, ?, ?, 0, '')");
        seed(db, "engine/events.csv", "INSERT INTO event (calendar, month, day, name) VALUES (?, ?, ?, ?)");
        // regions.csv columns are code, name, latitude, longitude, timezone, country; parent is
        // stored empty.
        seed(db, "engine/regions.csv", "INSERT INTO region (code, name, latitude, longitude, timezone, country, "
                + "parent) VALUES (?, ?, ?, ?, ?, ?, '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Each line of the file gives the values of one row, separated by commas; # starts a comment.
    private void seed(SQLiteDatabase db, String file, String sql) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only a # in the first column marks a comment; an indented # line is still
                // inserted.
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // Values can hold no commas; split also drops trailing empty fields, and
                // clearBindings leaves any unbound placeholder NULL.
                String[] values = line.split(",");
                statement.clearBindings();
                for (int i = 0; i < values.length; i++) {
                    // Everything is bound as text; SQLite's column affinity stores numeric text in
                    // INTEGER and REAL columns as numbers.
                    statement.bindString(i + 1, values[i].trim());
                }
                statement.executeInsert();
            }
            reader.close();
        } catch (IOException e) {
            // An asset that can't be opened or read aborts onCreate with this exception.
            throw new RuntimeException(e);
        }
    }

    public void open() {
        // Forces creation and seeding now rather than on the first query.
        getWritableDatabase();
    }

    // Work done until close() is committed by close().
    public void beginTransaction() {
        // getWritableDatabase returns the same cached handle every other method uses, so their
        // statements run inside this transaction.
        transaction = getWritableDatabase();
        transaction.beginTransaction();
    }

    @Override
    public synchronized void close() {
        // No path marks the transaction unsuccessful, so close always commits what ran since
        // beginTransaction before the handle is closed.
        if (transaction != null) {
            transaction.setTransactionSuccessful();
            transaction.endTransaction();
            transaction = null;
        }
        super.close();
    }

    // Holidays in the Gregorian month "yyyy-MM" with (INCLUDE) or without (EXCLUDE) the given types
    public List getHolidays(String monthKey, FilterMode mode, int country, int region, int[] types) {
        // Builds one placeholder per type: {1, 3} gives "type IN (?, ?)" with arguments "1" and
        // "3", appended after the three fixed arguments placeHolidays adds.
        String[] typeArgs = new String[types.length];
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            typeArgs[i] = String.valueOf(types[i]);
            marks.append(i == 0 ? "?" : ", ?");
        }
        String clause = " AND type " + (mode == FilterMode.EXCLUDE ? "NOT IN (" : "IN (") + marks + ")";
        return placeHolidays(monthKey, country, region, clause, typeArgs);
    }

    // Holidays on one Gregorian date "yyyy-MM-dd"
    public List getHolidays(String date, int country, int region) {
        return placeHolidays(date, country, region, "", new String[0]);
    }

    // Every date in the year of the holiday whose name is the string resource nameRes
    public List getHolidays(int year, int nameRes, int country, int region) {
        // The name column holds a string resource's entry name, so the resource id is mapped back
        // to that name before matching.
        String name = context.getResources().getResourceEntryName(nameRes);
        return placeHolidays(String.valueOf(year), country, region, " AND name = ?", new String[]{name});
    }

    // The Hijri holiday or important day on a Gregorian date, or null
    public HolidayEntry findHoliday(String date) {
        // Uses region 0, so only country-wide rules of the Hijriyah country count; with several
        // hits the first after sorting by date wins.
        List holidays = placeHolidays(date, Country.HIJRIYAH.getCode(), 0, "", new String[0]);
        return holidays.isEmpty() ? null : (HolidayEntry) holidays.get(0);
    }

    // Takes the holidays of the date away for this country and region.
    public void deleteHoliday(String date, int weekday, int country, int region) {
        // The {year, month, day} parts match only single-year Gregorian rows; yearly rules stay in
        // the table and are hidden through holiday_removed instead.
        int[] parts = DateArithmetic.dateParts(DateArithmetic.julianDay(date));
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM holiday WHERE country = ? AND region = ? AND calendar = 0 AND year = ? AND month = ? "
                + "AND day = ?", new Object[]{country, region, parts[0], parts[1], parts[2]});
        // The removal row applies to this exact date string, so placeHolidays later skips any
        // every-year rule that lands on it.
        db.execSQL("INSERT INTO holiday_removed (date, country, region) VALUES (?, ?, ?)",
                new Object[]{date, country, region});
    }

    // Places a holiday on the date, named by its description (the hijriDate, month and weekday the
    // caller passes follow from the date).
    public void saveHoliday(String date, String hijriDate, int month, int weekday, String description, int country,
                            int region) {
        int[] parts = DateArithmetic.dateParts(DateArithmetic.julianDay(date));
        // Stored as a single-year Gregorian row of type NATIONAL named holiday_moved, so
        // placeHolidays shows it only in that year and holiday_removed never hides it.
        getWritableDatabase().execSQL("INSERT INTO holiday (country, region, calendar, year, month, day, type, name, "
                + "description) VALUES (?, ?, 0, ?, ?, ?, ?, 'holiday_moved', ?)", new Object[]{country, region,
                parts[0], parts[1], parts[2], HolidayType.NATIONAL.getCode(), description});
    }

    /*
     * Puts every matching rule of the country on its Gregorian dates in the year of the prefix and
     * keeps the dates that start with the prefix ("yyyy", "yyyy-MM" or "yyyy-MM-dd"), in date order.
     */
    private List placeHolidays(String prefix, int country, int region, String clause, String[] clauseArgs) {
        // The year is taken from the first four characters, so every caller passes a string
        // beginning with a four-digit year.
        int year = Integer.parseInt(prefix.substring(0, 4));
        SQLiteDatabase db = getWritableDatabase();
        Resources resources = context.getResources();

        Set removed = new HashSet();
        // Removed dates are read for the whole year through LIKE 'yyyy%'; region IN (0, ?) takes
        // country-wide entries as well as the region's own.
        Cursor cursor = db.rawQuery("SELECT date FROM holiday_removed WHERE country = ? AND region IN (0, ?) "
                + "AND date LIKE ?", new String[]{String.valueOf(country), String.valueOf(region), year + "%"});
        while (cursor.moveToNext()) {
            removed.add(cursor.getString(0));
        }
        cursor.close();

        // The order must match the placeholders: country, region, year, then the clause's own
        // arguments.
        String[] args = new String[3 + clauseArgs.length];
        args[0] = String.valueOf(country);
        args[1] = String.valueOf(region);
        args[2] = String.valueOf(year);
        System.arraycopy(clauseArgs, 0, args, 3, clauseArgs.length);
        // Hijri years overlapping the Gregorian year by the arithmetical calendar; two or three,
        // as a Hijri year is about 11 days shorter.
        int firstHijriYear = HijriConverter.fromJulianDay(DateArithmetic.julianDay(year, 1, 1))[0];
        int lastHijriYear = HijriConverter.fromJulianDay(DateArithmetic.julianDay(year, 12, 31))[0];

        List holidays = new ArrayList();
        cursor = db.rawQuery("SELECT calendar, year, month, day, type, name, description FROM holiday "
                + "WHERE country = ? AND region IN (0, ?) AND year IN (0, ?)" + clause + " ORDER BY _id", args);
        while (cursor.moveToNext()) {
            int nameRes = resources.getIdentifier(cursor.getString(5), "string", context.getPackageName());
            int month = cursor.getInt(2);
            int day = cursor.getInt(3);
            boolean everyYear = cursor.getInt(1) == 0;
            if (cursor.getInt(0) == 0) {
                String date = DateArithmetic.fromJulianDay(DateArithmetic.julianDay(year, month, day));
                // Removal hides only every-year rules; a single-year row is deleted outright by
                // deleteHoliday, so it needs no check.
                if (date.startsWith(prefix) && !(everyYear && removed.contains(date))) {
                    holidays.add(new HolidayEntry(date, convertToHijri(date), nameRes, cursor.getString(6),
                            cursor.getInt(4), country));
                }
            } else {
                // A Hijri month and day can land twice in one Gregorian year, so a rule for 1
                // Muharram is tried in each overlapping Hijri year and kept whenever the result
                // matches the prefix.
                for (int hijriYear = firstHijriYear; hijriYear <= lastHijriYear; hijriYear++) {
                    String hijri = DateArithmetic.toDateString(hijriYear, month, day);
                    String date = convertFromHijri(hijri);
                    if (date.startsWith(prefix) && !(everyYear && removed.contains(date))) {
                        holidays.add(new HolidayEntry(date, hijri, nameRes, cursor.getString(6), cursor.getInt(4),
                                country));
                    }
                }
            }
        }
        cursor.close();
        // Zero-padded dates compare chronologically as strings; the sort is stable, so holidays on
        // the same day keep their rule order.
        Collections.sort(holidays, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return ((HolidayEntry) first).getDate().compareTo(((HolidayEntry) second).getDate());
            }
        });
        return holidays;
    }

    // Important days of a month in the calendar type's own numbering
    public List getEventsForMonth(int month, int calendarType) {
        return events("SELECT month, day, name FROM event WHERE calendar = ? AND month = ? ORDER BY day, _id",
                new String[]{String.valueOf(calendarType), String.valueOf(month)});
    }

    public List getEventsForDay(int day, int month, int calendarType) {
        return events("SELECT month, day, name FROM event WHERE calendar = ? AND month = ? AND day = ? ORDER BY _id",
                new String[]{String.valueOf(calendarType), String.valueOf(month), String.valueOf(day)});
    }

    private List events(String sql, String[] args) {
        List events = new ArrayList();
        Cursor cursor = getWritableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // getIdentifier returns 0 when no string resource has the row's name, and getString(0)
            // then throws Resources.NotFoundException.
            int nameRes = context.getResources().getIdentifier(cursor.getString(2), "string", context.getPackageName());
            events.add(new EventEntry(DateArithmetic.toDateString(0, cursor.getInt(0), cursor.getInt(1)),
                    context.getString(nameRes)));
        }
        cursor.close();
        return events;
    }

    // Agenda rows that start on the local day "yyyy-MM-dd"
    public List getAgendaRecords(String date) {
        int[] parts = DateArithmetic.dateParts(DateArithmetic.julianDay(date));
        // Local midnight in the default time zone: clear() drops the current time of day, and
        // Calendar months are 0-based, hence parts[1] - 1.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(parts[0], parts[1] - 1, parts[2]);
        long start = day.getTimeInMillis() / 1000;
        // Adding a calendar day rather than 86400 seconds keeps the window right on 23- and
        // 25-hour days; the window is [start, end).
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis() / 1000;
        return agenda("SELECT _id, date, start_time, end_time, title, type, color FROM agenda "
                + "WHERE start_time >= ? AND start_time < ? ORDER BY start_time", new String[]{String.valueOf(start),
                String.valueOf(end)});
    }

    public List getAgendaList() {
        return agenda("SELECT _id, date, start_time, end_time, title, type, color FROM agenda ORDER BY start_time",
                new String[0]);
    }

    private List agenda(String sql, String[] args) {
        List records = new ArrayList();
        Cursor cursor = getWritableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            records.add(new AgendaRecord(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
                    cursor.getString(4), cursor.getInt(5), cursor.getInt(6)));
        }
        cursor.close();
        return records;
    }

    public void insertAgenda(long date, long startTime, long endTime, String title, int type, int color) {
        getWritableDatabase().execSQL("INSERT INTO agenda (date, start_time, end_time, title, type, color) "
                + "VALUES (?, ?, ?, ?, ?, ?)", new Object[]{date, startTime, endTime, title, type, color});
    }

    public void updateEvent(long id, long startTime, long endTime, String title, int type, int color) {
        getWritableDatabase().execSQL("UPDATE agenda SET date = ?, start_time = ?, end_time = ?, title = ?, type = ?, color = ? "
                + "WHERE _id = ?", new Object[]{startTime, startTime, endTime, title, type, color, id});
    }

    public void deleteEvent(long id) {
        getWritableDatabase().execSQL("DELETE FROM agenda WHERE _id = ?", new Object[]{id});
    }

    // The month beginnings of Hijri year root
    public List getHisabList(int root) {
        List records = new ArrayList();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT masehi, hijri FROM hisab WHERE root = ? ORDER BY masehi",
                new String[]{String.valueOf(root)});
        while (cursor.moveToNext()) {
            records.add(new HisabRecord(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return records;
    }

    // Hijri "dd-MM-yyyy" of a Gregorian date from the table, "0000-00-00" where it has no row
    public String getHijriDate(String date) {
        int[] hijri = tableHijri(DateArithmetic.julianDay(date));
        if (hijri == null) {
            return NOT_COVERED;
        }
        // Day first: {1445, 9, 10} becomes "10-09-1445".
        return String.format(Locale.US, "%02d-%02d-%04d", hijri[2], hijri[1], hijri[0]);
    }

    // Hijri "yyyy-MM-dd" of a Gregorian date from the table, "0000-00-00" where it has no row
    public String getHijriDateCode(String date) {
        int[] hijri = tableHijri(DateArithmetic.julianDay(date));
        if (hijri == null) {
            return NOT_COVERED;
        }
        return DateArithmetic.toDateString(hijri[0], hijri[1], hijri[2]);
    }

    // Gregorian to Hijri "yyyy-MM-dd", from the table or else the arithmetical calendar
    public String convertToHijri(String date) {
        int julianDay = DateArithmetic.julianDay(date);
        // Falls back only when tableHijri returns null, that is when no table month began within
        // the last 30 days.
        int[] hijri = tableHijri(julianDay);
        if (hijri == null) {
            hijri = HijriConverter.fromJulianDay(julianDay);
        }
        return DateArithmetic.toDateString(hijri[0], hijri[1], hijri[2]);
    }

    // Hijri "yyyy-MM-dd" to Gregorian "yyyy-MM-dd", from the table or else the arithmetical calendar
    public String convertFromHijri(String hijriDate) {
        int[] parts = DateArithmetic.parse(hijriDate);
        int year = parts[0];
        int month = parts[1];
        int day = parts[2];
        // Only the row for day 1 of the Hijri month is looked up and the day is added as an
        // offset: 1445-09-10 with masehi 2024-03-11 gives that Julian day + 9, 2024-03-20.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT masehi FROM hisab WHERE hijri = ?",
                new String[]{DateArithmetic.toDateString(year, month, 1)});
        int julianDay;
        if (cursor.moveToFirst()) {
            julianDay = DateArithmetic.julianDay(cursor.getString(0)) + day - 1;
        } else {
            // Also used when the table has the year but not this month.
            julianDay = HijriConverter.toJulianDay(year, month, day);
        }
        cursor.close();
        return DateArithmetic.fromJulianDay(julianDay);
    }

    // {year, month, day} from the month that began last on or before the day, if within 30 days
    private int[] tableHijri(int julianDay) {
        // String comparison on zero-padded yyyy-MM-dd matches date order, so DESC LIMIT 1 finds
        // the newest month start not after the day.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT masehi, hijri FROM hisab WHERE masehi <= ? "
                + "ORDER BY masehi DESC LIMIT 1", new String[]{DateArithmetic.fromJulianDay(julianDay)});
        int[] hijri = null;
        if (cursor.moveToFirst()) {
            int offset = julianDay - DateArithmetic.julianDay(cursor.getString(0));
            int[] parts = DateArithmetic.parse(cursor.getString(1));
            // Offsets 0..29 give days 1..30: row 2024-03-11 / 1445-09-01 and day 2024-03-20 yield
            // offset 9, day 10; at 30 days or more past the row the table has a gap and null is
            // returned.
            if (offset < 30) {
                hijri = new int[]{parts[0], parts[1], 1 + offset};
            }
        }
        cursor.close();
        return hijri;
    }

    public RegionRecord getRegion(String code) {
        List regions = regions("SELECT code, name, latitude, longitude, timezone FROM region WHERE code = ?", code);
        // null when no row has the code.
        return regions.isEmpty() ? null : (RegionRecord) regions.get(0);
    }

    // The places of a country ordered by code; the first is the country itself.
    public List getRegions(int country) {
        return regions("SELECT code, name, latitude, longitude, timezone FROM region WHERE country = ? ORDER BY code",
                String.valueOf(country));
    }

    private List regions(String sql, String arg) {
        List regions = new ArrayList();
        Cursor cursor = getWritableDatabase().rawQuery(sql, new String[]{arg});
        while (cursor.moveToNext()) {
            regions.add(new RegionRecord(cursor.getString(0), cursor.getString(1), cursor.getDouble(2),
                    cursor.getDouble(3), cursor.getDouble(4)));
        }
        cursor.close();
        return regions;
    }

    // Adds the place, or replaces the one with the same code.
    public void insertRegion(String code, String parent, String name, double latitude, double longitude,
                             double timezone, int country) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO region (code, parent, name, latitude, longitude, "
                + "timezone, country) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{code, parent, name, latitude,
                longitude, timezone, country});
    }
}
