/*
 * Supports phone-number login. It requests a verification code, logs in with the phone and code,
 * posts student info, and runs the countdown the view shows before a code can be resent. Each
 * network call passes its result to a matching view method. Failures are tagged with a per-request
 * error name constant before reaching onError. No chain is stored in a field, so nothing in this
 * class cancels them.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginCodePresenter extends BasePresenter<LoginCodeContract.View, LoginCodeContract.Model>
        implements LoginCodeContract.Presenter {
    public LoginCodePresenter(LoginCodeContract.View rootView, LoginCodeContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getVerifyCode(String phoneNumber) {
        mModel.requestVerifyCode(phoneNumber).as(bindLifecycle())
                .subscribe(new Observer<String >() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        // The code string from the model is passed to the view unchanged.
                        mRootView.setVerifyCode(verifyCode);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void getPhoneLogin(String phone, String code) {
        mModel.requestPhoneLogin(phone, code).as(bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        mRootView.setPhoneLogin(loginData);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_LOGIN);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void startReSendRn() {
        // Emits 1 through 60, the first after one second and then one per second, so the view
        // receives 59, 58, and so on down to 0 sixty seconds after the call. Each call starts
        // another independent countdown, since none is kept or disposed here.
        Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mRootView.updateResend(60-aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void postStudentInfo(String info) {
        mModel.postStudentInfo(info).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Only completion is reported; the returned string is not used.
                        mRootView.onPostStudentInfoSuccess();
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.STUDENT_POST_INFO);
                        mRootView.onError(throwable);
                    }
                });
    }
}
