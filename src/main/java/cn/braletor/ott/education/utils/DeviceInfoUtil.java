/*
 * Collects device and network facts kept in AppConstant and turns them into three outputs: a
 * readable multi-line status text, a JSON device report, and a JSON error report. Both reports are
 * sent through RemoteDataSource with a BCrypt-hashed credential built from the current timestamp,
 * on an IO thread, with results delivered on the main thread. setDevicesData first calls
 * getNewestData to refresh DNS, IP and MAC values. The report methods also write back to shared
 * state: the device report stores a returned device code, and the error report sets requestId.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.http.manager.Observer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DeviceInfoUtil {

    /**
     * Only the IP lookup is assigned here, to AppConstant.phoneIP. The DNS and MAC helpers are
     * called for their own effects, and their return values are not used here.
     */
    public static void getNewestData(Context mContext) {
        NetworkDetectionUtil.getDns(mContext);
        AppConstant.phoneIP = IPUtil.getIpAddress(mContext);
        MacUtil.getInstance().getLocalMacAddress(mContext);
    }

    public static String getDeviceInfo() {
        // A serverTimeCarousel below the fixed threshold is treated as unset and replaced with the
        // device clock, so the time line always shows a value.
        if(AppConstant.serverTimeCarousel<1649402389000L){
            AppConstant.serverTimeCarousel = System.currentTimeMillis();
        }
        String recentlyPatchNum = "";
        // The limit of 2 keeps everything after the first hyphen. For example, "abc-1-2" yields
        // "1-2", and a channel with no hyphen leaves the suffix empty.
        if (AppConstant.channelApp.split("-", 2).length > 1) {
            recentlyPatchNum = AppConstant.channelApp.split("-", 2)[1];
        }
        String networkType = "无线";
        // netType 1 or 2 counts as wired and 0 as not set. Any other value keeps the wireless
        // label.
        if (AppConstant.netType == 2 || AppConstant.netType == 1) {
            networkType = "有线";
        }else if(AppConstant.netType == 0){
            networkType = "未设置";
        }

        String dns = "";
        // With both DNS values present the result is "dns1,dns2". With only one present, that one
        // is used. When dns1 is empty, dns2 is taken even if it is also empty, and the placeholder
        // check below then covers it.
        if (!TextUtils.isEmpty(AppConstant.dns1) && !TextUtils.isEmpty(AppConstant.dns2)) {
            dns = AppConstant.dns1 + "," + AppConstant.dns2;
        } else {
            if (TextUtils.isEmpty(AppConstant.dns1)) {
                dns = AppConstant.dns2;
            } else if (TextUtils.isEmpty(AppConstant.dns2)) {
                dns = AppConstant.dns1;
            }
        }
        if(TextUtils.isEmpty(dns)){
            dns = "正在获取...";
        }
        String internalIp = AppConstant.phoneIP;
        if(TextUtils.isEmpty(internalIp)){
            internalIp = "正在获取...";
        }
        String dublic_ip = AppConstant.outerNetIP;
        if(TextUtils.isEmpty(dublic_ip)){
            dublic_ip = "正在获取...";
        }
        String macAddress = AppConstant.macAddress;
        // This fixed MAC string is shown as still being fetched, the same as an empty IP.
        if("02:00:00:00:00:00".equals(macAddress)){
            macAddress = "正在获取...";
        }
        String wirelessMac = AppConstant.wirelessMac;
        if("02:00:00:00:00:00".equals(wirelessMac)){
            wirelessMac = "正在获取...";
        }
        // Each label starts its own line. The version line joins versionName, recentlyPatchVersion
        // and the channel suffix with underscores, for example "2.0_3_1-2".
        return "软件版本号 :  " + AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion + "_" + recentlyPatchNum +
                "\n" +
                "设备版本号 :  " + Build.VERSION.RELEASE +
                "\n" +
                "设备型号 :  " + Build.MODEL +
                "\n" +
                "设备ID :  " + AppConstant.deviceId +
                "\n" +
                "设备总内存 :  " + AppConstant.totalMemory +
                "\n" +
                "设备可用内存 :  " + AppConstant.availableMemory +
                "\n" +
                "当前使用网络 :  " + networkType +
                "\n" +
                "内网IP :  " + internalIp +
                "\n" +
                "公网IP :  " + dublic_ip +
                "\n" +
                "DNS :  " + dns +
                "\n" +
                "MAC地址(有线) :  " + macAddress +
                "\n" +
                "MAC地址(无线) :  " + wirelessMac+
                "\n" +
                "使用网络提供的时间 :  " + YkDateUtils.getLongDate(AppConstant.serverTimeCarousel);
    }

    /**
     * Must refresh the network values before reading them. On success the server's device code
     * replaces AppConstant.deviceCode and is saved under the key "deviceCode", so later reports
     * and restarts carry it.
     */
    public static void setDevicesData(Context mContext) {
        getNewestData(mContext);
        String recentlyPatchNum = "";
        if (AppConstant.channelApp.split("-", 2).length > 1) {
            recentlyPatchNum = AppConstant.channelApp.split("-", 2)[1];
        }
        // The labels differ from getDeviceInfo here: the default is "wifi" and netType 0 reads as
        // network disconnected.
        String networkType = "wifi";
        if (AppConstant.netType == 2 || AppConstant.netType == 1){
            networkType = "有线";
        }else if(AppConstant.netType == 0){
            networkType = "网络断开";
        }
        String dns = "";

        if (!TextUtils.isEmpty(AppConstant.dns1) && !TextUtils.isEmpty(AppConstant.dns2)) {
            dns = AppConstant.dns1 + "," + AppConstant.dns2;
        } else {
            if (TextUtils.isEmpty(AppConstant.dns1)) {
                dns = AppConstant.dns2;
            } else if (TextUtils.isEmpty(AppConstant.dns2)) {
                dns = AppConstant.dns1;
            }
        }

        JSONObject params = new JSONObject();

        // If any put fails, the exception is printed and the request is still sent with whatever
        // fields were already added.
        try {
            params.put("code", AppConstant.deviceCode);  //设备码
            params.put("userCode", AppConstant.userCode);
            params.put("memberCode", AppConstant.memberCode);  //会员码
            params.put("externalUserCode", AppConstant.externalUserCode);
            params.put("tenantKey", AppConstant.SAAS_TENAT);  //当前租户唯一标识
            params.put("businessLine", AppConstant.businessLine);  //当前端的唯一标识
            params.put("comboCode", AppConstant.comboCode);  //套餐码
            params.put("serviceGroupCode", AppConstant.serviceGroupCode); //当前设备关联的产品包码
            params.put("agentCode", AppConstant.agentCode);  //设备所属经销商码
            params.put("softVersion", AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion + "_" + recentlyPatchNum);  //软件版本号
            params.put("deviceVersion", Build.VERSION.RELEASE);  //设备版本号
            params.put("deviceModel", Build.MODEL); //设备型号
            params.put("deviceId", AppConstant.deviceId);  //设备ID
            params.put("totalMem", AppConstant.totalMemory);  //设备总内存
            params.put("freeMem", AppConstant.availableMemory);  //设备可用内存
            params.put("network", networkType);  //设备使用有线或者无线
            params.put("intranetIP", AppConstant.phoneIP);  //内网IP
            params.put("publicIP", AppConstant.outerNetIP);  //外网IP
            params.put("dns", dns);  //设备DNS
            params.put("wiredMac", AppConstant.macAddress);  //有线mac地址
            params.put("wirelessMac", AppConstant.wirelessMac);  //无线mac地址
            // The fallback runs before netTime is written. Its result also feeds timeString below,
            // so the body time and the credential timestamp come from the same value.
            if(AppConstant.serverTimeCarousel<1649402389000L){
                AppConstant.serverTimeCarousel = System.currentTimeMillis();
            }
            params.put("netTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));  //网络时间
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeString = ""+AppConstant.serverTimeCarousel;

        // A fresh salt is generated on every call, so the hash differs even for the same
        // timestamp. The same timeString is passed to deviceReport next to the hash.
        String passWordCiphertext = BCryptUtil.hashpw("SAAS_PASSWORD_PLACEHOLDER-"+timeString, BCryptUtil.gensalt()); //需要加密带过去的

        RequestBody requestBody = RequestBody.
                create(MediaType.parse("application/json"), params.toString());
        // The response goes through ServerResultFunc, and errors are routed through
        // HttpResultFunc. The network call runs on Schedulers.io, and the callbacks run on the
        // Android main thread.
        RemoteDataSource.getInstance().Apiservice()
                .deviceReport(passWordCiphertext,timeString,requestBody)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceReportData>(){

                    @Override
                    public void onSuccess(DeviceReportData deviceReportData) {
                        // A null result leaves the current device code and the stored preference
                        // unchanged.
                        if(deviceReportData!=null){
                            AppConstant.deviceCode = deviceReportData.getCode();
                            YkSPUtil.put(mContext,"deviceCode",AppConstant.deviceCode);
                        }
                    }

                    @Override
                    public void onFail(ApiException error) {
                    }
                });
    }

    public static void errorDialogReport(){
        // requestId is computed before the time fallback below, so it can embed an unset
        // timestamp. With Base64.DEFAULT the encoded text ends with a line break.
        AppConstant.requestId= Base64.encodeToString(("hqhy"+AppConstant.serverTimeCarousel).getBytes(), Base64.DEFAULT);

        JSONObject params = new JSONObject();
        try {
            params.put("requestId", AppConstant.requestId);  //请求ID
            params.put("code", "");
            params.put("deviceCode", AppConstant.deviceCode);  //设备码
            // The module name comes from epgErrCode through CurrentActivityUtil. For example,
            // "7001" gives 详情页, and an unknown code gives an empty string.
            params.put("errModule", CurrentActivityUtil.getActivity(AppConstant.epgErrCode));  //错误模块
            params.put("serverErrCode", AppConstant.serverErrCode);  //服务器错误码
            params.put("apiErrCode", AppConstant.apiErrCode);    //接口错误码
            params.put("epgErrCode", AppConstant.epgErrCode);  //前端定义错误码
            params.put("epgErrFullCode", AppConstant.epgErrFullCode);  //前端定义错误码
            params.put("epgPrompt", AppConstant.epgPrompt);  //前端提示信息
            params.put("playerErrCode", AppConstant.playerErrCode);  //播放器错误代码
            // As in the device report, an unset timestamp is replaced with the device clock before
            // errTime is formatted.
            if(AppConstant.serverTimeCarousel<1649402389000L){
                AppConstant.serverTimeCarousel = System.currentTimeMillis();
            }
            params.put("errTime",YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));  //错误时间
            params.put("msg",getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is built once, before the delay, so its fields reflect the state at call time
        // and not after the timer fires.
        final RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), params.toString());

        // 延迟 100ms 后再计算时间戳和凭证并上报
        Observable.timer(100, TimeUnit.MILLISECONDS).flatMap(aLong -> {
            // The timestamp is read again after the delay instead of reusing the one in the body.
            // This way the credential reflects any change to serverTimeCarousel during those 100
            // ms.
            final String nowTime = ""+AppConstant.serverTimeCarousel;
            final String passWordCiphertext = BCryptUtil.hashpw("SAAS_PASSWORD_PLACEHOLDER-"+nowTime, BCryptUtil.gensalt());
            // flatMap switches the timer's single tick into the report request. The map and error
            // steps below therefore apply to the request result.
            return RemoteDataSource.getInstance().Apiservice().errorCodeReport(passWordCiphertext, nowTime, requestBody);
        }).map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceReportData>(){

                    @Override
                    public void onSuccess(DeviceReportData deviceReportData) {
                    }

                    @Override
                    public void onFail(ApiException error) {
                    }

                });

    }

    public static String getMsg(){
        StringBuffer msg = new StringBuffer();
        String networkType = "wifi";
        // The labels match getDeviceInfo for 0 ("未设置"), but the default is "wifi" as in
        // setDevicesData.
        if (AppConstant.netType == 2 || AppConstant.netType == 1){
            networkType = "有线";
        }else if(AppConstant.netType == 0){
            networkType = "未设置";
        }
        msg.append("DNS地址："+AppConstant.dns1+","+AppConstant.dns2+"\n")
                .append("内网IP："+AppConstant.phoneIP+"\n")
                .append("外网IP："+AppConstant.outerNetIP+"\n")
                .append("当前使用网络："+networkType+"\n")
                .append("设备code："+AppConstant.deviceCode+"\n")
                .append("设备ID："+AppConstant.deviceId+"\n")
                .append("请求接口相关信息：\n")
                .append("Authorization："+AppConstant.hqhy_token+"\n")
                .append("businessLine："+AppConstant.businessLine+"\n")
                .append("tenant："+AppConstant.SAAS_TENAT+"\n")
                .append("memberCode："+AppConstant.memberCode+"\n")
                .append("接口地址："+AppConstant.lastRequestUrl+"\n");

            // The content ends with a trailing newline after the last request URL line.
            return msg.toString();
    }
}
