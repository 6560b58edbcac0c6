package core.calendar.engine.util;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class PrayerTimeCalculatorTest {

    private static int minutes(Object time) {
        String[] parts = ((String) time).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // Jakarta (-6.2, 106.8, UTC+7, 10 m) on 11 March 2024 with the app's default angles and
    // minutes: the sun transits near 12:03, sets near 18:09.
    @Test
    public void jakartaDay() {
        Map times = new PrayerTimeCalculator(2024, 3, 11, -6.2, 106.8, 7, 10, 20, 1, 4.5, 1, 4, 1, 18, 10, 0,
                0, 0, 0, 0, 0).calculate();
        assertEquals(4 * 60 + 40, minutes(times.get("SHUBUH")), 5);
        assertEquals(minutes(times.get("SHUBUH")) - 10, minutes(times.get("IMSAK")));
        assertEquals(12 * 60 + 5, minutes(times.get("DHUHUR")), 5);
        assertEquals(15 * 60 + 10, minutes(times.get("ASHAR")), 5);
        assertEquals(18 * 60 + 10, minutes(times.get("MAGHRIB")), 4);
        assertEquals(19 * 60 + 18, minutes(times.get("ISYA")), 5);
    }
}
