/*
 * Backs login by phone code. requestVerifyCode asks the server for a code for a phone number,
 * requestPhoneLogin exchanges the phone number and the code for login data, and postStudentInfo
 * uploads the student fields. The two code calls add device and business constants from
 * AppConstant and the current time in milliseconds as a string. All three calls run on the io
 * scheduler and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginCodeModel extends BaseModel implements LoginCodeContract.Model {

    @Override
    public Observable<String> requestVerifyCode(String phone) {
        // The time is read again on every call, so a clock value of 1234 ms goes out as the string
        // "1234".
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCode(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, phone,
                        AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.businessLine)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginData> requestPhoneLogin(String phone, String code) {
        // Unlike the code request, this call also sends AppConstant.versionCode, after the
        // business line.
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneLoginVerify(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, phone, code,
                        AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.businessLine, AppConstant.versionCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * info is the JSON text of the student fields and is sent as the body.
     */
    @Override
    public Observable<String> postStudentInfo(String info) {
        // The body gets the content type application/json. info is not checked or encoded here, so
        // the caller must pass finished JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), info);
        return RemoteDataSource.getInstance().Apiservice()
                .setStudentInfo(body)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
