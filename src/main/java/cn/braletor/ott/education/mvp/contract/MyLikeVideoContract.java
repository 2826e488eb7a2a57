/*
 * Contract for listing and deleting marked videos. A paged query takes page, page size, address
 * and uuid. A delete call's single and full removals are reported to the View through separate
 * setters.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的视频标记
 */
public interface MyLikeVideoContract {

    interface Presenter extends IPresenter {
        void goAllLikeVideo(int page, int pageSize, int address, String uuid);

        /**
         * address 0 deletes the given ids, any other value deletes all.
         */
        void goDelate(String ids, int address, int operFlag);
    }

    interface Model extends IModel {
        Observable<List<PhotoAlbumData.VideoPlayPointData>> requestLikeVideo(int page, int pageSize, int address, String uuid);

        /**
         * Takes the same ids, address and operFlag as goDelate, in the same order.
         */
        Observable<String> getDelete(String ids, int address, int operFlag);
    }

    interface View extends IView {
        void setLikeVideo(List<PhotoAlbumData.VideoPlayPointData> list);

        void setDeleteLikeVideo(String result);

        void setDeleteAllLikeVideo(String result);

        void onError(ApiException e);
    }
}
