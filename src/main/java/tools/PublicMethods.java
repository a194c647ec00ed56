package tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens: text size, today's Shamsi date, the time of day and the report
 * service's address.
 */
public class PublicMethods {

    public PublicMethods(Context context) {
    }

    /**
     * Text size in sp for MyTextView.
     */
    public float getTextSize() {
        return 14;
    }

    /**
     * Today in the Persian (Shamsi) calendar as yyyy/MM/dd, always ten characters.
     */
    public static String getDateShamsi() {
        return getDateShamsi(Calendar.getInstance());
    }

    /**
     * Counts days from a fixed epoch and splits them into 33-year, 4-year and 1-year cycles. The
     * first six Shamsi months have 31 days, the next five 30 and Esfand 29, or 30 in leap years.
     */
    static String getDateShamsi(Calendar calendar) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gd = calendar.get(Calendar.DAY_OF_MONTH);
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        long days = 355666 + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd + daysBeforeMonth[gm - 1];
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = (days < 186) ? 1 + (days / 31) : 7 + ((days - 186) / 30);
        long jd = (days < 186) ? 1 + (days % 31) : 1 + ((days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }

    /**
     * The time of day as HH:mm:ss on a 24-hour clock, in Latin digits whatever the app language.
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Base URL of the report service, ending in "/". The system property ttr.service.host
     * overrides the default.
     */
    public static String getServisHost() {
        return System.getProperty("ttr.service.host", "http://uploads.example/RestService/RestServiceImpl.svc/");
    }
}
