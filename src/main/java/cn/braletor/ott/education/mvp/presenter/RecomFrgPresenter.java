/*
 * Loads a page's recommended content list and a product's order prices for the recommendation
 * fragment, passing each result, or an error tagged with its request, to the view.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecomFrgPresenter extends BasePresenter<RecomFrgContract.View,RecomFrgContract.Model> implements RecomFrgContract.Presenter {

    public RecomFrgPresenter(RecomFrgContract.View view,
                             RecomFrgContract.Model model) {
        super(view, model);
    }

    @Override
    public void getRecommendData(String pageCode) {

        // The recommendation request starts after a delay: 0 ms when channelApp equals
        // "edutv-boll" and 300 ms for every other channel. Because the timer sits inside the
        // lifecycle-bound chain, disposing the chain during the wait also stops the request from
        // starting.
        Observable.timer(TextUtils.equals("edutv-boll", AppConstant.channelApp) ? 0 : 300, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> mModel.requestRecommendData(pageCode))
                .as(bindLifecycle())
                .subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>() {
                    @Override
                    public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> data) {
                        ((RecomFrgContract.View) mRootView).setRecommendData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failures are tagged MAIN_REQUEST_RECOMMEND before they reach the view.
                        e.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                        ((RecomFrgContract.View) mRootView).onError(e);
                    }


                });

    }

    @Override
    public void getOrderPriceList(String productCode, String screenType, String chargeType) {
        // Queries prices by product code, screen type and charge type. The whole OrderPricesData
        // goes to the view, and failures are tagged ORDER_REQUEST_PRODUCT.
        mModel.requestOrderPriceList(productCode,screenType,chargeType).as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData data) {
                ((RecomFrgContract.View)mRootView).setOrderPricesData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                ((RecomFrgContract.View)mRootView).onError(e);
            }
        });
    }
}
