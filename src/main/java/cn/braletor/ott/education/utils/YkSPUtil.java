/*
 * Wraps SharedPreferences. Most methods use the fixed file FILE_NAME, and two overloads take an
 * explicit file name. Writes go through apply, so the in-memory value changes at once and the disk
 * write happens later.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class YkSPUtil {

    private static final String FILE_NAME = "dalnotra_config";

    /**
     * Opens the preferences file in private mode on each call. There is no cached instance here.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        put(context, FILE_NAME, key, value);
    }

    public static void put(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    /**
     * Returns def for a missing key, while getString returns "" instead.
     */
    public static String get(Context context, String key, String def) {
        return sp(context, FILE_NAME).getString(key, def);
    }

    public static String getString(Context context, String key) {
        return getString(context, FILE_NAME, key);
    }

    public static String getString(Context context, String file, String key) {
        // A stored null and a missing key both come back as "".
        String value = sp(context, file).getString(key, "");
        return value == null ? "" : value;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context, FILE_NAME).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Defaults differ by method: a missing key gives false here, 0 from getInt and 1 from
        // getIntTwo.
        return sp(context, FILE_NAME).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, FILE_NAME).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context, FILE_NAME).getInt(key, 0);
    }

    /** 默认值为1 */
    public static int getIntTwo(Context context, String key) {
        return sp(context, FILE_NAME).getInt(key, 1);
    }
}
