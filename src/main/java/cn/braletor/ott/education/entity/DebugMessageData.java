/*
 * Mutable holder of a return-message object that carries one code string; both levels expose
 * setters, so callers can build one by hand.
 */
package cn.braletor.ott.education.entity;

public class DebugMessageData {
    private RetMsgBean retMsg;

    public RetMsgBean getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(RetMsgBean retMsg) {
        this.retMsg = retMsg;
    }

    public static class RetMsgBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
