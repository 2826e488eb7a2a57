/*
 * Normalizes play URLs: null becomes "" and other values are trimmed. Song URLs take the same
 * path.
 */
package cn.braletor.ott.education.utils;

public class PlayUrlUtil {

    public static String getPlayUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static String getSongPlayUrl(String url) {
        return getPlayUrl(url);
    }
}
