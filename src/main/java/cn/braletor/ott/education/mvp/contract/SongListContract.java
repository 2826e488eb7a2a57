/*
 * Declares the Model, View and Presenter roles of a song list screen built from a category menu,
 * its child categories, a paged resource list, collect or cancel actions and category pricing.
 * Model calls return RxJava Observables. The View receives each result through its own setter and
 * is given a list position on errors. getCorrespondingCategoryData is the only Presenter method
 * that returns data directly instead of going through the View.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 点歌列表
 */

public interface SongListContract {
    interface Model extends IModel {
        /**
         * categoryTemplet has no counterpart on the Presenter's getTwoMenuData, which takes only
         * categoryCode.
         */
        Observable<List<ChildCategoryData>> requestChildCategory(String categoryCode, int categoryTemplet);

        Observable<ListMenusDealInfo> requestCategory(String categoryCode);

        Observable<List<ListData.ListInfoBean>> requestListData(String categoryCode, int pageNo, int pageSize);
        Observable<String> requestCollectOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl);
        Observable<OrderPricesData> requestPricingByCategoryCode(String categoryCode);
    }

    interface View extends IView {

        void setTwoCategoryData(List<ChildCategoryData> data, boolean isChooseFocused);

        void refreshUI(int position);

        void letTargetViewFocused(int position);

        void setMenusDealInfo(ListMenusDealInfo data);

        void setMovieListData(List<ListData.ListInfoBean> data);

        void setCollectionOrCancle(boolean result, int position);

        void setPricingByCategoryCode(OrderPricesData data);

        void initUI();

       /**
        * Unlike the onError of the other contracts, this one carries a position, which matches the
        * index-based refreshUI and letTargetViewFocused.
        */
       void onError(ApiException e,int position);
    }

    interface Presenter extends IPresenter {
        void getTwoMenuData(String categoryCode);

        void getMovieListData(String categoryCode, int pageNo, int pageSize);


        void getCategoryData(String categoryCode);

        List<ChildCategoryData> getCorrespondingCategoryData();

        void getCollectionOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl,int position);

        void getPricingByCategoryCode(String categoryCode);

        void timerInitRn();

        void timerRequestRn(int corresponding, String categoryCode);

        void registeRxBus();

    }
}
