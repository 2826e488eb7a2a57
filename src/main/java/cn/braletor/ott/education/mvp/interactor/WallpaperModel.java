/*
 * Fetches the wallpaper list for the current comboCode from the remote API, unwraps it with
 * ServerResultFunc, routes errors through HttpResultFunc, and delivers the list on the Android
 * main thread after work on the io scheduler.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.WallpaperContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WallpaperModel extends BaseModel implements WallpaperContract.Model {
    @Override
    public Observable<List<WallPaperInfoBean>> requestWallpaperData() {
        // The list is emitted exactly as the server returns it, with no empty check, unlike the
        // catalog lists in SongListModel.
        return RemoteDataSource.getInstance().Apiservice().requestPersonalWallpaper(AppConstant.comboCode)
                .map(new ServerResultFunc<List<WallPaperInfoBean>>())
                .onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
