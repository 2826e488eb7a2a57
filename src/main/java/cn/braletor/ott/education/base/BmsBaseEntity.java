/*
 * Same envelope shape as BaseEntity: return code, message and a typed payload, with read-only
 * access.
 */
package cn.braletor.ott.education.base;

public class BmsBaseEntity<T> {

    private String retCode;
    private String retMsg;
    private T data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public T getData() {
        return data;
    }
}
