package core.calendar.engine.traditional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChineseZodiacCalcTest {

    // New year is the second new moon after month 11, the third after the leap 11th month of 2033.
    @Test
    public void newYearDates() {
        assertEquals("2024-02-10", new ChineseZodiacCalc(null, 2024).getYearStartDate());
        assertEquals("2033-01-31", new ChineseZodiacCalc(null, 2033).getYearStartDate());
        assertEquals("2034-02-19", new ChineseZodiacCalc(null, 2034).getYearStartDate());
    }
}
