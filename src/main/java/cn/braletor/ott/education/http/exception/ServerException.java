/*
 * Unchecked error thrown when a response's retCode is not the success code. It keeps that code and
 * message so ExceptionEngine can copy them.
 */
package cn.braletor.ott.education.http.exception;

public class ServerException extends RuntimeException {

    private final String code;
    private final String msg;

    public ServerException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
