/*
 * Shares the query and delete requests for stored video infos among subclasses, and each subclass
 * fixes one type through the constructor. queryVideoInfo pages by combo code and an optional
 * programCode. It is protected so that a subclass can reduce the reply to its own list. getDelete
 * removes entries by ids under the same type.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The video infos of one type that DetailPlayerActivity.setBitmap stores (0 a snapshot, 1 a mark).
 */
public abstract class VideoInfoModel extends BaseModel {
    /**
     * The type is set once for each instance and is sent with every query and delete, so one model
     * does not mix snapshots and marks.
     */
    private final int type;

    protected VideoInfoModel(int type) {
        this.type = type;
    }

    /**
     * uuid filters by programCode ("" for all).
     */
    protected Observable<PhotoAlbumData> queryVideoInfo(int page, int pageSize, String uuid) {
        // This query is unwrapped with BmsServerResultFunc, while getDelete below uses
        // ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .queryVideoInfo(page, pageSize, type, AppConstant.comboCode, uuid)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * operFlag goes out as operType; address only picks the presenter's callback.
     */
    public Observable<String> getDelete(String ids, int address, int operFlag) {
        // type is sent after operFlag, so each delete is limited by this model's type as well as
        // by the ids.
        return RemoteDataSource.getInstance().Apiservice()
                .delVideoInfo(ids, operFlag, type)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
