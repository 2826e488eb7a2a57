/*
 * Contract for play history. It covers a paged list query plus single and full deletion, and each
 * Presenter method is matched by a Model method with the same arguments.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 播放历史
 */
public interface PlayHistoryContract {

    interface Presenter extends IPresenter {
        void getAllPlayHistory(int page, int pageSize);

        /**
         * Single deletion takes seriesType and a deleteMark, with productCode as the fifth
         * argument.
         */
        void requestDelate(String userID, String accessToken, String productType, String seriesType, String productCode, String deleteMark);

        /**
         * Full deletion takes seriesName instead, has no deleteMark, and puts productCode fourth,
         * so arguments cannot be copied across unchanged.
         */
        void requestDelateAll(String userID, String accessToken, String productType, String productCode, String seriesName);
    }

    interface Model extends IModel {
        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int page, int pageSize);

        Observable<String> getDelete(String userID, String accessToken, String productType, String seriesType, String productCode, String deleteMark);

        Observable<String> getDeleteAll(String userID, String accessToken, String productType, String productCode, String seriesName);
    }

    interface View extends IView {
        void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> list);

        void setDeletePlayHistory(String result);

        void setDeleteAllPlayHistory(String result);

        void onError(ApiException e);
    }
}
