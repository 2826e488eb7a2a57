/*
 * Lists and deletes photo album snapshots. goAllPhotoAlbum forwards the paging and filter
 * arguments to the model and hands the VideoSnapShotsData list to the view. goDelate sends a
 * delete and chooses the view callback from address. Failures are named MY_PHOTO_ALBUM or
 * MY_PHOTO_ALBUM_DEL before onError, and nothing is stored between calls.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyPhotoAlbumContract;

import java.util.List;

public class MyPhotoAlbumPresent extends BasePresenter<MyPhotoAlbumContract.View, MyPhotoAlbumContract.Model> implements MyPhotoAlbumContract.Presenter {
    public MyPhotoAlbumPresent(MyPhotoAlbumContract.View rootView, MyPhotoAlbumContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goAllPhotoAlbum(int page, int pageSize, int address, String uuid) {
        mModel.requestPhotoAlbum(page, pageSize, address, uuid).as(bindLifecycle()).subscribe(new Observer<List<PhotoAlbumData.VideoSnapShotsData>>() {
            @Override
            public void onSuccess(List<PhotoAlbumData.VideoSnapShotsData> videoSnapShotsDataList) {
                mRootView.setPhotoAlbum(videoSnapShotsDataList);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MY_PHOTO_ALBUM);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goDelate(String ids, int address, int operFlag) {
        mModel.getDelete(ids, address, operFlag).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // The branch depends on address alone: 0 calls setDeletePhotoAlbum, and any other
                // value, for example 1, calls setDeleteAllPhotoAlbum; operFlag and ids only reach
                // the model.
                if (address == 0){
                    mRootView.setDeletePhotoAlbum(s);
                }else {
                    mRootView.setDeleteAllPhotoAlbum(s);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MY_PHOTO_ALBUM_DEL);
                mRootView.onError(e);
            }
        });
    }
}
