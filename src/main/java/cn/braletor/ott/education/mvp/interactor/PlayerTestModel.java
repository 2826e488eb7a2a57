/*
 * Talks to the player test service. getTestPath fetches a TssConfigData configuration, and
 * requestDiagnosisReport uploads a JSON report built from a caller-supplied reason and log text.
 * Both requests are signed by sending the serverTimeCarousel time string together with a salted
 * BCrypt hash of that time behind a fixed prefix. Both run on the io scheduler and deliver on the
 * Android main thread, unwrapping with ServerResultFunc and handing errors to HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.TssConfigData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PlayerTestContract;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;


public class PlayerTestModel extends BaseModel implements PlayerTestContract.Model {


    @Override
    public Observable<TssConfigData> getTestPath() {

        // This uses the same scheme as the diagnosis report: the plain time string plus a freshly
        // salted BCrypt hash of "dalnotra-tss-websocket-" and that time.
        String timeStr = AppConstant.serverTimeCarousel + "";
        String oldString = "dalnotra-tss-websocket-" + timeStr;
        String newString = BCryptUtil.hashpw(oldString, BCryptUtil.gensalt());

        // The config is fetched with only the hash and the time string; no other arguments are
        // sent.
        return RemoteDataSource.getInstance().Apiservice()
                .tssConfig(newString, timeStr)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DeviceReportData> requestDiagnosisReport(int reason, String content) {

        // Here type holds the caller's reason code, and logFile holds content verbatim rather than
        // a generated log. A JSON error is only printed, and the body is sent with the keys set so
        // far.
        JSONObject object = new JSONObject();
        try {
            object.put("code", "");
            object.put("deviceCode", AppConstant.deviceCode);
            object.put("type", reason);
            object.put("finfishTime", YkDateUtils.getLongDate(AppConstant.serverTimeCarousel));
            object.put("logFile", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        String timeStr = AppConstant.serverTimeCarousel + "";
        String oldString = "dalnotra-tss-websocket-" + timeStr;
        String newString = BCryptUtil.hashpw(oldString, BCryptUtil.gensalt());

        // Uses the same diagnosisReport endpoint and signing as the network diagnosis upload, so
        // both kinds of report are sent through one call with the same body keys.
        return RemoteDataSource.getInstance().Apiservice().diagnosisReport(newString, timeStr, body)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
