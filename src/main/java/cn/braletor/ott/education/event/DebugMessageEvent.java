/*
 * Event carrying an integer type, set once in the constructor and read through getType.
 */
package cn.braletor.ott.education.event;

public class DebugMessageEvent {

    private int type;

    public DebugMessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
