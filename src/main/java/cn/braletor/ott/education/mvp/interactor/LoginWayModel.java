/*
 * Runs scan-code login in two steps that share the registeTime field. requestLoginUrl stamps a new
 * time and asks for the login URL. requestLoginState then asks about the request that has that
 * time. requestLoginUrl has to run first: until it does, registeTime is empty and the state query
 * sends an empty string. Because the field is per instance, both calls must use the same model
 * object.
 */
package cn.braletor.ott.education.mvp.interactor;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginWayModel extends BaseModel implements LoginWayContract.Model {
    // The state query carries the same registeTime as the URL it belongs to.
    private String registeTime = "";

    @Override
    public Observable<String> requestLoginUrl() {
        // Each new URL request replaces the time, so later state queries ask only about the newest
        // URL.
        registeTime = System.currentTimeMillis() + "";
        return RemoteDataSource.getInstance().Apiservice()
                .getLoginUrl(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        AppConstant.macAddress, 1, registeTime, AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginData> requestLoginState() {
        return RemoteDataSource.getInstance().Apiservice()
                .getSanFangLoginState(AppConstant.macAddress, registeTime, AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .map(loginData -> {
                    // A reply without a token is "not logged in yet"; as an error it lets the poll go on.
                    if (TextUtils.isEmpty(loginData.getToken())) {
                        // The thrown ServerException passes through onErrorResumeNext below like
                        // any other failure and carries DEAL_DATA_ERROR and the waiting text.
                        throw new ServerException(AppConstant.DEAL_DATA_ERROR, "等待扫码登录");
                    }
                    // Only a reply with a non-empty token reaches the subscriber as a success.
                    return loginData;
                })
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
