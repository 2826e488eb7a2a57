/*
 * Turns an image URL into its usable form: null becomes "" and anything else is trimmed.
 */
package cn.braletor.ott.education.utils;

public class ImgUtils {

    public static String getAsImgUrl(String url, int type) {
        return url == null ? "" : url.trim();
    }
}
