/*
 * Holds the favorite state as a String rather than a boolean, so callers must compare its text.
 */
package cn.braletor.ott.education.entity;

public class DetailCollectStateInfo {
    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }
}
