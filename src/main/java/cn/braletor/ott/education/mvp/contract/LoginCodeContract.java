/*
 * Contract for code-based login with three requests: verify code, phone login and student info.
 * Each has a void Presenter method, a Model method that returns an Observable, and a View
 * callback, and any failure arrives at onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 手机验证码登录
 */
public interface LoginCodeContract {

    interface Presenter extends IPresenter {
        void getVerifyCode(String phone);

        void getPhoneLogin(String phone, String code);

        /**
         * Has no Model counterpart, unlike the other Presenter methods. The View's updateResend
         * takes a long value.
         */
        void startReSendRn();

        void postStudentInfo(String info);
    }

    interface Model extends IModel {
        Observable<String> requestVerifyCode(String phone);

        Observable<LoginData> requestPhoneLogin(String phone, String code);

        Observable<String> postStudentInfo(String info);
    }

    interface View extends IView {
        void setVerifyCode(String verifyCode);

        void setPhoneLogin(LoginData loginData);

        void updateResend(long second);

        /**
         * Takes no argument, unlike setVerifyCode, which receives the String that the Model emits.
         */
        void onPostStudentInfoSuccess();

        void onError(ApiException e);
    }
}
