package cn.braletor.ott.education.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;

import io.reactivex.Observable;

/**
 * 扫码登录
 */
public interface LoginWayContract {

    interface Presenter extends IPresenter {
        void getLoginUrl(Context context);

        void getStudentLoginUrl(Context context);

        void getLoginState(int method);

        void startValidQrTimer();

        void cancleAllDisposable();
    }

    interface Model extends IModel {
        Observable<String> requestLoginUrl();

        /**
         * The presenter stops polling on the first value, so only a completed login may be
         * emitted; "not logged in yet" must arrive as an error.
         */
        Observable<LoginData> requestLoginState();
    }

    interface View extends IView {
        void setQrImg(Bitmap bitmap);

        void setErrorQrView();

        void setLoginState(LoginData loginData);
    }
}
