/*
 * Contract for a product detail screen. It loads detail, info, prices, collection state and
 * counts, and it toggles collection and likes. Each void Presenter method mirrors a Model method
 * with the same parameter list that returns an Observable. The View gets a setter for each
 * displayed result plus onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.VideoLikeData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 多媒体产品详情
 */
public interface MultimediaContract {

    interface Presenter extends IPresenter {
        void getDetailData(String code);

        void getInfoByCode(String productCode);

        void getOrderPriceList(String productCode, String userCode, String memberCode);

        void getIsCollection(String productCode);

        /**
         * Takes twelve arguments, mostly Strings, so swapped values still compile. Keep this order
         * in step with requestCollectOrCancle.
         */
        void getCollectionOrCancle(String memberCode, String userCode, String programCode, String videoCode, String videoName,
                                   int videoType, int collectType, String sendId, String programName, String programType,
                                   String resourceId, int instructionType);

        /**
         * Ordered differently from getCollectionOrCancle: operateType comes first, the program
         * fields come before the video fields, and sendId comes last.
         */
        void goVideoLikeOrCanle(int operateType, String memberCode, String userCode, String programCode,
                                String programName, String programType, String resourceId,
                                String videoCode, String videoName, int videoType, int instructionType,
                                String sendId);

        void goAllCount(int eduFavouriteCount, int eduNotificationCount, String requestProgramCode, String orderCode, String serviceComboCode, String assetsCategoryCode);
    }

    interface Model extends IModel {
        Observable<DetailData> requestDetailData(String code);

        Observable<MultimediaInfoData> requestInfoByCode(String productCode);

        Observable<OrderPricesData> requestOrderPriceList(String productCode, String userCode, String memberCode);

        /**
         * Emits a DetailCollectStateInfo, while the View's setIsCollection takes a plain boolean.
         */
        Observable<DetailCollectStateInfo> requestIsCollection(String productCode);

        /**
         * Emits a String, while setCollectionOrCancle takes a boolean success flag.
         */
        Observable<String> requestCollectOrCancle(String memberCode, String userCode, String programCode, String videoCode, String videoName,
                                                  int videoType, int collectType, String sendId, String programName, String programType,
                                                  String resourceId, int instructionType);

        Observable<VideoLikeData> requestVideoLikeOrCanle(int operateType, String memberCode, String userCode, String programCode,
                                                          String programName, String programType, String resourceId,
                                                          String videoCode, String videoName, int videoType, int instructionType,
                                                          String sendId);

        /**
         * Takes two int counts followed by four codes. Its result type is the one that
         * setPlayerAboutCount accepts.
         */
        Observable<PlayerAboutCountData> requestAllCount(int eduFavouriteCount, int eduNotificationCount, String requestProgramCode, String orderCode, String serviceComboCode, String assetsCategoryCode);
    }

    interface View extends IView {
        void setDetailData(DetailData data);

        void setInfo(MultimediaInfoData data);

        void setOrderPricesData(OrderPricesData data);

        void setIsCollection(boolean isCollection);

        void setCollectionOrCancle(boolean isSuccess);

        void setPlayerAboutCount(PlayerAboutCountData data);

        void onError(ApiException e);
    }
}
