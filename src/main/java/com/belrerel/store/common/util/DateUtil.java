/*
 * Turns a server time given as seconds since 1970 into text in one of three patterns, all three
 * public methods passing through format with the default locale and time zone.
 */
package com.belrerel.store.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, given as seconds since 1970 ("" gives "").
 */
public class DateUtil {

    public static String formatDate(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    public static String formatTime(String seconds) {
        return format(seconds, "HH:mm");
    }

    public static String formatYear(String seconds) {
        return format(seconds, "yyyy");
    }

    /**
     * Null or "" gives "", and text that is not a number comes back unchanged; for example
     * "1500000000.5" becomes 1500000000500 ms before formatting, and "abc" is returned as "abc".
     */
    private static String format(String seconds, String pattern) {
        if (seconds == null || seconds.equals("")) {
            return "";
        }
        try {
            long millis = (long) (Double.parseDouble(seconds) * 1000);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
