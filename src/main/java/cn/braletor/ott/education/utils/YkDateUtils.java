/*
 * Converts between date strings, epoch milliseconds and clock-style durations. Each call builds
 * its own SimpleDateFormat with Locale.CHINA, so no formatter is shared between threads.
 */
package cn.braletor.ott.education.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YkDateUtils {

    public static String getLongDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    public static Long timeStrToTimeLong(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            // An unparsable or null time returns 0, so callers cannot tell it apart from the epoch
            // itself.
            return 0L;
        }
    }

    /** time2晚于time1时返回true */
    public static boolean compareTwoTimeStr(String time1, String pattern1, String time2, String pattern2) {
        // Because a failed parse counts as 0, an unparsable time1 with a valid time2 gives a
        // positive difference, and the result is true.
        return calTimeDiffLong(time1, pattern1, time2, pattern2) > 0;
    }

    /** time2 - time1，单位毫秒 */
    public static long calTimeDiffLong(String time1, String pattern1, String time2, String pattern2) {
        return timeStrToTimeLong(time2, pattern2) - timeStrToTimeLong(time1, pattern1);
    }

    public static String timeStrToTimeStr(String time, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** 毫秒转为 mm:ss 或 HH:mm:ss */
    public static String millisToString(long ms) {
        // Example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so "01:02:05". 65,000
        // ms gives "01:05", with hours omitted.
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
