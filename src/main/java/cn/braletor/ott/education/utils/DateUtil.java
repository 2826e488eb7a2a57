/*
 * Formats the current time, or a millisecond count given as text, with a pattern in the China
 * locale.
 */
package cn.braletor.ott.education.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** msString为毫秒数字符串 */
    public static String getStrTime(String msString, String pattern) {
        // A non-numeric msString throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(msString)));
    }
}
