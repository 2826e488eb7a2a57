/*
 * Backs the favourites screen with RxJava requests for two kinds of favourites. Member favourites
 * are keyed by memberCode. Song favourites are keyed by serviceGroupCode, agentCode, comboCode and
 * a voiceGroup. Every method builds a new chain on each call from RemoteDataSource's API service
 * and unwraps the reply with a result function. Each chain routes errors into HttpResultFunc
 * through onErrorResumeNext, performs the call on the io scheduler and delivers on the Android
 * main thread. Only the member list request adds a start delay and rejects empty pages through
 * dealData. No state is held here, and all identifiers are read from AppConstant at call time.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyCollectionContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的--收藏
 */

public class MyCollectionModel extends BaseModel implements MyCollectionContract.Model {

    /**
     * 获取全部数据
     *
     * @return
     */
    @Override
    public Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int pageNum, int pageSize, long timer) {
        // The request waits `timer` milliseconds before it is sent. timer emits once, and flatMap
        // then calls getFaovouriteInfoByMember with the captured page arguments, so with timer 500
        // the call starts about half a second after subscription. The timer fires on RxJava's
        // default computation scheduler, so the inner request is subscribed from that thread;
        // subscribeOn(io) below only moves the subscription to the timer.
        Observable<List<MyCollectionNewData.FavoriteListBean>> listObservable = Observable
                .timer(timer, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getFaovouriteInfoByMember(AppConstant.memberCode, pageNum, pageSize, ""))
                .map(new BmsServerResultFunc<>())
                .map(new Function<MyCollectionNewData, List<MyCollectionNewData.FavoriteListBean>>() {
                    @Override
                    public List<MyCollectionNewData.FavoriteListBean> apply(MyCollectionNewData collectionNewData) throws Exception {
                        // A missing or empty list becomes a ServerException here. This map sits
                        // before onErrorResumeNext, so that error also passes through
                        // HttpResultFunc instead of reaching the caller as an empty list.
                        return dealData(collectionNewData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return listObservable;
    }

    /**
     * Song favourites come back as the whole SongCollectionData after BmsServerResultFunc, with no
     * empty-list check, so an empty page is left for the caller to handle.
     */
    @Override
    public Observable<SongCollectionData> requestAllSongCollection(int pageNum, int pageSize, int voiceGroup) {

        return RemoteDataSource.getInstance()
                .Apiservice()
                .getFaovourite(AppConstant.serviceGroupCode, AppConstant.agentCode,
                        AppConstant.comboCode,voiceGroup, pageNum, pageSize)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理服务器带回来的数据异常
     *
     * @param myCollectionNewData
     * @return
     */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData myCollectionNewData) {
        // Both a null list and a size of 0 are rejected. If the server answers a page with no
        // items, the stream ends in an error with code DEAL_DATA_ERROR rather than an empty
        // result.
        List<MyCollectionNewData.FavoriteListBean> favoriteList = myCollectionNewData.getFavoriteList();
        if (null == favoriteList || favoriteList.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
        return favoriteList;
    }

    @Override
    public Observable<String> getDelete(String id) {
        // Deletion replies pass through ServerResultFunc, not the BmsServerResultFunc used by the
        // list queries, and their payload is typed as String.
        return RemoteDataSource.getInstance().Apiservice()
                .batchDelFavouriteByMember(AppConstant.memberCode, id, AppConstant.comboCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getSongDelete(String id,int voiceGroup) {
        return RemoteDataSource.getInstance().Apiservice()
                .delFavourite(AppConstant.serviceGroupCode,id, AppConstant.agentCode,
                        AppConstant.comboCode,voiceGroup)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears all member favourites for the current memberCode and comboCode. Song favourites are
     * cleared separately by getSongDeleteAll, one voiceGroup at a time.
     */
    @Override
    public Observable<String> getDeleteAll() {
        return RemoteDataSource.getInstance().Apiservice()
                .delAllFavouriteInfoByMember(AppConstant.memberCode, AppConstant.comboCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getSongDeleteAll(int voiceGroup) {
        return RemoteDataSource.getInstance().Apiservice()
                .delAllFavourite(AppConstant.serviceGroupCode,AppConstant.agentCode,AppConstant.comboCode,voiceGroup)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
