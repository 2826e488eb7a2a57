/*
 * Builds and uploads a network diagnosis report. requestDiagnosisReport packs the device code, the
 * network type, a finish time from serverTimeCarousel and a text log into a JSON body. It signs
 * the request with a salted BCrypt hash derived from the same time value and posts it as an RxJava
 * chain that runs on the io scheduler and emits on the main thread. getLogFile produces the log
 * text from AppConstant's network fields plus two caller-supplied maps: DNS lookups and server
 * connection results.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.NetworkDiagnosisContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 网络诊断model
 */

public class NetworkDiagnosisModel extends BaseModel implements NetworkDiagnosisContract.Model {


    @Override
    public Observable<DeviceReportData> requestDiagnosisReport(int currentNetType, HashMap<String, String> parseHoset,
                                                               HashMap<String, String> svrMap) {
        JSONObject object = new JSONObject();
        try {
            // Any exception from these puts is only printed. The body is still sent, holding
            // whichever keys were added before the failure.
            object.put("code", "");
            object.put("deviceCode", AppConstant.deviceCode);
            object.put("type", currentNetType);
            object.put("finfishTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
            object.put("logFile", getLogFile(parseHoset, svrMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        String timeStr = AppConstant.serverTimeCarousel + "";
        String oldString = "dalnotra-tss-websocket-" + timeStr;
        // The signature is a BCrypt hash of "dalnotra-tss-websocket-" plus the time string. For
        // 123456, "dalnotra-tss-websocket-123456" is hashed and "123456" is sent beside it. gensalt
        // gives a new salt each call, so the hash differs per request.
        String newString = BCryptUtil.hashpw(oldString, BCryptUtil.gensalt());
        // The hash and the raw time string are passed as separate arguments alongside the JSON
        // body. The reply is unwrapped by ServerResultFunc, and errors go to HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice().diagnosisReport(newString, timeStr, body)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取LogFile
     *
     * @return
     */
    public String getLogFile(HashMap<String, String> dnsInfo, HashMap<String, String> connectInfo) {
        String netType = "";
        // Maps AppConstant.netType to a label: 0 gives 未设置, 1 or 2 give 有线, and any other value,
        // such as 3 or -1, gives wifi.
        if (AppConstant.netType == 0) {
            netType = "未设置";
        } else if (2 == AppConstant.netType || 1 == AppConstant.netType) {
            netType = "有线";
        } else {
            netType = "wifi";
        }
        // Header lines come first in a fixed order, each ending with a newline, and the two DNS
        // addresses are joined by a comma.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DNS地址：" + AppConstant.dns1 + "," + AppConstant.dns2 + "\n");
        buffer.append("内网IP：" + AppConstant.phoneIP + "\n");
        buffer.append("外网IP：" + AppConstant.outerNetIP + "\n");
        buffer.append("当前使用网络：" + netType + "\n");
        buffer.append("设备code：" + AppConstant.deviceCode + "\n");
        buffer.append("设备ID：" + AppConstant.deviceId + "\n");
        buffer.append("DNS域名解析：" + "\n");
        // dnsInfo must be non-null because it is iterated without a check. Each entry becomes one
        // key<--->value line in HashMap iteration order, which is not insertion order.
        Iterator<Map.Entry<String, String>> entryIterator = dnsInfo.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> next = entryIterator.next();
            buffer.append(next.getKey() + "<--->" + next.getValue() + "\n");
        }
        // connectInfo is optional: when it is null, the 服务器连接 section, header included, is left
        // out entirely.
        if (null != connectInfo) {
            buffer.append("服务器连接：" + "\n");
            Iterator<Map.Entry<String, String>> entryIteratorSvr = connectInfo.entrySet().iterator();
            while (entryIteratorSvr.hasNext()) {
                Map.Entry<String, String> next = entryIteratorSvr.next();
                // Only the exact string 1 counts as success. Any other value, including 0, an
                // empty string or null, is written as error; for example, an entry with value 0
                // prints key<--->error.
                if ("1".equals(next.getValue())) {
                    buffer.append(next.getKey() + "<--->" + "success" + "\n");
                } else {
                    buffer.append(next.getKey() + "<--->" + "error" + "\n");
                }
            }
        }
        return buffer.toString();
    }


}
