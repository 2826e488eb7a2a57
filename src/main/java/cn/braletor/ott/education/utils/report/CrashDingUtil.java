/*
 * Sends a text notice about a crash or a start through the dingDing endpoint of RemoteDataSource.
 * The body has the form {"msgtype":"text","text":{"content":...}}, and the content is a tagged
 * summary of device and app fields from AppConstant.
 */
package cn.braletor.ott.education.utils.report;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.utils.YkDateUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 崩溃和启动通知，经 oms 的钉钉转发接口发送 */
public class CrashDingUtil {

    private static final CrashDingUtil INSTANCE = new CrashDingUtil();

    public static CrashDingUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Any exception while building or sending the notice, including a timeout of the blocking
     * send, is caught and printed. The caller never sees it.
     */
    public void sendDing(Context context, boolean isCrash) {
        try {
            JSONObject text = new JSONObject();
            text.put("content", (isCrash ? "【崩溃】" : "【启动】") + getMessage());
            JSONObject body = new JSONObject();
            body.put("msgtype", "text");
            body.put("text", text);
            Observable<?> observable = RemoteDataSource.getInstance().Apiservice()
                    .dingDing(RequestBody.create(MediaType.parse("application/text;charset=utf-8"), body.toJSONString()));
            if (isCrash) {
                // 进程即将退出，同步发送
                observable.timeout(5, TimeUnit.SECONDS).blockingFirst();
            } else {
                // A start notice is sent on the io scheduler, and errors are only printed.
                observable.subscribeOn(Schedulers.io()).subscribe(o -> {
                }, Throwable::printStackTrace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field sits on its own line. The time uses YkDateUtils.getLongDate, for example
     * "2000-01-01 08:00:00".
     */
    private String getMessage() {
        return "渠道:" + AppConstant.channelApp
                + "\n版本:" + AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion
                + "\nMAC:" + AppConstant.macAddress
                + "\n设备编码:" + AppConstant.deviceCode
                + "\n用户编码:" + AppConstant.userCode
                + "\n型号:" + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + "\n时间:" + YkDateUtils.getLongDate(System.currentTimeMillis());
    }
}
