/*
 * MVP contract for network diagnosis. Server, router and DNS checks go through the Presenter with
 * no Model request. Their results come back as string maps or two booleans, and only the final
 * report goes through the Model as an RxJava Observable.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.HashMap;

public interface NetworkDiagnosisContract {
    interface Presenter extends IPresenter {
        void goServer();

        void goRouter();

        void goDnsAnalysis();

        /**
         * Takes the same HashMap<String, String> type that setServer and setDnsAnalysis deliver,
         * plus an int status.
         */
        void goDiagnosisReport(int status, HashMap<String, String> mapServiceInfo, HashMap<String, String> mapDns);
    }

    interface Model extends IModel {
        //获取诊断结果上报信息
        Observable<DeviceReportData> requestDiagnosisReport(int status, HashMap<String, String> mapServiceInfo, HashMap<String, String> mapDns);
    }

    interface View extends IView {
        void setServer(HashMap<String, String> result);

        void setRouter(boolean isConnected, boolean isOnline);

        void setDnsAnalysis(HashMap<String, String> result);

        void onError(ApiException apiException);

        //返回诊断结果上报信息
        void setDiagnosisReport(String data);
    }
}
