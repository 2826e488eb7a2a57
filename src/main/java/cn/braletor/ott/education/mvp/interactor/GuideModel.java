/*
 * Issues the device's startup, account and maintenance requests: hot-fix and upgrade checks, auth
 * and init, box login, version and token reporting, logout, and config lookups. Most arguments are
 * read from AppConstant at call time rather than taken as parameters. Each request goes through
 * the same chain: an API call, ServerResultFunc or BmsServerResultFunc to unwrap the response, an
 * error fallback, io-scheduler subscription and main-thread delivery. requestMulti merges the
 * hot-fix, upgrade and auth-then-init chains into one stream, and each of those uses a tagged
 * MultiHttpResultFunc instead of HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.AppConfigData;
import cn.braletor.ott.education.entity.BoxLoginData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.MultiHttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.BCryptUtil;
import cn.braletor.ott.education.utils.EncryptUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GuideModel extends BaseModel implements GuideContract.Model {
    @Override
    public Observable<HotFixBean> requestDeviceHotFix() {
        // The same hot-fix query, with the same MAC, comboCode and versionName, is also one of the
        // three sources merged in requestMulti.
        return RemoteDataSource.getInstance().Apiservice()
                .deviceHotFix(AppConstant.macAddress, AppConstant.comboCode, AppConstant.versionName)
                .map(new ServerResultFunc<HotFixBean>())
                .onErrorResumeNext(new HttpResultFunc<HotFixBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<InitData> requestAuthInit(String code, String extCode, String extCode1, String serviceGroup, String adBizline) {
        // Observable.timer delays the request by 300 ms after subscription, and flatMap issues
        // deviceInitN only when that tick fires. The AppConstant values are therefore read when
        // the timer fires, not when this method is called. None of the method's own parameters
        // reach the request.
        return Observable.timer(300, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice()
                        .deviceInitN(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation))
                .map(new ServerResultFunc<InitData>())
                .onErrorResumeNext(new HttpResultFunc<InitData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BoxLoginData> requestBoxLogin() {
        // eMac keeps its initial empty value if building or encrypting the JSON throws. The
        // exception is only printed, and boxLogin is still sent.
        String eMac = "";
        try {
            // The payload holds businessLine and the MAC address as externalId. It is built and
            // encrypted right away on the caller's thread when this method runs, not at
            // subscription.
            JSONObject json_data = new JSONObject();
            json_data.put("businessLine", AppConstant.businessLine);
            json_data.put("externalId", AppConstant.macAddress);
            LogUtil.d("verifyAccount", "json=" + json_data.toString());
            String public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDavOI5seKsVu/32hOzFj8yb7dWd0aL" +
                    "6zxGV0FVyJ/JnCXUAvENmibB4o60gHJaGodRxtsRzu32gNBwUKghCWQ3dHArOTOk" +
                    "2QPEu0cAZuxrjpQ+w5ukSmVRVmTlc2IXfOPD11hK2vYiDgUOzwHX49VGK1J0owFF" +
                    "RDslVfPrlQHuCwIDAQAB";
            // EncryptUtil.RASEncrypt receives the JSON text and the fixed public key above. Its
            // output becomes the last boxLogin argument, next to the same MAC and account codes.
            eMac = EncryptUtil.RASEncrypt(json_data.toString(), public_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RemoteDataSource.getInstance().Apiservice()
                .boxLogin(AppConstant.businessLine, AppConstant.macAddress, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode, eMac)
                .map(new ServerResultFunc<BoxLoginData>())
                .onErrorResumeNext(new HttpResultFunc<BoxLoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<String> requestReportVersion() {
        // The reported version joins versionName and recentlyPatchVersion with an underscore, so
        // 2.3.0 and 5 give "2.3.0_5". versionCode is sent as a separate argument.
        return RemoteDataSource.getInstance().Apiservice()
                .deviceVersion(AppConstant.macAddress, AppConstant.comboCode, 3, AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion, AppConstant.versionCode, "")
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpgradeData> requestUpgrade(String code, String combo) {
        // Unlike the upgrade source in requestMulti, which sends the MAC address and comboCode,
        // this call sends the caller's code and combo exactly as given.
        return RemoteDataSource.getInstance().Apiservice()
                .deviceUpgrade(code, combo)
                .map(new ServerResultFunc<UpgradeData>())
                .onErrorResumeNext(new HttpResultFunc<UpgradeData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String code) {
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailPropaganda(AppConstant.comboCode, code)
                .map(new ServerResultFunc<DetailPropagandaData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ExitRecommendData>> requestRecommend(int code) {
        return RemoteDataSource.getInstance().Apiservice()
                .getOtherRecommend(code,AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<List<ExitRecommendData>>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> updataToken() {
        // The stored hqhy_token is sent twice, once unchanged and once after TokenUtil.dealToken.
        // The account codes and three empty-string arguments follow.
        return RemoteDataSource.getInstance().Apiservice()
                .updateMemberInfo(AppConstant.hqhy_token, TokenUtil.dealToken(AppConstant.hqhy_token),AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, "", "", "")
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestLogout() {
        // The MAC address fills both the first and third arguments. The second is the current time
        // in milliseconds converted to a decimal string, taken when this method is called.
        return RemoteDataSource.getInstance().Apiservice()
                .exitLogin(AppConstant.macAddress,System.currentTimeMillis() + "",AppConstant.macAddress, AppConstant.businessLine)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ProtocolData>> requestProtocol() {
        return RemoteDataSource.getInstance().Apiservice()
                .getProtocol(AppConstant.businessLine,1)
                .map(new BmsServerResultFunc<List<ProtocolData>>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestMulti() {
        // mergeArrayDelayError subscribes to all three chains at once and forwards each result as
        // it arrives, in no fixed order and typed only as Object. Subscribers must check the type
        // to tell HotFixBean, UpgradeData and InitData apart. Any error is held until the other
        // sources finish rather than cancelling them, and each chain passes its own GUIDE_REQUEST_
        // tag to MultiHttpResultFunc. In the third chain, deviceInit is issued only after
        // deviceAuth emits, so the two run in order, and only the init response reaches
        // ServerResultFunc.
        return Observable.mergeArrayDelayError(
                //请求 热更新
                RemoteDataSource.getInstance().Apiservice()
                        .deviceHotFix(AppConstant.macAddress, AppConstant.comboCode, AppConstant.versionName)
                        .map(new ServerResultFunc<HotFixBean>())
                        .onErrorResumeNext(new MultiHttpResultFunc<HotFixBean>(AppConstant.GUIDE_REQUEST_HOTFIX))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                //请求 升级
                , RemoteDataSource.getInstance().Apiservice()
                        .deviceUpgrade(AppConstant.macAddress, AppConstant.comboCode)
                        .map(new ServerResultFunc<UpgradeData>())
                        .onErrorResumeNext(new MultiHttpResultFunc<UpgradeData>(AppConstant.GUIDE_REQUEST_UPGRADE))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                //串行请求 鉴权与初始化
                , Observable.timer(0, TimeUnit.MILLISECONDS)
                        .flatMap(aLong ->
                                RemoteDataSource.getInstance().Apiservice()
                                        .deviceAuth(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation)
                                        .flatMap(authData ->
                                                RemoteDataSource.getInstance().Apiservice()
                                                        .deviceInit(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation)
                                        )
                        ).map(new ServerResultFunc<InitData>())
                        .onErrorResumeNext(new MultiHttpResultFunc<InitData>(AppConstant.GUIDE_REQUEST_AUTH))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        );
    }

    @Override
    public Observable<DebugStatusData> requestDebugStatus(String deviceCode) {
        // serverTimeCarousel is read once, and the same decimal string is used both inside the
        // hashed text and as the separate time argument.
        long t = AppConstant.serverTimeCarousel;
        String time = t + "";
        String tokenstr = "dalnotra-tss-websocket-" + time;
        // BCryptUtil hashes a fixed prefix plus the time with a fresh salt from gensalt on every
        // call, so two calls with the same time send different tokens. The hashing runs
        // synchronously on the caller's thread before the request is built.
        String token = BCryptUtil.hashpw(tokenstr, BCryptUtil.gensalt());
        return RemoteDataSource.getInstance().Apiservice()
                .tssDebugStatus(token, time, deviceCode)
                .map(new ServerResultFunc<DebugStatusData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<AppConfigData> requestAppConfig() {
        return RemoteDataSource.getInstance().Apiservice()
                .getAppConfig(AppConstant.comboCode)
                .map(new ServerResultFunc<AppConfigData>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
