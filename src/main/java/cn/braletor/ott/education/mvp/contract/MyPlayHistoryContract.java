/*
 * MVP contract for play history. It pages video history and song history, deletes single entries
 * or everything, and toggles collection. The Model returns RxJava Observables, and the View
 * receives lists, PlayHistorySongData, delete messages, a collection flag or an ApiException. Song
 * calls add an int type, which the Model names listCode.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MyPlayHistoryContract {

    interface Presenter extends IPresenter {
        void getAllPlayHistory(int pageNum, int pageSize);

        void getAllSongPlayHistory(int pageNum, int pageSize, int type);

        void requestDelate(String id);

        void requestDelateAll();

        /**
         * This is not a positional twin of requestCollectOrCancle. The Presenter's first argument
         * is a String albumId, while the Model starts with deviceSn and takes an int id third.
         */
        void getCollectionOrCancle(String albumId, int status_type, int type, String videoTitle, String coverUrl, String userId);

        void requestSongDelate(String id, int type);

        void requestSongDelateAll(int type);
    }

    interface Model extends IModel {
        /**
         * Emits a List that View.setAllPlayHistory takes directly.
         */
        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int pageNum, int pageSize);

        Observable<String> getDelete(String id);

        Observable<String> getDeleteAll();

        Observable<PlayHistorySongData> requestAllSongPlayHistory(int currentPage, int pageSize, int listCode);

        Observable<String> getSongDelete(String id, int type);

        Observable<String> getSongDeleteAll(int type);

        Observable<String> requestCollectOrCancle(String deviceSn, int status_type, int id, String videoTitle, String coverUrl, String userId);
    }

    interface View extends IView {
        void onError(ApiException apiException);

        void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> infos);

        void setDeletePlayHistory(String msg);

        void setDeleteAllPlayHistory(String msg);

        /**
         * setAllSongSpecialPlayHistory and setAllSongPlayHistory share the PlayHistorySongData
         * type, so the Presenter must choose which one gets a result.
         */
        void setAllSongSpecialPlayHistory(PlayHistorySongData data);

        void setAllSongPlayHistory(PlayHistorySongData data);

        /**
         * Takes a boolean, while requestCollectOrCancle emits a String.
         */
        void setCollectionOrCancle(boolean is_collect);
    }
}
