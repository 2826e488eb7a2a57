/*
 * Read-only channel entry with a code, a name and a play URL, each null unless set from outside.
 */
package cn.braletor.ott.education.entity;

public class CarouselChannelData {
    private String code;
    private String name;
    private String playUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
