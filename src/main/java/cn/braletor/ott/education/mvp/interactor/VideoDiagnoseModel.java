/*
 * Sends a device diagnosis report. It builds a JSON body from the report type, log URL and device
 * data, signs the request with a BCrypt token derived from the server time, and posts it. The
 * unwrapped DeviceReportData is delivered on the Android main thread after work on the io
 * scheduler.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.VideoDiagnoseContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class VideoDiagnoseModel extends BaseModel implements VideoDiagnoseContract.Model {

    @Override
    public Observable<DeviceReportData> requestDiagnosisReport(int type, String logUrl) {
        JSONObject jsonObject = new JSONObject();
        // A failure in any put is only printed, so the body is still sent with whatever fields
        // were added before it.
        try {
            jsonObject.put("code","");
            jsonObject.put("deviceCode", AppConstant.deviceCode);
            jsonObject.put("type",type);
            // The finish time and the token's timestamp both come from
            // AppConstant.serverTimeCarousel but are read separately.
            jsonObject.put("finfishTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
            jsonObject.put("logFile",logUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The same string is hashed into the token and also sent beside it; gensalt gives a fresh
        // salt on every call, so two tokens differ even for an identical timestamp.
        String timeStr = AppConstant.serverTimeCarousel+"";
        // 以时间戳加共享密钥生成BCrypt校验令牌
        String token = BCryptUtil.hashpw("REPLACE_WITH_TOKEN_SECRET-"+timeStr, BCryptUtil.gensalt());
        return RemoteDataSource.getInstance().Apiservice().diagnosisReport(token,timeStr,body)
                .map(new ServerResultFunc<DeviceReportData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
