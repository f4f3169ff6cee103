package com.evvolio.manager.util;

import java.util.Locale;

/**
 * Formats the round timer of a live match.
 */
public class TimerUtils {

    /** "mm:ss" of a time in milliseconds. */
    public static String time2str(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The whole minutes of a time in milliseconds. */
    public static int time2m(long ms) {
        return (int) (ms / 60000);
    }
}
