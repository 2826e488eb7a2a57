/*
 * Unchecked error type used across the network layer. It holds a string code, a message and an
 * optional name.
 */
package cn.braletor.ott.education.http.exception;

public class ApiException extends RuntimeException {

    private String errorCode;
    private String errorMsg;
    private String errorName;

    public ApiException(String errorCode, String errorMsg) {
        // Passing errorMsg to super keeps getMessage equal to errorMsg. That field has no setter,
        // so the two stay in step, while setErrorCode changes only the code.
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Chains to the two-argument constructor. On that shorter path errorName stays null.
     */
    public ApiException(String errorCode, String errorMsg, String errorName) {
        this(errorCode, errorMsg);
        this.errorName = errorName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    @Override
    public String toString() {
        return "ApiException{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "', errorName='" + errorName + "'}";
    }
}
