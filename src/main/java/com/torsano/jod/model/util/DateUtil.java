package com.torsano.jod.model.util;

/**
 * Turns a duration in seconds into display text.
 */
public class DateUtil {
    private static DateUtil instance;

    public static DateUtil getInstance() {
        if (instance == null)
            instance = new DateUtil();
        return instance;
    }

    /**
     * Hours, minutes and seconds, e.g. 3725 gives "01:02:05"; hours go past 24 (90061 gives
     * "25:01:01").
     */
    public String tranformToDate(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Days, hours, minutes and seconds, e.g. 90061 gives "1d 1h 1m 1s" and 65 gives "0d 0h 1m 5s".
     */
    public String tranformToDHMS(int seconds) {
        return seconds / 86400 + "d " + seconds % 86400 / 3600 + "h " + seconds % 3600 / 60 + "m " + seconds % 60 + "s";
    }
}
