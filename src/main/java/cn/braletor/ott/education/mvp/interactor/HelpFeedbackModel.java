/*
 * Sends two debug-service requests for a device: a status query and a log-report upload. Each
 * carries a BCrypt token built from a fixed prefix plus AppConstant.serverTimeCarousel, along with
 * that time as text. Both follow the same chain of ServerResultFunc unwrapping, HttpResultFunc
 * fallback, io subscription and main-thread delivery.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CodeData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.HelpFeedbackContract;
import cn.braletor.ott.education.utils.BCryptUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HelpFeedbackModel extends BaseModel implements HelpFeedbackContract.Model {
    @Override
    public Observable<DebugStatusData> requestDebugStatus(String deviceCode) {
        // Unlike requestReportDebugLog, the time is read and the token hashed inside flatMap, 100
        // ms after subscription. Both therefore reflect serverTimeCarousel at that moment, and the
        // hashing happens where the timer tick arrives, which is RxJava's computation scheduler by
        // default, not the caller's thread.
        return Observable.timer(100, TimeUnit.MILLISECONDS)
                .flatMap(aLong ->
                        {
                            long t = AppConstant.serverTimeCarousel;
                            String time = t + "";
                            String tokenstr = "dalnotra-tss-websocket-" + time;
                            String token = BCryptUtil.hashpw(tokenstr, BCryptUtil.gensalt());
                            return RemoteDataSource.getInstance().Apiservice()
                                    .tssDebugStatus(token, time, deviceCode);
                        }
                )
                .map(new ServerResultFunc<DebugStatusData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CodeData> requestReportDebugLog(String deviceMac, String deviceCode, String logPath, String startTime, String endTime) {
        // If any put throws, the exception is only printed and the body goes out with the fields
        // added before it. The MAC is sent under the key code, and the start and end times bound
        // the log window.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", deviceMac);
            jsonData.put("deviceCode", deviceCode);
            jsonData.put("logFile", logPath);
            jsonData.put("authStartTime", startTime);
            jsonData.put("authStopTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token and time are fixed when this method is called, not at subscription, so a late
        // subscription still sends the earlier time.
        long t = AppConstant.serverTimeCarousel;
        String time = t + "";
        String tokenstr = "dalnotra-tss-websocket-" + time;
        String token = BCryptUtil.hashpw(tokenstr, BCryptUtil.gensalt());
        // The JSON text becomes the request body with media type application/json, while the token
        // and time travel as separate arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonData.toString());
        return RemoteDataSource.getInstance().Apiservice()
                .tssDebugLogReport(token,time,body)
                .map(new ServerResultFunc<CodeData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
