/*
 * Computes the Chinese new year date from astronomical formulas and picks the animal and element
 * from the year number alone. getYearStartDate gets the month-11 new moons of the previous and
 * current years from month11, asks hasPrincipalTerm whether a leap month falls early, and turns
 * the chosen new moon into a China civil day. All astronomy is static and works in Julian dates;
 * only the names need the Context.
 */
package core.calendar.engine.traditional;

import android.content.Context;

import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.util.DateArithmetic;

/**
 * Chinese new year, animal and element of a Gregorian year. New year is the day (China time,
 * UTC+8) of the second new moon after the one that begins the month holding the December
 * solstice of the year before, or of the third when a leap month comes between. New moons follow
 * Meeus, Astronomical Algorithms ch. 49 (main terms), the solstice ch. 27 (mean formula).
 */
public class ChineseZodiacCalc {
    private static final int[] ANIMALS = {R.string.zodiac_rat, R.string.zodiac_ox, R.string.zodiac_tiger,
            R.string.zodiac_rabbit, R.string.zodiac_dragon, R.string.zodiac_snake, R.string.zodiac_horse,
            R.string.zodiac_goat, R.string.zodiac_monkey, R.string.zodiac_rooster, R.string.zodiac_dog,
            R.string.zodiac_pig};
    private static final int[] ELEMENTS = {R.string.element_wood, R.string.element_fire,
            R.string.element_earth, R.string.element_metal, R.string.element_water};

    private final Context context;
    private final int year;

    public ChineseZodiacCalc(Context context, int year) {
        this.context = context;
        this.year = year;
    }

    // Gregorian "yyyy-MM-dd" of the Chinese new year in this year
    public String getYearStartDate() {
        int k = month11(year - 1);
        int newYear = k + 2;
        // Thirteen months from one month 11 to the next hold a leap month, the first without a
        // principal term; when that is the 11th or 12th month the new year comes a month later.
        if (month11(year) - k == 13 && (!hasPrincipalTerm(k + 1) || !hasPrincipalTerm(k + 2))) {
            newYear++;
        }
        return DateArithmetic.fromJulianDay(chinaDay(newMoon(newYear)));
    }

    // Number of the new moon that begins the month holding the December solstice of year y
    private static int month11(int y) {
        double t = (y - 2000) / 1000.0;
        double solstice = 2451900.05952 + 365242.74049 * t - 0.06223 * t * t - 0.00823 * t * t * t
                + 0.00032 * t * t * t * t;
        int solsticeDay = chinaDay(solstice);
        // The first guess counts mean lunations of 29.530588861 days; the loops then correct it so
        // newMoon(k) falls on or before the solstice's China day and newMoon(k + 1) after it, so a
        // new moon on the solstice day itself begins month 11.
        int k = (int) Math.floor((solstice - 2451550.09766) / 29.530588861);
        while (chinaDay(newMoon(k + 1)) <= solsticeDay) {
            k++;
        }
        while (chinaDay(newMoon(k)) > solsticeDay) {
            k--;
        }
        return k;
    }

    // Whether the sun's longitude reaches a multiple of 30 degrees within the days of month k
    private static boolean hasPrincipalTerm(int k) {
        // Both samples are taken at 00:00 China time, so a term reached during the first day of
        // month k + 1 counts for k + 1; the wrap from 359 to 0 degrees still registers because the
        // floors 11 and 0 differ.
        return Math.floor(sunLongitude(chinaDay(newMoon(k))) / 30)
                != Math.floor(sunLongitude(chinaDay(newMoon(k + 1))) / 30);
    }

    // The sun's apparent longitude in degrees (Astronomical Almanac, low precision) at the start
    // of a civil day in China
    private static double sunLongitude(int day) {
        // A day number starts at day - 0.5 (midnight UT); China's midnight is 8 hours earlier in
        // UT, hence - 8/24; subtracting 2451545.0 counts days from J2000.0.
        double d = day - 0.5 - 8 / 24.0 - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double longitude = 280.459 + 0.98564736 * d + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        return longitude - 360 * Math.floor(longitude / 360);
    }

    public String getZodiacAnimal() {
        // 2024 gives floorMod(2020, 12) = 4, the dragon; the Gregorian year is used as given,
        // whatever the date of new year.
        return context.getString(ANIMALS[Math.floorMod(year - 4, 12)]);
    }

    public String getElement() {
        // Each element lasts two years: 2024 gives floorMod(2020, 10) / 2 = 0, wood, and 2026
        // gives 2 / 2 = 1, fire.
        return context.getString(ELEMENTS[Math.floorMod(year - 4, 10) / 2]);
    }

    // Julian day number of the civil day in China (UTC+8) of a Julian date
    private static int chinaDay(double julianDate) {
        // Adding 0.5 moves the day boundary from noon to midnight UT and 8/24 moves it to midnight
        // in China: Julian date 2451550.2 (16:48 UT, 6 January 2000) gives floor(2451551.03) =
        // 2451551, already 7 January in China.
        return (int) Math.floor(julianDate + 0.5 + 8 / 24.0);
    }

    // Julian date (TT, close enough to UT here) of new moon number k, 0 being 6 January 2000
    private static double newMoon(int k) {
        // t counts Julian centuries, as 1236.85 lunations make about 36525 days.
        double t = k / 1236.85;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.00000015 * t * t * t
                + 0.00000000073 * t * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t
                - 0.000000058 * t * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t
                + 0.000000011 * t * t * t * t);
        double omega = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t);
        // The result is the mean date jde plus the sine terms, all in days; the largest term moves
        // it by up to 0.4072.
        return jde - 0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f)
                - 0.00057 * Math.sin(mp + 2 * f) + 0.00056 * e * Math.sin(2 * mp + m)
                - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m)
                - 0.00017 * Math.sin(omega);
    }
}
