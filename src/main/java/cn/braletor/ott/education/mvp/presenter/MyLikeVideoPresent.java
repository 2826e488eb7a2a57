/*
 * Lists and deletes liked videos. goAllLikeVideo forwards the paging and filter arguments to the
 * model and hands the VideoPlayPointData list to the view. goDelate sends a delete and picks the
 * view callback from address. Failures are named LIKE_VIDEO or LIKE_VIDEO_DEL before onError, and
 * no state is kept between calls.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyLikeVideoContract;

import java.util.List;

public class MyLikeVideoPresent extends BasePresenter<MyLikeVideoContract.View,MyLikeVideoContract.Model> implements MyLikeVideoContract.Presenter {
    public MyLikeVideoPresent(MyLikeVideoContract.View rootView, MyLikeVideoContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goAllLikeVideo(int page, int pageSize, int address, String uuid) {
        mModel.requestLikeVideo(page, pageSize, address, uuid).as(bindLifecycle()).subscribe(new Observer<List<PhotoAlbumData.VideoPlayPointData>>() {
            @Override
            public void onSuccess(List<PhotoAlbumData.VideoPlayPointData> videoPlayPointDataList) {
                mRootView.setLikeVideo(videoPlayPointDataList);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIKE_VIDEO);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goDelate(String ids, int address, int operFlag) {
        mModel.getDelete(ids, address, operFlag).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // address selects the callback, not operFlag: 0 reports a single delete, and any
                // other value, such as 1, reports delete-all; ids and operFlag only go to the
                // model.
                if (address == 0){
                    mRootView.setDeleteLikeVideo(s);
                }else {
                    mRootView.setDeleteAllLikeVideo(s);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIKE_VIDEO_DEL);
                mRootView.onError(e);
            }
        });
    }
}
