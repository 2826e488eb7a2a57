/*
 * Loads the member's play history one page at a time, and deletes either one history entry or all
 * of them. The list request sends fixed values for every filter except the member, the service
 * group, the page size and the page, and then reduces the reply to its history list. Each delete
 * passes its strings on in the order they arrive, so the endpoint's parameter order decides what
 * each value means, not the contract's names.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 播放历史. The delete methods pass their arguments on in order, as the endpoints' parameters
 * (the contract's names are older ones).
 */
public class PlayHistoryModel extends BaseModel implements PlayHistoryContract.Model {

    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int page, int pageSize) {
        // Page size is sent before page: requestAllPlayHistory(2, 20) sends pageSize 20 and then
        // page 2. The empty strings and the 0 are fixed values.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllPlayHistorytData(AppConstant.memberCode, "", 0, "",
                        AppConstant.serviceGroupCode, pageSize, page, "", "")
                .map(new ServerResultFunc<>())
                .map(PlayRecordData::getPlayHitstorys)
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * (memberCode, userCode, seriesCodes, serviceComboCode, serviceGroupCode, areaCode)
     */
    @Override
    public Observable<String> getDelete(String userID, String accessToken, String productType, String seriesType, String productCode, String deleteMark) {
        // Traced through the order: userID is sent as memberCode, accessToken as userCode,
        // productType as seriesCodes, seriesType as serviceComboCode, productCode as
        // serviceGroupCode and deleteMark as areaCode.
        return RemoteDataSource.getInstance().Apiservice()
                .deletePlayHistoryInfo(userID, accessToken, productType, seriesType, productCode, deleteMark)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * (memberCode, userCode, serviceComboCode, serviceGroupCode, areaCode)
     */
    @Override
    public Observable<String> getDeleteAll(String userID, String accessToken, String productType, String productCode, String seriesName) {
        // Here productType fills serviceComboCode, productCode fills serviceGroupCode, and
        // seriesName fills the areaCode slot.
        return RemoteDataSource.getInstance().Apiservice()
                .deleteAllPlayHistoryInfo(userID, accessToken, productType, productCode, seriesName)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
