package cip.text;

import cip.util.TimeFormat;

import java.util.Date;
import java.util.TimeZone;

/**
 * The 002 name of cip.util.TimeFormat, with the calls its callers make.
 */
public final class TimeZones {

    private TimeZones() {}

    /** Date and time, with seconds. */
    public static String format(long ms) {
        return TimeFormat.formatDateThenTime(new Date(ms), true);
    }

    /** Time today, or the day, or the date: as the call history shows it. */
    public static String formatTime(long ms) {
        return TimeFormat.formatRelativeDate(ms);
    }

    public static String formatDate(Date date) {
        return TimeFormat.formatDate(date);
    }

    public static String formatDuration(long ms) {
        return TimeFormat.formatDuration(ms, false);
    }

    public static TimeZone getCurrent() {
        return TimeFormat.getTimeZone();
    }

    public static TimeZone getDefault() {
        return TimeFormat.getTimeZone();
    }

    public static String getTimeZoneName() {
        return TimeFormat.getTimeZone().getID();
    }
}
