/*
 * Declares the Model, View and Presenter roles of a song player screen, with order pricing, play
 * history reporting and detail loading as RxJava Observables. Next to the Presenter's
 * startSeekBarTimer, the View exposes autoUpdateProgress, which takes no arguments.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 点歌播放
 */

public interface SongPlayerContract {

    interface Model extends IModel {
        Observable<OrderPricesData> requestOrderPriceList(String pkgCode,String catId,String locationCode);

        Observable<String> requestPlayUrl();

        /**
         * playerTime is passed as a String, not a number, and the response is only a String.
         */
        Observable<String> requestPlayHistory(int productId,String categoryCode,String productCode,String playerTime);

        Observable<DetailData> requestDetailData(String categoryCode);
    }

    interface View extends IView {
        void setOrderPricesData(OrderPricesData data);

        void setDetailData(DetailData data);

        void autoUpdateProgress();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getOrderPriceList(String pkgCode,String catId,String locationCode);

        void setPlayHistory(int productId,String categoryCode,String productCode,String playerTime);

        void getDetailData(String categoryCode);

        void startSeekBarTimer();
    }
}
