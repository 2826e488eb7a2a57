/*
 * Holds one report: the top-level fields say who and where it comes from, and a list of event
 * nodes follows. A node made by newNode is not in the list until the caller adds it through
 * getNodes(). Fields are filled only through setters, and boxed types leave unset values null,
 * which Gson leaves out of the JSON by default.
 */
package com.dalnotra.bean;

import java.util.ArrayList;
import java.util.List;

/** 上报消息，由Gson序列化；时间和时长单位为秒 */
public class ReportMsg {

    private String screenId;
    private String userCode;
    private String mac;
    private String ip;
    private String externalUser;
    private String sgCode;
    private String scCode;
    private String agCode;
    private String version;
    private String activeSession;
    /**
     * Long rather than long, so an unset time is omitted instead of being sent as 0.
     */
    private Long timestamp;
    private Long onTime;
    private Long actLen;
    /**
     * Starts empty, so getNodes never returns null and a message without nodes serializes as an
     * empty array.
     */
    private List<ReportNode> nodes = new ArrayList<>();

    /**
     * Only builds the node; add it to getNodes() to include it.
     */
    public ReportNode newNode(String type) {
        return new ReportNode(type);
    }

    /**
     * The list itself, not a copy; changes to it change the message.
     */
    public List<ReportNode> getNodes() {
        return nodes;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setExternalUser(String externalUser) {
        this.externalUser = externalUser;
    }

    public void setSgCode(String sgCode) {
        this.sgCode = sgCode;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode;
    }

    public void setAgCode(String agCode) {
        this.agCode = agCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setActiveSession(String activeSession) {
        this.activeSession = activeSession;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOnTime(Long onTime) {
        this.onTime = onTime;
    }

    public void setActLen(Long actLen) {
        this.actLen = actLen;
    }

    /**
     * Static nested, so Gson can build and write it without an outer instance.
     */
    public static class ReportNode {

        /**
         * Set only by the constructor; there is no setter, so a node keeps its type.
         */
        private String type;
        private String clickType;
        private String programCode;
        private String seriesCode;
        private String orderCode;
        private String vodSession;
        private String assetCode;
        private String recommendAction;
        /**
         * Boxed so it is left out when unset; the int setters mean it can't be set back to null.
         */
        private Integer recommendRow;
        private Integer recommendCol;
        private String actName;
        private String actItem;
        private String actAssert;
        private String requestURI;
        private String errDesc;
        /**
         * Each Long here stays null, and out of the JSON, until its setter is called.
         */
        private Long total;
        private Long playStartTime;
        private Long miniScreenPlayLen;
        private Long playLen;
        private Long pauseLen;
        private Long processBar;

        public ReportNode(String type) {
            this.type = type;
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
        }

        public void setProgramCode(String programCode) {
            this.programCode = programCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setVodSession(String vodSession) {
            this.vodSession = vodSession;
        }

        public void setAssetCode(String assetCode) {
            this.assetCode = assetCode;
        }

        public void setRecommendAction(String recommendAction) {
            this.recommendAction = recommendAction;
        }

        public void setRecommendRow(int recommendRow) {
            this.recommendRow = recommendRow;
        }

        public void setRecommendCol(int recommendCol) {
            this.recommendCol = recommendCol;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public void setActItem(String actItem) {
            this.actItem = actItem;
        }

        public void setActAssert(String actAssert) {
            this.actAssert = actAssert;
        }

        public void setRequestURI(String requestURI) {
            this.requestURI = requestURI;
        }

        public void setErrDesc(String errDesc) {
            this.errDesc = errDesc;
        }

        public void setTotal(Long total) {
            this.total = total;
        }

        public void setPlayStartTime(Long playStartTime) {
            this.playStartTime = playStartTime;
        }

        public void setMiniScreenPlayLen(Long miniScreenPlayLen) {
            this.miniScreenPlayLen = miniScreenPlayLen;
        }

        public void setPlayLen(Long playLen) {
            this.playLen = playLen;
        }

        public void setPauseLen(Long pauseLen) {
            this.pauseLen = pauseLen;
        }

        public void setProcessBar(Long processBar) {
            this.processBar = processBar;
        }
    }
}
