/*
 * Builds two diagnostic reports from the global values in AppConstant and posts each as JSON. The
 * error report carries the current error codes plus a readable text block from getMsg. The device
 * report carries account, version, memory and network details. Both requests are signed with a
 * BCrypt hash of a fixed prefix plus the current server time, and that time string is also sent as
 * its own argument. Each result goes through ServerResultFunc, errors go to HttpResultFunc, and
 * the work runs on the io scheduler with results delivered on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import android.os.Build;
import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ProblemFeedbackContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.CurrentActivityUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ProblemFeedbackModel extends BaseModel implements ProblemFeedbackContract.Model {

    @Override
    public Observable<DeviceReportData> requestLogfileReport() {
        // A failing put is only printed. The JSON built up to that point is still sent, so a
        // failure part way through leaves the later keys out of the report.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", AppConstant.requestId);
            // The code key is always an empty string in this report; the device code is sent under
            // deviceCode instead.
            jsonObject.put("code", "");
            jsonObject.put("deviceCode", AppConstant.deviceCode);
            jsonObject.put("errModule", CurrentActivityUtil.getActivity(AppConstant.epgErrCode));//应用报错的页面路径
            jsonObject.put("serverErrCode", AppConstant.serverErrCode);
            jsonObject.put("apiErrCode", AppConstant.apiErrCode);
            jsonObject.put("epgErrCode", AppConstant.epgErrCode);
            jsonObject.put("epgErrFullCode", AppConstant.epgErrFullCode);
            jsonObject.put("epgPrompt", AppConstant.epgPrompt);
            jsonObject.put("playerErrCode", AppConstant.playerErrCode);
            jsonObject.put("errTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
            jsonObject.put("msg", getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
            // The body is built when the method is called, so its error values are the ones
            // current at that moment, not at subscription time.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The request waits 100 ms after subscription, and if the subscription is disposed
            // first, no request is made. The timer emits on the RxJava computation scheduler, so
            // the flatMap body, including the BCrypt hashing, runs there rather than on io.
            return Observable.timer(100, TimeUnit.MILLISECONDS)
                    .flatMap(aLong -> {
                        // The time is read after the delay, so it can differ from the errTime
                        // already in the body if serverTimeCarousel changes in between.
                        String currentTime = AppConstant.serverTimeCarousel + "";
                        // gensalt makes a new random salt on each call, so the signature differs
                        // from request to request even for the same time value.
                        String str = BCryptUtil.hashpw("REPORT_SIGN_SECRET-" + currentTime, BCryptUtil.gensalt());
                        return RemoteDataSource.getInstance().Apiservice().errorCodeReport(str, currentTime, body);
                    })
                    .map(new ServerResultFunc<>())
                    .onErrorResumeNext(new HttpResultFunc<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<DeviceReportData> requestDeviceReport() {
        // The product serial is the part of channelApp after the first dash. Split with limit 2
        // turns "ab-cd-ef" into ["ab", "cd-ef"], giving "cd-ef"; with no dash, productSn stays
        // empty.
        String productSn = "";
        String[] channelInfo = AppConstant.channelApp.split("-",2);
        if (channelInfo.length > 1){
            productSn = channelInfo[1];
        }
        String network;
        // netType 0 is reported as disconnected, 1 and 2 as wired, and any other value as wifi.
        if (AppConstant.netType == 0) {
            network = "网络断开";
        } else if (2 == AppConstant.netType || 1 == AppConstant.netType) {
            network = "有线";
        } else {
            network = "wifi";
        }
        String dnsCombine = "";
        // Two non-empty servers are joined as "a,b" and a single set server is used alone. If both
        // are empty, the second (empty) value is taken.
        if (!TextUtils.isEmpty(AppConstant.dns1) && !TextUtils.isEmpty(AppConstant.dns2))
            dnsCombine = AppConstant.dns1 + "," + AppConstant.dns2;
        else if (TextUtils.isEmpty(AppConstant.dns1)) {
            dnsCombine = AppConstant.dns2;
        } else if (TextUtils.isEmpty(AppConstant.dns2))
            dnsCombine = AppConstant.dns1;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", AppConstant.deviceCode);
            jsonObject.put("userCode", AppConstant.userCode);
            jsonObject.put("memberCode", AppConstant.memberCode);
            jsonObject.put("externalUserCode", AppConstant.externalUserCode);
            jsonObject.put("tenantKey", AppConstant.SAAS_TENAT);
            jsonObject.put("businessLine", AppConstant.businessLine);
            jsonObject.put("comboCode", AppConstant.comboCode);
            jsonObject.put("serviceGroupCode", AppConstant.serviceGroupCode);
            jsonObject.put("agentCode", AppConstant.agentCode);
            // With versionName 2.1.0, patch version 3 and productSn X9, this gives "2.1.0_3_X9".
            // An empty productSn leaves a trailing underscore.
            jsonObject.put("softVersion", AppConstant.versionName +"_"+AppConstant.recentlyPatchVersion+ "_"+productSn);
            jsonObject.put("deviceVersion", Build.VERSION.RELEASE);  //操作系统版本
            jsonObject.put("deviceModel", Build.MODEL);  //型号
            jsonObject.put("deviceId",AppConstant.deviceId);  //设备ID
            jsonObject.put("totalMem", AppConstant.totalMemory);  //totalMemory
            jsonObject.put("freeMem", AppConstant.availableMemory);  //availableMemory
            jsonObject.put("network",network);  //有线 wifi 网络断开
            jsonObject.put("intranetIP",AppConstant.phoneIP);  //phoneIP
            jsonObject.put("publicIP",AppConstant.outerNetIP);  //outerNetIP
            jsonObject.put("dns",dnsCombine);  // dns1 dns2 combine by ,
            jsonObject.put("wiredMac",AppConstant.macAddress);  //macAddress
            jsonObject.put("wirelessMac",AppConstant.wirelessMac);
            jsonObject.put("netTime",YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Unlike the error report, the signature here is computed at call time on the calling
        // thread, before anything subscribes.
        String currentTime = AppConstant.serverTimeCarousel + "";
        String str = BCryptUtil.hashpw("REPORT_SIGN_SECRET-" + currentTime, BCryptUtil.gensalt());
        return RemoteDataSource.getInstance().Apiservice().deviceReport(str, currentTime, body)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Builds the multi-line text for the msg field, one label-value pair per line. It covers DNS,
     * both IPs, network type, device identity, the request token and the last request URL. Unset
     * fields are concatenated as they are, so a null shows as the text null. Here netType 0 is
     * labelled "not set", whereas the device report calls it disconnected.
     */
    public String getMsg() {
        String network = "";
        if (AppConstant.netType == 0) {
            network = "未设置";
        } else if (2 == AppConstant.netType || 1 == AppConstant.netType) {
            network = "有线";
        } else {
            network = "wifi";
        }
        StringBuffer stringBuffer = new StringBuffer()
                .append("DNS地址：" + AppConstant.dns1 + "," + AppConstant.dns2 + "\n")
                .append("内网IP：" + AppConstant.phoneIP + "\n")
                .append("外网IP：" + AppConstant.outerNetIP + "\n")
                .append("当前使用网络：" + network + "\n")
                .append("设备code：" + AppConstant.deviceCode + "\n")
                .append("设备ID：" + AppConstant.deviceId + "\n")
                .append("请求接口相关信息：\n")
                .append("Authorization：" + AppConstant.hqhy_token + "\n")
                .append("businessLine：" + AppConstant.businessLine + "\n")
                .append("tenant：" + AppConstant.SAAS_TENAT + "\n")
                .append("memberCode：" + AppConstant.memberCode + "\n")
                .append("接口地址：" + AppConstant.lastRequestUrl + "\n");
        return stringBuffer.toString();
    }
}
