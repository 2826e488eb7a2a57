/*
 * Pages through the member's messages and reports the status of a message, and both requests are
 * keyed by AppConstant.memberCode. Both replies are unwrapped with BmsServerResultFunc, not with
 * ServerResultFunc as in most models here. Errors then go to HttpResultFunc, the request runs on
 * io, and results arrive on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyMessageModel extends BaseModel implements MyMessageContract.Model {

    @Override
    public Observable<List<MyMessageData>> requestMessageData(int pageNum, int pageLimit) {
        // pageNum and pageLimit are passed on unchanged, and the model does not check their range.
        return RemoteDataSource.getInstance().Apiservice()
                .getMyMessages(AppConstant.memberCode, pageNum, pageLimit)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestReportMsgStatus(String msgCode, String code) {
        // msgCode and code follow the member code, in that order.
        return RemoteDataSource.getInstance().Apiservice()
                .getReportMsgStatus(AppConstant.memberCode, msgCode, code)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
