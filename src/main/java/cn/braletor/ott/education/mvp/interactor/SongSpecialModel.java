/*
 * Backs the album screen with remote calls: toggling and checking favourites, loading album
 * content, querying package pricing and reporting play history. Each method builds one RxJava
 * chain that unwraps the server response with ServerResultFunc or BmsServerResultFunc, maps
 * failures through HttpResultFunc, subscribes on the io scheduler and observes on the Android main
 * thread. No state is held between calls; every request reads its identifying codes from
 * AppConstant at call time.
 */
package cn.braletor.ott.education.mvp.interactor;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SongSpecialContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 专辑界面model
 */
public class SongSpecialModel extends BaseModel implements SongSpecialContract.Model {

    @Override
    public Observable<String> requestCollectOrCancle(String contentCode, int contentType, int doType, String actionId, String busiCode, String coupCode) {
        // The same favourite request as on the song list screen; doType is passed through to the
        // server and the raw String result is emitted.
        return RemoteDataSource.getInstance().Apiservice().ksongSetFavourite(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,doType,contentType,contentCode,coupCode,actionId,busiCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailCollectStateInfo> requestIsCollection(String contentCode) {
        // Collection state of contentCode for the current comboCode, unwrapped with
        // BmsServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice().ksongIsFavourite(AppConstant.serviceGroupCode,AppConstant.agentCode,AppConstant.comboCode,contentCode,1)
                .map(new BmsServerResultFunc<DetailCollectStateInfo>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SpecialData> requestSpecialData(String categoryCode, String childCategoryCode) {
        // Passes the fixed numbers 180 and 0 with the two category codes; the response is emitted
        // without further processing.
        return RemoteDataSource.getInstance().Apiservice().getSpecialData(AppConstant.VOD_OR_EDU_URL,AppConstant.memberCode,
                AppConstant.serviceGroupCode,categoryCode,childCategoryCode,180,0,AppConstant.extraInformation)
                .map(new ServerResultFunc<SpecialData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestPkgPricing(String contentCode) {
        // TextUtils.isEmpty is true for both null and "", so an unset member code is replaced by
        // the literal "memberCode" before the request; any other value is sent unchanged.
        String finalMemberCode = TextUtils.isEmpty(AppConstant.memberCode) ? "memberCode" : AppConstant.memberCode;
        return RemoteDataSource.getInstance().Apiservice().queryPkgPricing(1,"0",contentCode,AppConstant.serviceGroupCode,AppConstant.comboCode,finalMemberCode)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPlayHistory(int type, String programCode, String programName, String playTime) {
        // Identical to the player screen's play-history report.
        return RemoteDataSource.getInstance().Apiservice().getSongPlayHistory(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,type,programCode,programName,playTime)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
