/*
 * Fetches the tag list and paged search results from the remote API service and exposes each as a
 * lazy Observable for the ChooseContract presenter. Every method builds the same chain: call the
 * service with fixed AppConstant values, convert the response with ServerResultFunc, hand any
 * error to HttpResultFunc, subscribe on the io scheduler and deliver on the Android main thread.
 * The two search requests wait one second after subscription before calling the service, and
 * nothing is requested until a caller subscribes.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ChooseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseModel extends BaseModel implements ChooseContract.Model {

    @Override
    public Observable<List<ListTagData>> requestAllCollection() {
        // Requests the tag list with the literal "search" as its third argument. HttpResultFunc
        // sits after map, so an exception thrown by the converter reaches it the same way a
        // network failure does.
        return RemoteDataSource.getInstance().Apiservice().getTagListData(
                AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode, "search")
                .map(new ServerResultFunc<List<ListTagData>>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestTagList(String tagCode, int pageNum, int pageSize) {
        // The search is issued only when the one-second timer fires, so each subscription makes
        // one call about a second late, and disposing before then stops the call. Empty strings
        // fill the unused filter arguments, and pageNum is passed before pageSize.
        return Observable.timer(1, TimeUnit.SECONDS).flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getSearchData(
                AppConstant.VOD_OR_EDU_URL, AppConstant.userCode, AppConstant.serviceGroupCode, "", tagCode, "", "", "", pageNum, pageSize))
                .map(new ServerResultFunc<SearchResultsData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestChooseList(String category, String typeCode, int size, int num) {
        // Same one-second delay as requestTagList, but here the service takes size before num, the
        // reverse of requestTagList's pageNum, pageSize order, so callers must pass the page size
        // first.
        return Observable.timer(1, TimeUnit.SECONDS).flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getSearchTagsResult(
                AppConstant.VOD_OR_EDU_URL, AppConstant.serviceGroupCode, AppConstant.userCode, category, typeCode, "", size, num))
                .map(new ServerResultFunc<SearchResultsData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
