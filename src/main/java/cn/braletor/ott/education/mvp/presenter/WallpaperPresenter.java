/*
 * Loads the wallpaper list for the settings screen from the model and passes it to the view,
 * turning an empty result into an error.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.WallpaperContract;

import java.util.List;

/**
 * @desc   : 设置-壁纸Presenter
 */
public class WallpaperPresenter extends BasePresenter<WallpaperContract.View, WallpaperContract.Model> implements WallpaperContract.Presenter{

    public WallpaperPresenter(WallpaperContract.View view, WallpaperContract.Model model) {
        super(view, model);
    }

    @Override
    public void getWallpaperData() {
        mModel.requestWallpaperData().as(bindLifecycle()).subscribe(new Observer<List<WallPaperInfoBean>>() {
            @Override
            public void onSuccess(List<WallPaperInfoBean> wallPaperInfoBeans) {
                // A null or empty list is reported as an ApiException with empty code and message,
                // named SETTING_REQUEST_WALLPAPER like the network failure path below.
                if (wallPaperInfoBeans != null && wallPaperInfoBeans.size() > 0) {
                    mRootView.setWallpaperData(wallPaperInfoBeans);
                } else {
                    ApiException apiException = new ApiException("", "", AppConstant.SETTING_REQUEST_WALLPAPER);
                    mRootView.onError(apiException);
                }
            }

            @Override
            public void onFail(ApiException ex) {
                // Network failures keep their own code and message and only get the request name
                // set.
                ex.setErrorName(AppConstant.SETTING_REQUEST_WALLPAPER);
                mRootView.onError(ex);
            }
        });
    }
}
