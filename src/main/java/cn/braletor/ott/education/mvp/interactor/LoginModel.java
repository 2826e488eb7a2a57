/*
 * Fetches the wallpaper for the login screen and returns it on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseModel implements LoginContract.Model {

    /**
     * The first argument goes out as null. wallPaperType goes as its decimal string, so 3 becomes
     * "3". AppConstant.isOrderFlag is sent as 1 when it is true and as 0 when it is false.
     */
    @Override
    public Observable<WallPaperData> requestLoginWallpaper(String height, String width, int wallPaperType) {
        // The endpoint has no size fields: height and width are not sent.
        return RemoteDataSource.getInstance().Apiservice()
                .requestWallpaper(null, AppConstant.comboCode, String.valueOf(wallPaperType), AppConstant.isOrderFlag ? 1 : 0)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
