/*
 * Serves the play history screen and a favourite toggle with RxJava requests in two families.
 * General history is keyed by memberCode and userCode. Song history is keyed by serviceGroupCode,
 * agentCode, comboCode and a voiceGroup. Each method assembles a new chain from RemoteDataSource's
 * API service and unwraps the reply with ServerResultFunc or BmsServerResultFunc. It then forwards
 * any error to HttpResultFunc with onErrorResumeNext, subscribes on the io scheduler and emits on
 * the Android main thread. Only the general history list is post-processed, by dealData, which
 * turns an empty page into an error. No fields are kept, and every call reads AppConstant afresh.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyPlayHistoryContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @description 播放历史Model层
 */
public class MyPlayHistoryModel extends BaseModel implements MyPlayHistoryContract.Model {


    /**
     * 收藏or取消收藏
     *
     * @param songId
     * @param voiceGroup
     * @param cmsProvider
     * @param ksongIdTag
     * @param singerName
     * @param state
     * @return
     */
    @Override
    public Observable<String> requestCollectOrCancle(String songId, int voiceGroup,
                                                     int cmsProvider, String ksongIdTag,
                                                     String singerName,String state) {
        // Adding and removing a favourite both go through this one call, differing only in the
        // arguments the caller passes, such as state. songId, ksongIdTag and singerName are
        // forwarded unchanged.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .ksongSetFavourite(AppConstant.agentCode,
                        AppConstant.comboCode,
                        AppConstant.serviceGroupCode,
                        cmsProvider,
                        voiceGroup,
                        songId,
                        state,
                        ksongIdTag,
                        singerName)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int pageNum, int pageSize) {
        // The history query fixes several filter arguments to empty strings and 0. It varies only
        // the member code, the service group code and the paging values.
        Observable<List<PlayRecordData.PlayHitstorysBean>> listObservable = RemoteDataSource.getInstance().
                Apiservice().getAllPlayHistorytData(AppConstant.memberCode, "", 0, "",
                AppConstant.serviceGroupCode, pageNum, pageSize, "", "")
                .map(new ServerResultFunc<PlayRecordData>())
                .map(new Function<PlayRecordData, List<PlayRecordData.PlayHitstorysBean>>() {
                    @Override
                    public List<PlayRecordData.PlayHitstorysBean> apply(PlayRecordData playRecordData) throws Exception {
                        // Converts the record into its list via dealData. An empty page throws
                        // ServerException here, and because this map is upstream of
                        // onErrorResumeNext, the error is handed to HttpResultFunc like a network
                        // failure.
                        return dealData(playRecordData);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return listObservable;
    }

    /**
     * Song history unwraps with BmsServerResultFunc and returns the whole PlayHistorySongData
     * without an empty check, unlike requestAllPlayHistory. The explicit type arguments do the
     * same job as the diamond form used elsewhere.
     */
    @Override
    public Observable<PlayHistorySongData> requestAllSongPlayHistory(int pageNum, int pageSize,int voiceGroup) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSongPlayHistory(AppConstant.serviceGroupCode,AppConstant.agentCode,AppConstant.comboCode,
                        voiceGroup,pageNum,pageSize)
                .map(new BmsServerResultFunc<PlayHistorySongData>())
                .onErrorResumeNext(new HttpResultFunc<PlayHistorySongData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理服务器带回来的数据异常
     *
     * @param playRecordData
     * @return
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData playRecordData) {
        // Null and size 0 are both rejected. If the server returns no items for the requested
        // page, the subscriber receives an error with DEAL_DATA_ERROR and the text 历史数据异常 instead
        // of an empty list.
        List<PlayRecordData.PlayHitstorysBean> playHitstorys = playRecordData.getPlayHitstorys();
        if (null == playHitstorys || playHitstorys.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "历史数据异常");
        }
        return playHitstorys;
    }

    @Override
    public Observable<String> getDelete(String id) {
        // Deletes one general history entry by id for the current member and user, passing an
        // empty string as the last argument.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .deletePlayHistoryInfo(AppConstant.memberCode, AppConstant.userCode, id, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, "")
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getSongDelete(String id,int voiceGroup) {
        // Deletes one song history entry with the same id and voiceGroup pairing used by the song
        // favourites delete, but against the play history endpoint.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .delSongPlayHistory(AppConstant.serviceGroupCode,id,AppConstant.agentCode,
                        AppConstant.comboCode,voiceGroup)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDeleteAll() {
        // Clears general history for the member and user only. Song history for a voiceGroup is
        // cleared separately by getSongDeleteAll.
        return RemoteDataSource.getInstance().Apiservice()
                .deleteAllPlayHistoryInfo(AppConstant.memberCode, AppConstant.userCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, "")
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getSongDeleteAll(int voiceGroup) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .delAllSongPlayHistory(AppConstant.serviceGroupCode,AppConstant.agentCode,AppConstant.comboCode,
                        voiceGroup)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
