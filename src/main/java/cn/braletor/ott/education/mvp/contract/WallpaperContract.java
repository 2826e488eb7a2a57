/*
 * Declares the Model, View and Presenter roles of a wallpaper screen. The Model emits the list of
 * WallPaperInfoBean as an RxJava Observable, and the View receives either that list or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 壁纸
 */
public interface WallpaperContract {

    interface Model extends IModel {
        Observable<List<WallPaperInfoBean>> requestWallpaperData();
    }

    interface View extends IView {
        void setWallpaperData(List<WallPaperInfoBean> data);

        void onError(ApiException apiException);
    }

    interface Presenter extends IPresenter {
        void getWallpaperData();
    }
}
