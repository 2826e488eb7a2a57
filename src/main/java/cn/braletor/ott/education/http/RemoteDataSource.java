/*
 * Builds the app's one Retrofit client and hands out its RetrofitService. getInstance lazily
 * creates the single instance, whose constructor runs initRetrofit to assemble an OkHttpClient
 * with 40-second timeouts, header and host rewriting, body logging, TLS through MyX509TrustManager
 * and host checks through MyHostnameVerifier. MyX509TrustManager passes every certificate check to
 * the platform trust store that systemTrustManager finds. MyHostnameVerifier requires the standard
 * hostname check to pass and also requires the host to appear in one of the configured base URLs.
 */
package cn.braletor.ott.education.http;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.gson.ResponseConverterFactory;
import cn.braletor.ott.education.http.interceptor.RequestInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RemoteDataSource {

    private RetrofitService retrofitService;
    private static RemoteDataSource remoteDataSource;
    private Retrofit retrofit;

    private RemoteDataSource() {
        initRetrofit();
    }

    /**
     * Returns the shared instance, creating it on the first call; the second null check inside the
     * lock keeps two threads that both passed the first check from each building one.
     */
    public static RemoteDataSource getInstance() {
        if (remoteDataSource == null) {
            synchronized (RemoteDataSource.class) {
                if (remoteDataSource == null) {
                    remoteDataSource = new RemoteDataSource();
                }
            }
        }
        return remoteDataSource;
    }

    private void initRetrofit() {
        // the Authorization header value is masked so the token does not end up in the log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("cibn", "message : "
                + (message.startsWith("Authorization:") ? "Authorization: ██" : message)));
        // BODY level logs request and response lines, headers and bodies for every call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // RequestInterceptor is added before the logger, so the logger sees the rewritten URL and
        // the added headers.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(40000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS)
                .writeTimeout(40000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .sslSocketFactory(createSSLSocketFactory(), new MyX509TrustManager())
                .hostnameVerifier(new MyHostnameVerifier())
                .build();
        // OMS is only the default host; RequestInterceptor moves a request to another service's
        // host when it carries a url_name header.
        retrofit = new Retrofit.Builder().baseUrl(AppConstant.OMS_BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build();
        retrofitService = retrofit.create(RetrofitService.class);
    }

    public RetrofitService Apiservice() {
        return retrofitService;
    }

    /**
     * Any exception while setting up the TLS context is swallowed, and null is returned in that
     * case.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; this MyX509TrustManager is
            // a separate instance from the one passed alongside the factory in initRetrofit.
            sc.init(null, new TrustManager[] { new MyX509TrustManager() },
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * Passing a null KeyStore to init loads the platform's default trusted CAs; the first
     * X509TrustManager found is returned. A failed lookup, or no such manager, throws
     * IllegalStateException, which then escapes from the MyX509TrustManager constructor.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    // delegates certificate checks to the platform's default trust store
    public static class MyX509TrustManager implements X509TrustManager {

        /**
         * The field initializer runs at construction, so each instance looks up the system trust
         * manager once.
         */
        private final X509TrustManager defaultTrustManager = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * An inner, non-static class, so it needs an enclosing RemoteDataSource; initRetrofit creates
     * it from inside the instance.
     */
    public class MyHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The platform check runs first; a host it rejects fails without consulting the list
            // below.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                return false;
            }
            return AppConstant.BMS_BASE_URL.contains(hostname)
                    || AppConstant.OMS_BASE_URL.contains(hostname)
                    || AppConstant.UMS_BASE_URL.contains(hostname)
                    || AppConstant.CRM_BASE_URL.contains(hostname)
                    || AppConstant.VOD_BASE_URL.contains(hostname)
                    || AppConstant.TSS_BASE_URL.contains(hostname)
                    || AppConstant.CARD_BASE_URL.contains(hostname)
                    || AppConstant.WMS_BASE_URL.contains(hostname)
                    || AppConstant.PHONE_LOGIN_URL.contains(hostname)
                    || AppConstant.PHONE_SIGN_IN_URL.contains(hostname)
                    || AppConstant.REPORT_BASE_URL.contains(hostname)
                    || AppConstant.DING_BASE_URL.contains(hostname)
                    || AppConstant.H5_ORDER_URL.contains(hostname)
                    || AppConstant.PAY_CALLBACK.contains(hostname)
                    || AppConstant.VOD_OR_EDU_URL.contains(hostname)
                    || AppConstant.CARD_QRCODE_BASE_URL.contains(hostname)
                    || AppConstant.TEST_BASE_URL.contains(hostname);
        }
    }

}
