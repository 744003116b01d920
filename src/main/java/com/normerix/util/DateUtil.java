/*
 * Converts between epoch milliseconds and fixed-pattern date text, and splits elapsed time into
 * hours and minutes. Each call makes its own SimpleDateFormat, so no formatter is shared between
 * calls.
 */
package com.normerix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date texts in the device's time zone. Server times arrive as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    /**
     * Epoch milliseconds as "yyyy-MM-dd", e.g. a VIP end date.
     */
    public static String formatDateyyMMdd(long millis) {
        // Locale.CHINA fixes the digits and separators, whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Epoch milliseconds as "MM-dd".
     */
    public static String formatDateMMdd(long millis) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss", the time stamp of a log line.
     */
    public static String forDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as whole seconds, e.g. 65400 gives "65".
     */
    public static String formatSecond(long millis) {
        // Integer division drops the remainder: 999 gives "0".
        return String.valueOf(millis / 1000);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when the text does not parse.
     */
    public static long parseDateTime(String time) {
        try {
            // DateFormat.parse ignores any text after a valid date and time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Time passed from millis until now: "Hours" in whole hours (may exceed 24) and "Minutes" the
     * minutes beyond them (0-59). A time in the future counts as none passed.
     */
    public static Map<String, Long> getTimeExpend(long millis) {
        long passed = Math.max(0, System.currentTimeMillis() - millis);
        Map<String, Long> map = new HashMap<>();
        // For example, 7,530,000 ms passed (2 h 5 min 30 s) gives Hours 2 and Minutes 125 % 60 =
        // 5; the seconds are dropped.
        map.put("Hours", passed / (60 * 60 * 1000));
        map.put("Minutes", passed / (60 * 1000) % 60);
        return map;
    }
}
