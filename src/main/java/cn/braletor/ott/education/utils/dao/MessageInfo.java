/*
 * Holds one message row for the message_info table. DaoManager queries it by msg_type or by the
 * isSingle flag.
 */
package cn.braletor.ott.education.utils.dao;

/** 推送的业务消息（HOTFIX、PAPPER、coupon等），保存在本地数据库 */
public class MessageInfo {

    private String UUID;
    /**
     * Stored as 1 or 0. queryNearMessageInfo selects on it.
     */
    private boolean isSingle;
    /**
     * insertTypeMessageInfo keeps one row per value of this field.
     */
    private String msgType;
    private String msgContent;  //JSON字符串
    private boolean isRead;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "MessageInfo{UUID='" + UUID + "', isSingle=" + isSingle + ", msgType='" + msgType
                + "', msgContent='" + msgContent + "', isRead=" + isRead + '}';
    }
}
