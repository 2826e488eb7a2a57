/*
 * Filters Android logging through one static threshold. Each method logs only when level is at or
 * below its own constant.
 */
package cn.braletor.ott.education.utils;

import android.util.Log;

public class LogUtil {

    public static int verbose = 1;
    public static int debug = 2;
    public static int info = 3;
    public static int error = 4;
    public static int nothing = 5;

    /**
     * At the default of 1, d, i and e all log. With level 3, d is dropped and i and e still log.
     * setLevel(5) silences all three.
     */
    private static int level = verbose;

    public static void setLevel(int l) {
        level = l;
    }

    public static void d(String tag, String msg) {
        if (level <= debug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (level <= info) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (level <= error) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
