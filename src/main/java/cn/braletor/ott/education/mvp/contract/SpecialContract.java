/*
 * Declares the three roles of the 专题 screen: the presenter's getSpecialData takes a package code
 * and an asset type, the model answers with an Observable of SpecialData, and the view receives
 * the data through setSpecialData or a failure through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 专题
 */
public interface SpecialContract {

    interface Presenter extends IPresenter {
        void getSpecialData(String packageCode, String assetType);
    }

    interface Model extends IModel {
        Observable<SpecialData> requestSpecialData(String packageCode, String assetType);
    }

    interface View extends IView {
        void setSpecialData(SpecialData data);

        void onError(ApiException e);
    }
}
