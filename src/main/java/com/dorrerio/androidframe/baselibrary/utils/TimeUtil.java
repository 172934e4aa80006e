/*
 * Formats millisecond timestamps as date and time strings in the device's default time zone. Each
 * public method picks a pattern and goes through format.
 */
package com.dorrerio.androidframe.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化, 参数为毫秒时间戳
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String getAllTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getAllTimeNoSecond(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getYMdTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getHmTime(long time) {
        return format("HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat per call, since that class is not thread-safe and none is shared.
        // Locale.CHINA fixes digits and layout whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
