/*
 * Checks an account and a password with the server for account login and returns the login data on
 * the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginAccountContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginAccountModel extends BaseModel implements LoginAccountContract.Model {

    /**
     * map applies ServerResultFunc to the raw reply, and onErrorResumeNext passes any error to
     * HttpResultFunc, which supplies the stream that replaces it. The request is subscribed on the
     * io scheduler and its results are delivered on the Android main thread.
     */
    @Override
    public Observable<LoginData> verifyAccount(String account, String password) {
        // The endpoint has no account or password field: the account goes as group, the password
        // as sign.
        return RemoteDataSource.getInstance().Apiservice()
                .verifyAccount(account, AppConstant.businessLine, AppConstant.macAddress, password)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
