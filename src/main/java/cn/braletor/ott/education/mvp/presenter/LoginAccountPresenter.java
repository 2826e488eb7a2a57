/*
 * Checks an account and password through the model and passes the resulting LoginData to the view.
 * A failure is tagged with the LOGIN_REQUEST_ACCOUNT error name and sent to the view's onError.
 * The request runs through bindLifecycle() from the base presenter.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginAccountContract;

public class LoginAccountPresenter extends BasePresenter<LoginAccountContract.View, LoginAccountContract.Model>
        implements LoginAccountContract.Presenter {

    public LoginAccountPresenter(LoginAccountContract.View rootView, LoginAccountContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void verifyAccount(String account, String password) {
        // The account and password are not checked here; whatever the caller passes goes straight
        // to the model.
        mModel.verifyAccount(account, password)
                .as(bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        mRootView.setVerifyAccountSuccess(loginData);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.LOGIN_REQUEST_ACCOUNT);
                        mRootView.onError(throwable);
                    }
                });
    }
}
