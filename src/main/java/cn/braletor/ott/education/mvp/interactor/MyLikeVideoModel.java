package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyLikeVideoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频标记. Marks are type 1, as in DetailPlayerActivity.setBitmap (0 is a snapshot).
 */
public class MyLikeVideoModel extends BaseModel implements MyLikeVideoContract.Model {
    private static final int TYPE_MARK = 1;

    /**
     * address is not sent; uuid filters by programCode ("" for all).
     */
    @Override
    public Observable<List<PhotoAlbumData.VideoPlayPointData>> requestLikeVideo(int page, int pageSize, int address, String uuid) {
        return RemoteDataSource.getInstance().Apiservice()
                .queryVideoInfo(page, pageSize, TYPE_MARK, AppConstant.comboCode, uuid)
                .map(new BmsServerResultFunc<>())
                .map(data -> data.getVideoPlayPoints() == null
                        ? new ArrayList<PhotoAlbumData.VideoPlayPointData>() : data.getVideoPlayPoints())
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
                .delVideoInfo(ids, operFlag, TYPE_MARK)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
