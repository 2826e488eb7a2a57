/*
 * Immutable click event holding a type, an action name and a code, and optionally a display name
 * and a picture URL. The five-argument constructor chains to the three-argument one, so the first
 * three fields are set the same way on both paths.
 */
package cn.braletor.ott.education.event;

public class ItemClickEvent {

    private int type;
    private String actionName;
    private String code;
    private String name;
    private String picUrl;

    /**
     * Leaves name and picUrl null, so getName returns null for events built here.
     */
    public ItemClickEvent(int type, String actionName, String code) {
        this.type = type;
        this.actionName = actionName;
        this.code = code;
    }

    public ItemClickEvent(int type, String actionName, String code, String name, String picUrl) {
        this(type, actionName, code);
        this.name = name;
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
