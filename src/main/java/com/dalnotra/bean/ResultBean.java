/*
 * Gson fills serverTimestamp from the reply; it stays null when the field is absent.
 */
package com.dalnotra.bean;

/** 上报接口的应答，serverTimestamp单位为秒 */
public class ResultBean {

    private Long serverTimestamp;

    public Long getServerTimestamp() {
        return serverTimestamp;
    }
}
