/*
 * Carries one message record: action fields, a read flag, two codes, a title and a creation time,
 * all kept as Strings with getters only.
 */
package cn.braletor.ott.education.entity;

public class MyMessageData {
    private String actionType;
    private String action;
    /**
     * The read state is a String, not a boolean, so any check must compare text; it is null when
     * absent.
     */
    private String isReade;
    private String msgCode;
    private String code;
    private String title;
    /**
     * Creation time stays a raw String; no parsing happens here.
     */
    private String createTime;

    public String getActionType() {
        return actionType;
    }

    public String getAction() {
        return action;
    }

    public String getIsReade() {
        return isReade;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
