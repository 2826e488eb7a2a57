/*
 * Maps any Throwable from a network call to an ApiException with a string code and a fixed Chinese
 * message, so callers handle a single error type. The checks run from top to bottom and the first
 * match wins. Anything that matches none of them, null included, falls through to UNKNOWN.
 */
package cn.braletor.ott.education.http.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

public class ExceptionEngine {

    /**
     * Codes for local failures. HTTP failures use the numeric status code as text instead.
     */
    public static final String UNKNOWN = "1000";
    public static final String PARSE_ERROR = "1001";
    public static final String NETWORK_ERROR = "1002";
    public static final String SSL_ERROR = "1003";
    public static final String TIMEOUT_ERROR = "1004";
    public static final String UNKNOWN_HOST = "1006";

    public static ApiException handleException(Throwable e) {
        // An ApiException is returned unchanged, so mapping an error twice keeps its original
        // code.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code; for example, a 404 response yields the code "404".
            return new ApiException(String.valueOf(((HttpException) e).code()), "网络错误");
        } else if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            // Copies the server's own code and message, as thrown by the result functions when
            // retCode is not the success code.
            return new ApiException(se.getCode(), se.getMsg());
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException) {
            return new ApiException(NETWORK_ERROR, "连接失败");
        } else if (e instanceof SSLException) {
            return new ApiException(SSL_ERROR, "证书验证失败");
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof UnknownHostException) {
            return new ApiException(UNKNOWN_HOST, "主机地址未知");
        }
        return new ApiException(UNKNOWN, "未知错误");
    }
}
