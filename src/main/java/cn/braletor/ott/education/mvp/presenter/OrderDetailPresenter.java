/*
 * Asks the model for the detail of an order. The data goes to setOrderDetail, or the failure goes
 * to onError after it is tagged with REQUEST_ORDER_DETAIL.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View, OrderDetailContract.Model>
        implements OrderDetailContract.Presenter {

    public OrderDetailPresenter(OrderDetailContract.View rootView, OrderDetailContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goOrderDetail(String orderCode, int orderStatus) {
        mModel.requestOrderDetail(orderCode, orderStatus).as(bindLifecycle())
                .subscribe(new Observer<OrderDetailData>() {
                    @Override
                    public void onSuccess(OrderDetailData data) {
                        mRootView.setOrderDetail(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The tag is set before the view's shared onError sees the exception.
                        e.setErrorName(AppConstant.REQUEST_ORDER_DETAIL);
                        mRootView.onError(e);
                    }
                });
    }
}
