/*
 * Event with one show flag; the field is public and can also be read through isShow.
 */
package cn.braletor.ott.education.event;

public class RowToToolEvent {

    public boolean isShow;

    public RowToToolEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
