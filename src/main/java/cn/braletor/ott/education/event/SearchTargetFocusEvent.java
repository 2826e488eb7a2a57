/*
 * Carries one int naming where focus should move on the search screen, taken from the TYPE_
 * constants below, such as from the keyboard to the right-hand buttons or from a collection list
 * to the top tab bar.
 */
package cn.braletor.ott.education.event;

public class SearchTargetFocusEvent {

    private int type;//大分类

    /**
     * The value is stored as given; the constructor does not check it against the constants.
     */
    public SearchTargetFocusEvent(int type) {
        this.type = type;
    }

    //键盘到右侧
    public static final int TYPE_KEYBOARD = 1;
    //键盘到上侧按钮
    public static final int TYPE_KEYBOARD_TO_TOP = 0;

    //键盘到右侧按钮
    public static final int TYPE_KEYBOARD_TO_RIGHT = 2;
    //视频收藏到左侧
    public static final int TYPE_VIDEO_TO_LEFT = 3;

    //视频收藏到上侧Tab栏
    public static final int TYPE_VIDEO_TO_TOP = 4;
    //歌单收藏到上侧Tab栏
    public static final int TYPE_SONG_TO_TOP = 5;

    //歌单收藏到左侧
    public static final int TYPE_SONG_TO_LEFT = 6;

    //TAB到左侧
    public static final int TYPE_TAB_TO_LEFT = 7;

    //TAB到下侧
    public static final int TYPE_TAB_TO_BOTTOM = 8;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
