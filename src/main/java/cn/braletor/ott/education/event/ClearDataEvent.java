/*
 * Event holding a type String given at construction; no accessor for it is declared.
 */
package cn.braletor.ott.education.event;

public class ClearDataEvent {

    private String type;

    public ClearDataEvent(String type) {
        this.type = type;
    }
}
