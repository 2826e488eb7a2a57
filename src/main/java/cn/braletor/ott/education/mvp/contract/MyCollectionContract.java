/*
 * MVP contract for the user's favourites. It pages video favourites and song collections, and
 * deletes one entry or all of them, for videos and for songs. The Model returns RxJava
 * Observables, and the View receives lists, SongCollectionData, delete messages or an
 * ApiException. Song calls carry an int type, which the Model side names listCode for paging.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MyCollectionContract {

    interface Presenter extends IPresenter {

        /**
         * Video favourites are paged by pageNum and pageSize and also take a long timestamp, which
         * the song variant does not.
         */
        void getAllCollection(int pageNum, int pageSize, long timestamp);

        void getAllSongCollection(int pageNum, int pageSize, int type);

        void requestDelate(String id);

        void requestDelateAll();

        void requestSongDelate(String id, int type);

        void requestSongDelateAll(int type);
    }

    interface Model extends IModel {
        Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int pageNum, int pageSize, long timestamp);

        /**
         * The first parameter is currentPage, which receives the Presenter's pageNum. listCode
         * receives the Presenter's type.
         */
        Observable<SongCollectionData> requestAllSongCollection(int currentPage, int pageSize, int listCode);

        /**
         * Each delete request emits a String, the type that setDeleteCollection and
         * setDeleteAllCollection take.
         */
        Observable<String> getDelete(String id);

        Observable<String> getDeleteAll();

        Observable<String> getSongDelete(String id, int type);

        Observable<String> getSongDeleteAll(int type);
    }

    interface View extends IView {
        void onError(ApiException apiException);

        void setAllCollection(List<MyCollectionNewData.FavoriteListBean> list);

        /**
         * setAllSongSpecialCollection and setAllSongCollection take the same SongCollectionData
         * type, so the type alone does not pick the setter; the Presenter chooses.
         */
        void setAllSongSpecialCollection(SongCollectionData songCollectionData);

        void setAllSongCollection(SongCollectionData songCollectionData);

        void setDeleteCollection(String msg);

        void setDeleteAllCollection(String msg);

    }
}
