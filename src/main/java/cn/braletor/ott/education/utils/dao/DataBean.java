/*
 * Holds one pushed message row for the data_bean table, with plain getters and setters and a
 * toString that prints every field.
 */
package cn.braletor.ott.education.utils.dao;

/** 推送消息（弹窗/红点消息），保存在本地数据库 */
public class DataBean {

    /**
     * Maps to the table's UNIQUE uuid column, which drives insert-or-replace in DaoManager.
     */
    private String UUID;
    private String serverTime;  //yyyy-MM-dd HH:mm:ss
    /**
     * Kept as text, exactly as received, and stored unchanged.
     */
    private String lifeCycle;   //有效期，单位小时
    private String actionType;
    private String action;
    private String content;
    /**
     * Stored as 1 or 0, and only 1 reads back as true.
     */
    private boolean isRead;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "DataBean{UUID='" + UUID + "', serverTime='" + serverTime + "', lifeCycle='" + lifeCycle
                + "', actionType='" + actionType + "', action='" + action + "', content='" + content + "', isRead=" + isRead + '}';
    }
}
