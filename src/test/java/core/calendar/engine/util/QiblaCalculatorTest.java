package core.calendar.engine.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QiblaCalculatorTest {

    // From Jakarta the Kaaba lies about 295 degrees from north, some 7,900 km away.
    @Test
    public void jakartaBearingAndDistance() {
        QiblaCalculator qibla = new QiblaCalculator();
        assertEquals(295.15, qibla.calculateBearing(-6.2, 106.8), 0.2);
        assertEquals(7915, qibla.calculateDistance(-6.2, 106.8), 30);
    }
}
