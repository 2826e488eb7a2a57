/*
 * Fetches the data for the search screen: hot search terms, keyword search results and the
 * everybody-search list. Each comes from one server call mapped through ServerResultFunc, with
 * errors passed to HttpResultFunc. Work runs on the io scheduler and results arrive on the Android
 * main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SearchContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchModel extends BaseModel implements SearchContract.Model {


    @Override
    public Observable<List<SearchHotData>> requestSearchHotData(int type) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSearchHot(type, AppConstant.comboCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchListInfo>> requestSearchData(String keyword, String category, String facets, String filter, String extra, int page, int pageSize) {
        // Each subscription waits 700 ms before calling the server. If it is disposed within that
        // window, no request is sent.
        return Observable.timer(700, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance()
                        .Apiservice()
                        .getSearchData(AppConstant.VOD_OR_EDU_URL, AppConstant.userCode, AppConstant.serviceGroupCode, keyword, category, facets, filter, extra, page, pageSize)
                )
                .map(new ServerResultFunc<>())
                .map(SearchResultsData::getListInfo)
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchEverybodyData> requestEveryBody(int type, String agentCode, String surfix) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSearchEverybody(AppConstant.VOD_OR_EDU_URL, surfix, agentCode, type)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
