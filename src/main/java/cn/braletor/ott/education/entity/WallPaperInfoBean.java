/*
 * A Serializable pair of picture and code Strings, read-only and null until assigned.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;

public class WallPaperInfoBean implements Serializable {
    private String picture;
    private String code;

    public String getPicture() {
        return picture;
    }

    public String getCode() {
        return code;
    }
}
