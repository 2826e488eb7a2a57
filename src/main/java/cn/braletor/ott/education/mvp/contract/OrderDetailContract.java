/*
 * Contract for the detail of one order. An order code and an integer status go from the Presenter
 * to the Model, whose OrderDetailData matches the View's setter, and failures reach onError as an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 订单详情
 */
public interface OrderDetailContract {

    interface Presenter extends IPresenter {
        void goOrderDetail(String orderCode, int orderStatus);
    }

    interface Model extends IModel {
        Observable<OrderDetailData> requestOrderDetail(String orderCode, int orderStatus);
    }

    interface View extends IView {
        void setOrderDetail(OrderDetailData data);

        void onError(ApiException e);
    }
}
