/*
 * Runs real Retrofit calls from RemoteDataSource and maps them through the result functions the
 * models use. Server answers become data or an ApiException carrying a code, a message and
 * optionally a name. The failure() helper applies HttpResultFunc and catches the error in the
 * app's Observer, so it sees the same ApiException a screen would. The second test runs a local
 * HttpServer in place of the CRM base. It records the path and headers of each request and lets
 * the test switch the status code.
 */
package cn.braletor.ott.education.http;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.MultiHttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.http.manager.Observer;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The HTTP rules every model rests on, on real Retrofit calls through RemoteDataSource. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * One service per test instance, taken from the RemoteDataSource singleton.
     */
    private final RetrofitService api = RemoteDataSource.getInstance().Apiservice();

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void successServerErrorAndTransportErrorBecomeDataOrTheApiExceptionScreensRead() {
        // On success, BmsServerResultFunc unwraps the server's answer into the data list.
        List<ProtocolData> protocols = api.getProtocol(AppConstant.businessLine, 1).map(new BmsServerResultFunc<>()).blockingFirst();
        assertEquals("用户协议", protocols.get(0).getName());

        // A wrong password comes back as a server refusal; ServerResultFunc turns it into an
        // ApiException carrying the server's code and message.
        ApiException refused = failure(api.verifyAccount("demo", AppConstant.businessLine, "", "wrong").map(new ServerResultFunc<>()));
        assertEquals("E0001004", refused.getErrorCode());
        assertEquals("账号或密码错误", refused.getErrorMsg());

        AppConstant.OMS_BASE_URL = "http://127.0.0.1:1/";
        // A refused connection becomes error code "1002".
        assertEquals("1002", failure(api.getAppConfig(AppConstant.comboCode).map(new ServerResultFunc<>())).getErrorCode());
        // MultiHttpResultFunc runs before failure() adds HttpResultFunc. The name it attaches
        // survives, while the code stays "1002".
        ApiException tagged = failure(api.getAppConfig(AppConstant.comboCode).map(new ServerResultFunc<>())
                .onErrorResumeNext(new MultiHttpResultFunc<>(AppConstant.GUIDE_REQUEST_UPGRADE)));
        assertEquals("1002", tagged.getErrorCode());
        assertEquals(AppConstant.GUIDE_REQUEST_UPGRADE, tagged.getErrorName());
    }

    @Test
    public void theInterceptorRoutesByUrlNameAndKeepsTheHeaders() throws Exception {
        List<String> paths = new ArrayList<>();
        Headers[] headers = new Headers[1];
        // The status sits in an array so the test can change it between requests that the server
        // handler answers.
        int[] status = {200};
        // Port 0 lets the system pick a free port, which is read back on the next lines.
        HttpServer crm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        crm.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            headers[0] = ex.getRequestHeaders();
            byte[] body = "{\"retCode\":\"00000000\",\"data\":[{\"name\":\"crm\"}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status[0], body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        crm.start();
        // The base carries the path "/other/", yet the request arrives at
        // "/crm_api/protocal/getProtocal". So the path of the base is not kept in the request.
        AppConstant.CRM_BASE_URL = "http://127.0.0.1:" + crm.getAddress().getPort() + "/other/";
        AppConstant.hqhy_token = "token-1";
        try {
            assertEquals("crm", api.getProtocol("0", 1).map(new BmsServerResultFunc<>()).blockingFirst().get(0).getName());
            assertEquals("/crm_api/protocal/getProtocal", paths.get(0));
            assertEquals("token-1", headers[0].getFirst("Authorization"));
            assertEquals(AppConstant.SAAS_TENAT, headers[0].getFirst("tenant"));
            assertEquals(AppConstant.businessLine, headers[0].getFirst("businessLine"));
            // The url_name header used to pick the base must not be sent on to the server.
            assertNull(headers[0].getFirst("url_name"));

            // This call goes to another base, so the CRM server still has only the one recorded
            // path.
            api.getAppConfig(AppConstant.comboCode).map(new ServerResultFunc<>()).blockingFirst();
            assertEquals(1, paths.size());

            status[0] = 503;
            // An HTTP 503 answer becomes an ApiException with code "503".
            assertEquals("503", failure(api.getProtocol("0", 1).map(new BmsServerResultFunc<>())).getErrorCode());
        } finally {
            crm.stop(0);
        }
    }

    /** The error as a screen's Observer receives it after the models' onErrorResumeNext(HttpResultFunc). */
    private static <T> ApiException failure(Observable<T> call) {
        // The array is read right after subscribe returns, so the error is only there if it
        // arrives on the calling thread. A success leaves it null.
        ApiException[] out = new ApiException[1];
        call.onErrorResumeNext(new HttpResultFunc<>()).subscribe(new Observer<T>() {
            @Override
            public void onSuccess(T o) {
            }

            @Override
            public void onFail(ApiException e) {
                out[0] = e;
            }
        });
        return out[0];
    }
}
