/*
 * Loads and updates data for the media detail screen. Each method forwards its arguments unchanged
 * to one model request and passes the result to the view. Where it reports failures, it sets an
 * AppConstant request name on the ApiException before calling the view's onError. No state is kept
 * between calls, and each subscription goes through bindLifecycle().
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MultimediaContract;

public class MultimediaPresenter extends BasePresenter<MultimediaContract.View,MultimediaContract.Model> implements MultimediaContract.Presenter {
    public MultimediaPresenter(MultimediaContract.View rootView,MultimediaContract.Model model){
        super(rootView,model);
    }
    @Override
    public void getDetailData(String code) {
        // getDetailData and getInfoByCode both tag failures with MULTIMEDIA_REQUEST_DATA, so the
        // view's onError gets the same name from either request.
        mModel.requestDetailData(code).as(bindLifecycle()).subscribe(new Observer<DetailData>() {
            @Override
            public void onSuccess(DetailData detailData) {
                mRootView.setDetailData(detailData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MULTIMEDIA_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void getInfoByCode(String videoId) {
        mModel.requestInfoByCode(videoId).as(bindLifecycle()).subscribe(new Observer<MultimediaInfoData>() {
            @Override
            public void onSuccess(MultimediaInfoData multimediaInfoData) {
                mRootView.setInfo(multimediaInfoData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MULTIMEDIA_REQUEST_DATA);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void getOrderPriceList(String orderType, String productId, String disPriceFlag) {
        // orderType, productId and disPriceFlag go to the model as given; failures are named
        // ORDER_REQUEST_PRODUCT rather than with a multimedia name.
        mModel.requestOrderPriceList(orderType,productId,disPriceFlag).as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData orderPricesData) {
                mRootView.setOrderPricesData(orderPricesData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void getIsCollection(String userId) {
        mModel.requestIsCollection(userId).as(bindLifecycle()).subscribe(new Observer<DetailCollectStateInfo>() {
            @Override
            public void onSuccess(DetailCollectStateInfo detailCollectStateInfo) {
                // Only the exact string "1" counts as collected; "0", any other value or a null
                // from getIsFavorite() gives false, and calling equals on the literal avoids a
                // NullPointerException on null.
                if ("1".equals(detailCollectStateInfo.getIsFavorite())) {
                    mRootView.setIsCollection(true);
                }else {
                    mRootView.setIsCollection(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MULTIMEDIA_REQUEST_IS_FAVORITE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getCollectionOrCancle(String id, String videoId, String title, String cover, String url,int categoryType,int isOnlyVip,String category ,String date,String mediaCode, String orderProductIds, int address) {
        // All twelve arguments pass through in the same order. On success the view always gets
        // true, whatever string comes back, so the callback reports only that the toggle request
        // succeeded, not the resulting state.
        mModel.requestCollectOrCancle(id,videoId,title,cover,url,categoryType,isOnlyVip,category,date,mediaCode,orderProductIds,address).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setCollectionOrCancle(true);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MULTIMEDIA_REQUEST_COLLECT);
                mRootView.onError(e);
            }
        });

    }

    @Override
    public void goVideoLikeOrCanle(int like, String courseId, String videoId, String cover, String date, String videoName, String orderProductIds, String id, String categoryId, int address, int application, String url) {
        // The like request's outcome is not forwarded; neither callback touches the view.
        mModel.requestVideoLikeOrCanle(like,courseId,videoId,cover,date,videoName,orderProductIds,id,categoryId,address,application,url).as(bindLifecycle()).subscribe(new Observer<VideoLikeData>() {
            @Override
            public void onSuccess(VideoLikeData videoLikeData) {

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void goAllCount(int page, int pageSize, String courseId, String videoId, String categoryId, String channelUrl) {
        // page, pageSize and the ids pass straight to the model; the view gets the
        // PlayerAboutCountData whole, and failures carry REQUEST_ALL_COUNT.
        mModel.requestAllCount(page,pageSize,courseId,videoId,categoryId,channelUrl).as(bindLifecycle()).subscribe(new Observer<PlayerAboutCountData>() {
            @Override
            public void onSuccess(PlayerAboutCountData playerAboutCountData) {
                mRootView.setPlayerAboutCount(playerAboutCountData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_ALL_COUNT);
                mRootView.onError(e);
            }
        });
    }
}
