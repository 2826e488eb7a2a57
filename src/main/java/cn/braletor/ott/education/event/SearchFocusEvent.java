/*
 * Event pairing a position with a type; of the two, receivers can read only the type through a
 * getter.
 */
package cn.braletor.ott.education.event;

public class SearchFocusEvent {

    private int position;
    private int type;

    public SearchFocusEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
