/*
 * Event holding one focus flag, which is set only through its constructor.
 */
package cn.braletor.ott.education.event;

public class LetNavFocusEvent {

    private boolean isFocus;

    public LetNavFocusEvent(boolean isFocus) {
        this.isFocus = isFocus;
    }
}
