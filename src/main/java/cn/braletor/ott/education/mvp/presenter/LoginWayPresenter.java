/*
 * Produces the login QR code and polls for the login result. getLoginUrl fetches a URL from the
 * model and getStudentLoginUrl builds one from AppConstant values; both end in getQrImg, which
 * renders the bitmap off the main thread and hands it to the view. startValidQrTimer polls
 * getLoginState, and the first successful state response goes to the view and triggers
 * cancleAllDisposable, which ends the polling. The three Disposable fields let a newer call cancel
 * the older URL request, state request or timer.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.utils.ZXingUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginWayPresenter extends BasePresenter<LoginWayContract.View, LoginWayContract.Model>
        implements LoginWayContract.Presenter {
    private String TAG=LoginWayPresenter.class.getSimpleName();
    private Disposable loginUrlDisposable;
    private Disposable loginStateDisposable;
    private Disposable timerStateDisposable;

    public LoginWayPresenter(LoginWayContract.View rootView, LoginWayContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getLoginUrl(Context context) {
        if(loginUrlDisposable!=null){
            loginUrlDisposable.dispose();
            loginUrlDisposable=null;
        }
        // A failed URL request shows the error QR view instead of an image.
        loginUrlDisposable=mModel.requestLoginUrl()
                .as(bindLifecycle())
                .subscribe(url -> {
                            getQrImg(context,url);
                        }, throwable -> mRootView.setErrorQrView());
    }

    @Override
    public void getStudentLoginUrl(Context context) {
        StringBuilder urlBuilder=new StringBuilder();
        // Builds PHONE_LOGIN_URL followed by "#/pages/login/login?" and the agentcode, comboCode,
        // groupCode, mac and businessLine parameters joined with "&". The values are taken from
        // AppConstant as they stand.
        urlBuilder.append(AppConstant.PHONE_LOGIN_URL)
                .append("#/pages/login/login?")
                .append("agentcode="+AppConstant.agentCode+"&")
                .append("comboCode="+AppConstant.comboCode+"&")
                .append("groupCode="+AppConstant.serviceGroupCode+"&")
                .append("mac="+AppConstant.macAddress+"&")
                .append("businessLine="+AppConstant.businessLine);
        getQrImg(context,urlBuilder.toString());
    }

    public void getQrImg(Context context,String urlBuilder){
        // Generates the QR image on the io scheduler, square at the px360 dimension resolved from
        // resources. A null bitmap or a thrown error shows the error QR view. This chain is not
        // stored in a field, so cancleAllDisposable does not cancel it.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Log.e(TAG,"getQrImg: url-"+urlBuilder);
                Bitmap bitmap= ZXingUtils.createQRImage(urlBuilder
                        , (int) context.getResources().getDimension(R.dimen.px360)
                        , (int) context.getResources().getDimension(R.dimen.px360));
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(bitmap -> {
                            if(bitmap==null){
                                mRootView.setErrorQrView();
                            }else {
                                mRootView.setQrImg(bitmap);
                            }
                        }, throwable -> {
                            mRootView.setErrorQrView();
                        });

    }

    @Override
    public void getLoginState(int method) {
        if(loginStateDisposable!=null){
            loginStateDisposable.dispose();
            loginStateDisposable=null;
        }

        // Each call cancels the previous state request first. Errors are only logged, so the timer
        // keeps polling.
        loginStateDisposable=mModel.requestLoginState()
                .as(bindLifecycle())
                .subscribe(loginState -> {
                    Log.e(TAG,"getLoginState");
                    mRootView.setLoginState(loginState);
                    // The first response stops the poll timer and disposes both other stored
                    // chains, so no further state checks run.
                    cancleAllDisposable();
                       }
                        , throwable -> {
                            Log.e(TAG,"getLoginState---throwable");
                        });
    }

    @Override
    public void startValidQrTimer() {
        if(timerStateDisposable!=null){
            timerStateDisposable.dispose();
            timerStateDisposable=null;
        }
        // First tick after 2 seconds, then every 3 seconds, polling at 2, 5, 8 s and so on until
        // cancleAllDisposable disposes it.
        timerStateDisposable=Flowable.interval(2, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(
                        aLong -> getLoginState(1), throwable -> {}
                );
    }

    @Override
    public void cancleAllDisposable() {
        // Disposes and clears each stored chain; fields that are already null are skipped.
        if(timerStateDisposable!=null){
            timerStateDisposable.dispose();
            timerStateDisposable=null;
        }
        if(loginStateDisposable!=null){
            loginStateDisposable.dispose();
            loginStateDisposable=null;
        }

        if(loginUrlDisposable!=null){
            loginUrlDisposable.dispose();
            loginUrlDisposable=null;
        }

    }


}
