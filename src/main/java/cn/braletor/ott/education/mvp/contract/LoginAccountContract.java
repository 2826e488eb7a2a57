/*
 * Contract for account and password login. Presenter and Model share the name and arguments of
 * verifyAccount, but only the Model returns an Observable of LoginData. The View receives either
 * that data or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 账号密码登录
 */
public interface LoginAccountContract {

    interface Presenter extends IPresenter {
        void verifyAccount(String account, String password);
    }

    interface Model extends IModel {
        Observable<LoginData> verifyAccount(String account, String password);
    }

    interface View extends IView {
        void setVerifyAccountSuccess(LoginData loginData);

        void onError(ApiException e);
    }
}
