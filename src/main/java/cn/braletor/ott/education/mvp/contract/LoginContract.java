/*
 * Contract for the login page wallpaper. One Presenter call and one Model request both take height
 * and width as strings plus an integer wallpaper type. The View has separate setters for the two
 * image URLs.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 登录页壁纸：type 3 背景图，type 4 前景图
 */
public interface LoginContract {

    interface Presenter extends IPresenter {
        void getLoginWallpaper(String height, String width, int wallPaperType);
    }

    interface Model extends IModel {
        Observable<WallPaperData> requestLoginWallpaper(String height, String width, int wallPaperType);
    }

    interface View extends IView {
        void setLoginBgWallpaper(String url);

        void setLoginForeWallpaper(String url);

        void onError(ApiException e);
    }
}
