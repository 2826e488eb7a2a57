/*
 * Ties together a presenter, a model and a view for the VIP page. Each Presenter call returns void
 * while its Model counterpart returns an Observable. The View takes orders, a list of
 * DredgeVipBaseData, or an ApiException through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 开通VIP
 */
public interface DredgeVipContract {

    interface Presenter extends IPresenter {
        /**
         * Takes the same three ints as requestUserAllOrder, in the same order.
         */
        void getUserAllOrder(int pageNum, int pageSize, int prodType);

        void goRecommendData(String navCode);

        void getOrderPriceList();

        void goVIPCurriculumList();

        void getVipRightUrl();
    }

    interface Model extends IModel {
        Observable<UserOrdersData> requestUserAllOrder(int pageNum, int pageSize, int prodType);

        /**
         * Emits the nested content list for a navigation code, the same type that
         * RecomFrgContract's model emits.
         */
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String navCode);

        Observable<OrderPricesData> requestOrderPriceList();

        Observable<VipClassRecommenData> requestVIPCurriculumList();

        Observable<String> requestVipRightUrl();
    }

    interface View extends IView {
        void setUserAllOrder(UserOrdersData data);

        /**
         * Only orders have a setter of their own. The recommend, price, course and right-URL
         * results have none here, and this method takes DredgeVipBaseData items instead.
         */
        void setDredgeZipData(List<DredgeVipBaseData> list);

        void onError(ApiException e);
    }
}
