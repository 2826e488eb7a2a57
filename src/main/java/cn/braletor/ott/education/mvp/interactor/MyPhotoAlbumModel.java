package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyPhotoAlbumContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频快照. Snapshots are type 0, as in DetailPlayerActivity.setBitmap (1 is a mark).
 */
public class MyPhotoAlbumModel extends BaseModel implements MyPhotoAlbumContract.Model {
    private static final int TYPE_SNAPSHOT = 0;

    /**
     * address is not sent; uuid filters by programCode ("" for all).
     */
    @Override
    public Observable<List<PhotoAlbumData.VideoSnapShotsData>> requestPhotoAlbum(int page, int pageSize, int address, String uuid) {
        return RemoteDataSource.getInstance().Apiservice()
                .queryVideoInfo(page, pageSize, TYPE_SNAPSHOT, AppConstant.comboCode, uuid)
                .map(new BmsServerResultFunc<>())
                .map(data -> data.getVideoSnapShots() == null
                        ? new ArrayList<PhotoAlbumData.VideoSnapShotsData>() : data.getVideoSnapShots())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * operFlag goes out as operType; address only picks the presenter's callback.
     */
    @Override
    public Observable<String> getDelete(String ids, int address, int operFlag) {
        return RemoteDataSource.getInstance().Apiservice()
                .delVideoInfo(ids, operFlag, TYPE_SNAPSHOT)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
