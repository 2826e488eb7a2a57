/*
 * Read-only media description: a jump flag, an int media type, two picture references, content,
 * name, show name, description and a background picture.
 */
package cn.braletor.ott.education.entity;

public class MultimediaInfoData {
    private boolean isJump;
    private int mediaType;
    private String pictureUrl1;
    private String pictureUrl3;
    private String content;
    private String name;
    private String showName;
    private String description;
    private String backPicture;

    /**
     * The boolean field isJump gets the getter isIsJump, because the is prefix is added on top of
     * the field name.
     */
    public boolean isIsJump() {
        return isJump;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPictureUrl1() {
        return pictureUrl1;
    }

    public String getPictureUrl3() {
        return pictureUrl3;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getDescription() {
        return description;
    }

    public String getBackPicture() {
        return backPicture;
    }
}
