/*
 * Backs the combined search screen. It provides a recommendation block for the current combo and
 * member, general search results, song search results, and a call that sets or clears a favourite.
 * Every call takes its account values from AppConstant, passes the response through
 * ServerResultFunc, and hands errors to HttpResultFunc. Work runs on io with delivery on the
 * Android main thread. Both search calls wait 700 ms after subscription before contacting the
 * server, so disposing during that wait sends nothing.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchMultiModel extends BaseModel implements SearchMultiContract.Model {

    @Override
    public Observable<SearchMultiRecommendData> requestMultiRecommendData() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSearchMultiRecommend(AppConstant.comboCode,AppConstant.memberCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestSearchData(String keyword, String category, String facets, String filter, String extra, int page, int pageSize) {
        // Unlike SearchModel, the whole SearchResultsData is returned, not only its list.
        return Observable.timer(700, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance()
                        .Apiservice()
                        .getSearchData(AppConstant.VOD_OR_EDU_URL, AppConstant.userCode, AppConstant.serviceGroupCode, keyword, category, facets, filter, extra, pageSize, page)
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestSearchSongData(String keyword, int page, int pageSize) {
        // Song search sends memberCode where the general search sends userCode, and passes page
        // before pageSize.
        return Observable.timer(700, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance()
                        .Apiservice()
                        .getSearchSongData(AppConstant.VOD_OR_EDU_URL,AppConstant.memberCode,AppConstant.serviceGroupCode, keyword, page, pageSize)
                )
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String businessSn, int businessType, int type, String jsonstr, String posterUrl, String businessName) {
        // The service takes the fields in a different order from this method's parameters:
        // agentCode, comboCode, serviceGroupCode, then type, businessType, businessSn,
        // businessName, jsonstr and posterUrl.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .ksongSetFavourite(AppConstant.agentCode,  AppConstant.comboCode, AppConstant.serviceGroupCode, type, businessType, businessSn, businessName, jsonstr, posterUrl)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
