/*
 * Contract for the recommend page. It loads a content list for a page code and order prices for a
 * product, user and member, and each is mirrored by a Model Observable and a View setter.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 首页推荐页
 */
public interface RecomFrgContract {

    interface Presenter extends IPresenter {
        /**
         * The Presenter calls this value pageCode, while the Model's request calls it navCode.
         */
        void getRecommendData(String pageCode);

        /**
         * Has the same three-code signature as MultimediaContract's price request.
         */
        void getOrderPriceList(String productCode, String userCode, String memberCode);
    }

    interface Model extends IModel {
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String navCode);

        Observable<OrderPricesData> requestOrderPriceList(String productCode, String userCode, String memberCode);
    }

    interface View extends IView {
        void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> list);

        void setOrderPricesData(OrderPricesData data);

        void onError(ApiException e);
    }
}
