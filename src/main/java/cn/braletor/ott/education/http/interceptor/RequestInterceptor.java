/*
 * Runs on each OkHttp request. It adds the Authorization, tenant and businessLine headers from
 * AppConstant and routes the call to a backend host. A request with a url_name header has that
 * header removed, and when the value names a known service its scheme, host and port are replaced
 * by that service's base URL. When a non-empty url_code header is also present, the final URL is
 * saved to AppConstant.lastRequestUrl. Requests without url_name go out unchanged, without the
 * added headers.
 */
package cn.braletor.ott.education.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    private String TAG = RequestInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // header() replaces any existing value of the same name rather than adding a second one.
        Request.Builder builder = oldRequest.newBuilder()
                .header("Authorization", AppConstant.hqhy_token)
                .header("tenant", AppConstant.SAAS_TENAT)
                .header("businessLine", AppConstant.businessLine);
        // Only the first value of url_name and of url_code is used.
        List<String> headers = oldRequest.headers("url_name");

        List<String> headers2 = oldRequest.headers("url_code");
        String headerValue2 = "";
        if (headers2 != null && headers2.size() > 0) {
            headerValue2 = headers2.get(0);
        }
        if (headers != null && headers.size() > 0) {
            builder.removeHeader("url_name");
            String headerValue = headers.get(0);
            HttpUrl baseUrl = null;
            // "dmt" maps to the same VOD base URL as "vod"; any value not listed leaves baseUrl
            // null.
            if ("oms".equals(headerValue))
                baseUrl = HttpUrl.parse(AppConstant.OMS_BASE_URL);
            else if ("bms".equals(headerValue))
                baseUrl = HttpUrl.parse(AppConstant.BMS_BASE_URL);
            else if ("ums".equals(headerValue))
                baseUrl = HttpUrl.parse(AppConstant.UMS_BASE_URL);
            else if ("crm".equals(headerValue))
                baseUrl = HttpUrl.parse(AppConstant.CRM_BASE_URL);
            else if ("vod".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.VOD_BASE_URL);
            } else if ("report".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.REPORT_BASE_URL);
            } else if ("ccms".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.CARD_BASE_URL);
            } else if ("ding".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.DING_BASE_URL);
            } else if ("wms".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.WMS_BASE_URL);
            } else if ("dmt".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.VOD_BASE_URL);
            } else if ("test".equals(headerValue)) {
                baseUrl = HttpUrl.parse(AppConstant.TEST_BASE_URL);
            } else if("tss".equals(headerValue)){
                baseUrl = HttpUrl.parse(AppConstant.TSS_BASE_URL);
            }
            if (baseUrl != null && !"".equals(baseUrl)) {
                // Only scheme, host and port come from the base URL, while the request's own path
                // and query stay, e.g. /api/list sent with url_name "oms" keeps /api/list on the
                // OMS host.
                HttpUrl url = oldRequest.url().newBuilder()
                        .scheme(baseUrl.scheme())
                        .host(baseUrl.host())
                        .port(baseUrl.port())
                        .build();
                // Only requests that also carry a non-empty url_code update lastRequestUrl.
                if (!TextUtils.isEmpty(headerValue2)) {
                    AppConstant.lastRequestUrl = url.toString();
                }
                Log.e(TAG, "最终 : " + url.toString());
                // The builder came from oldRequest, so it carries the three added headers and no
                // longer has url_name.
                return chain.proceed(builder.url(url).build());
            } else {
                // For an unknown url_name value, the request is rebuilt from the original with
                // only Authorization appended, so url_name remains and tenant and businessLine are
                // not set.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Authorization", AppConstant.hqhy_token)
                        .build();
                return chain.proceed(newRequest);

            }
        }
        return chain.proceed(oldRequest);
    }
}
