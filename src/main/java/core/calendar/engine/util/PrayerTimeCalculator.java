/*
 * calculate finds the sun's transit, then places each prayer at transit plus or minus the hour
 * angle at which the sun reaches that prayer's altitude. sun gives declination and equation of
 * time at an hour close to each prayer. Margins and adjustments are added in hours. roundUp then
 * gives whole minutes, and format wraps them into one day. The constructor only stores inputs, so
 * every call of calculate recomputes from them.
 */
package core.calendar.engine.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Prayer times of one day from the sun's position (declination and equation of time after the
 * low-precision formulas of the Astronomical Almanac). Shubuh and Isya are the moments the sun is
 * shubuhAngle and isyaAngle degrees below the horizon, Ashar when a shadow is asharFactor times an
 * object's length plus its noon shadow, Maghrib at sunset seen from the given elevation. Dhuhur is
 * dhuhurMinutes after the sun's transit; the other times get ihtiyatMinutes of safety margin and
 * Imsak is imsakMinutes before Shubuh. Each time then gets its own minute adjustment and is
 * rounded up to the whole minute, as "HH:mm:ss".
 */
public class PrayerTimeCalculator {
    private final int julianDay;
    private final double latitude;
    private final double longitude;
    private final double timezone;
    private final double elevation;
    private final double shubuhAngle;
    private final double ihtiyatMinutes;
    private final double dhuhurMinutes;
    private final double asharFactor;
    private final double isyaAngle;
    private final double imsakMinutes;
    private final int shubuhAdjust;
    private final int dhuhurAdjust;
    private final int asharAdjust;
    private final int maghribAdjust;
    private final int isyaAdjust;

    // thulu (sunrise margin), dhucha (dhuha altitude) and option shape no time the callers read.
    public PrayerTimeCalculator(int year, int month, int day, double latitude, double longitude, double timezone,
                                double elevation, double shubuh, double thulu, double dhucha, double ihtiyat,
                                double dhuhur, double ashar, double isya, double imsak, int option,
                                int shubuhAdjust, int dhuhurAdjust, int asharAdjust, int maghribAdjust, int isyaAdjust) {
        // The integer day number refers to noon, which sun moves back by half a day.
        this.julianDay = DateArithmetic.julianDay(year, month, day);
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.elevation = elevation;
        this.shubuhAngle = shubuh;
        this.ihtiyatMinutes = ihtiyat;
        this.dhuhurMinutes = dhuhur;
        this.asharFactor = ashar;
        this.isyaAngle = isya;
        this.imsakMinutes = imsak;
        this.shubuhAdjust = shubuhAdjust;
        this.dhuhurAdjust = dhuhurAdjust;
        this.asharAdjust = asharAdjust;
        this.maghribAdjust = maghribAdjust;
        this.isyaAdjust = isyaAdjust;
    }

    // Keys IMSAK, SHUBUH, DHUHUR, ASHAR, MAGHRIB and ISYA; the map may be added to.
    public Map calculate() {
        // The hours 12, 5, 15, 18 and 19 set when the sun's position is taken, so the declination
        // used is close to the one at each prayer.
        double transit = transit(12);
        double shubuh = transit - hourAngle(-shubuhAngle, 5) + ihtiyatMinutes / 60 + shubuhAdjust / 60.0;
        double dhuhur = transit + dhuhurMinutes / 60 + dhuhurAdjust / 60.0;
        double ashar = transit + hourAngle(asharAltitude(15), 15) + ihtiyatMinutes / 60 + asharAdjust / 60.0;
        // The sun's radius and refraction together take 0.8333°, and the dip of the horizon adds
        // 0.0347 × √elevation: elevation 0 gives −0.8333°, 100 gives −1.1803°.
        double sunsetAltitude = -(0.8333 + 0.0347 * Math.sqrt(elevation));
        double maghrib = transit + hourAngle(sunsetAltitude, 18) + ihtiyatMinutes / 60 + maghribAdjust / 60.0;
        double isya = transit + hourAngle(-isyaAngle, 19) + ihtiyatMinutes / 60 + isyaAdjust / 60.0;

        // Imsak is taken from the already rounded Shubuh minute, so the two are exactly the
        // rounded imsakMinutes apart.
        int shubuhMinute = roundUp(shubuh);
        Map times = new HashMap();
        times.put("IMSAK", format(shubuhMinute - (int) Math.round(imsakMinutes)));
        times.put("SHUBUH", format(shubuhMinute));
        times.put("DHUHUR", format(roundUp(dhuhur)));
        times.put("ASHAR", format(roundUp(ashar)));
        times.put("MAGHRIB", format(roundUp(maghrib)));
        times.put("ISYA", format(roundUp(isya)));
        return times;
    }

    // {declination in degrees, equation of time in hours} at local clock time hour
    private double[] sun(double hour) {
        // Days since 2451545.0, the J2000.0 epoch; subtracting timezone from the local hour gives
        // universal time.
        double d = julianDay - 0.5 + (hour - timezone) / 24 - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double lambda = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double obliquity = Math.toRadians(23.439 - 0.00000036 * d);
        double declination = Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(lambda)));
        double rightAscension = Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(lambda), Math.cos(lambda))) / 15;
        // Mean longitude minus right ascension, both in hours; the next line brings it into
        // −12..12, so the 360° wrap of either angle cannot add 24 hours.
        double equation = q / 15 - rightAscension;
        equation = equation - 24 * Math.floor(equation / 24 + 0.5);
        return new double[]{declination, equation};
    }

    // Local clock time of the sun's transit, with the sun taken near the given hour
    private double transit(double hour) {
        // With longitude 105 and timezone 7, mean noon is 12 + 7 − 7 = 12:00 local, and the
        // equation of time shifts it from there.
        return 12 + timezone - longitude / 15 - sun(hour)[1];
    }

    // Hours between transit and the moment the sun stands at altitude degrees, near the given hour
    private double hourAngle(double altitude, double hour) {
        double declination = Math.toRadians(sun(hour)[0]);
        double lat = Math.toRadians(latitude);
        // If the sun never reaches the altitude that day, the ratio leaves −1..1 and Math.acos
        // returns NaN. The cast in roundUp then gives minute 0, shown as 00:00:00.
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        return Math.toDegrees(Math.acos(cos)) / 15;
    }

    private double asharAltitude(double hour) {
        double declination = sun(hour)[0];
        // The noon shadow of a unit object is the tangent of the zenith distance |latitude −
        // declination|. With asharFactor 1 and latitude equal to declination, the shadow is 2 and
        // the altitude atan(0.5), about 26.6°.
        double shadow = asharFactor + Math.tan(Math.toRadians(Math.abs(latitude - declination)));
        return Math.toDegrees(Math.atan(1 / shadow));
    }

    private static int roundUp(double hours) {
        // The tiny offset stops a whole-minute time computed a hair too high from rounding up a
        // full minute; 12.25 hours gives 735.
        return (int) Math.ceil(hours * 60 - 1e-9);
    }

    private static String format(int minutes) {
        // floorMod wraps minutes into one day: −10 gives 1430, "23:50:00", and 1450 gives
        // "00:10:00".
        int m = Math.floorMod(minutes, 1440);
        return String.format(Locale.US, "%02d:%02d:00", m / 60, m % 60);
    }
}
