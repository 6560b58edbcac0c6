package core.calendar.engine.traditional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JavaConverterTest {

    // 17 August 1945 was Jumat Legi (6 + 5), 24 March 1936 Selasa Pon (3 + 7).
    @Test
    public void pasaranAndNeptu() {
        JavaConverter converter = new JavaConverter();
        assertEquals("Legi", converter.getPasaran("1945-08-17"));
        assertEquals("6 + 5 = 11", converter.getNeptu(1945, 8, 17, 0));
        assertEquals("Pon", converter.getPasaran("1936-03-24"));
        assertEquals("3 + 7 = 10", converter.getNeptu(1936, 3, 24, 0));
    }
}
