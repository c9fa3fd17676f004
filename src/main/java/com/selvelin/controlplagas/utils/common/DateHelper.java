/*
 * Formats epoch milliseconds, or the current time, as date strings using the device's default
 * locale and time zone.
 */
package com.selvelin.controlplagas.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    public static String getDateAndTime(long dateInMillis) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; that class is not thread-safe.
        SimpleDateFormat sample = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return sample.format(new Date(dateInMillis));
    }

    public static String getDateAndTimeSS(long dateInMillis) {
        SimpleDateFormat sample = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return sample.format(new Date(dateInMillis));
    }

    public static String getDateYYMM(long dateInMillis) {
        SimpleDateFormat sample = new SimpleDateFormat("yyMM", Locale.getDefault());
        return sample.format(new Date(dateInMillis));
    }

    /**
     * Takes no argument and always formats the current time, as six digits: year, month and day,
     * two digits each.
     */
    public static String getDateYYMMDD() {
        SimpleDateFormat sample = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        return sample.format(new Date());
    }
}
