/*
 * Checks getDateShamsi against fixed Gregorian dates, among them Esfand 30 of leap year 1403 and
 * the next day's roll to 1404/01/01, and checks that the no-argument form gives today in
 * yyyy/MM/dd.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PublicMethodsTest {

    @Test
    public void getDateShamsiConvertsGregorianDates() {
        // Nowruz 1400, the last day (Esfand 30) of leap year 1403, and the day after it
        assertEquals("1400/01/01", PublicMethods.getDateShamsi(new GregorianCalendar(2021, Calendar.MARCH, 21)));
        assertEquals("1403/12/30", PublicMethods.getDateShamsi(new GregorianCalendar(2025, Calendar.MARCH, 20)));
        assertEquals("1404/01/01", PublicMethods.getDateShamsi(new GregorianCalendar(2025, Calendar.MARCH, 21)));
        assertEquals("1405/09/26", PublicMethods.getDateShamsi(new GregorianCalendar(2026, Calendar.DECEMBER, 17)));

        String today = PublicMethods.getDateShamsi();
        assertTrue(today, today.matches("\\d{4}/\\d{2}/\\d{2}"));
        // Both calls read the clock, so a run across midnight could see different days.
        assertEquals(PublicMethods.getDateShamsi(Calendar.getInstance()), today);
    }
}
