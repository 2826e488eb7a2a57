/*
 * MVP contract for the launch flow. It covers init and auth, box login, token checks, app config,
 * protocol, upgrade, recommendations, propaganda, debug status, hot fix and version reporting.
 * Presenter calls return void, the Model returns RxJava Observables, and the View gets typed
 * setters plus onError. goAuthAndInit takes no arguments, but requestAuthInit needs five token and
 * identifier strings, so those values must come from state outside the call. Some Model results
 * have no View setter of the same type, such as requestLogout and requestReportVersion.
 */
package cn.braletor.ott.education.mvp.contract;

import android.content.Context;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.AppConfigData;
import cn.braletor.ott.education.entity.BoxLoginData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.List;

public interface GuideContract {

    interface Presenter extends IPresenter {
        /**
         * The matching requestMulti emits plain Object, so the combined result has no compile-time
         * type.
         */
        void getMultiRequest();

        void goAuthAndInit();

        void goRecommend(int value);

        /**
         * This is the only Presenter method that takes a Context. No Model request matches it, and
         * View.getMacSuccess carries no data.
         */
        void goMac(Context context);

        void goDetailPropaganda(String landingId);

        void getProtocol();

        /**
         * The second argument is appSource here, but on Model.requestUpgrade it is named
         * appVersion.
         */
        void upgrade(String appId, String appSource);

        void logout();

        void goBoxLogin();

        void checkToken();

        void getAppConfig();

        void getDebugStatus(String boxToken);

        void goDeviceHotFix();

        void reportVersion();

    }

    interface Model extends IModel {
        Observable<Object> requestMulti();

        Observable<InitData> requestAuthInit(String userToken, String authMac, String boxToken, String boxGuid, String token);

        Observable<DetailPropagandaData> requestDetailPropaganda(String landingId);

        Observable<List<ExitRecommendData>> requestRecommend(int value);

        Observable<List<ProtocolData>> requestProtocol();

        Observable<UpgradeData> requestUpgrade(String appId, String appVersion);

        Observable<String> requestLogout();

        Observable<BoxLoginData> requestBoxLogin();

        /**
         * Emits a String, the same type that View.checkTokenSuccess takes.
         */
        Observable<String> updataToken();

        Observable<AppConfigData> requestAppConfig();

        /**
         * Emits DebugStatusData, but View.setDebugStatus receives only an int playStatus.
         */
        Observable<DebugStatusData> requestDebugStatus(String boxToken);


        /**
         * Emits the HotFixBean that View.setDeviceHotFix takes.
         */
        Observable<HotFixBean> requestDeviceHotFix();

        Observable<String> requestReportVersion();
    }

    interface View extends IView {
        void initSuccess(InitData data);

        void boxLoginSuccess(BoxLoginData token);

        void getMacSuccess();

        void setPropagandaData(DetailPropagandaData data);

        void setProtocol(List<ProtocolData> data);

        void setRecommendSuccess(List<ExitRecommendData> data);

        void onError(ApiException apiException);

        void setUpgradeSuccess(UpgradeData upgradeData);

        void checkTokenSuccess(String msg);

        void setAppConfig(AppConfigData appConfigData);

        void setDebugStatus(int playStatus);

        void setDeviceHotFix(HotFixBean hotFixBean);
    }
}
