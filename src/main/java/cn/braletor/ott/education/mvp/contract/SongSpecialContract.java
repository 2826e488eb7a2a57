/*
 * Declares the Model, View and Presenter roles of a song album screen. It covers album data,
 * package pricing, play history, collect or cancel, and collection state queries, all returned by
 * the Model as RxJava Observables. The View keeps the album's own collection state apart from the
 * list's, with one setter for each.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 点歌专辑
 */

public interface SongSpecialContract {

    interface Model extends IModel {
        Observable<OrderPricesData> requestPkgPricing(String memberId);

        Observable<String> requestPlayHistory(int productId,String categoryCode,String productCode,String playerTime);

        Observable<String> requestCollectOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl);

        Observable<SpecialData> requestSpecialData(String categoryCode,String pkgCode);

        Observable<DetailCollectStateInfo> requestIsCollection(String resourceId);
    }

    interface View extends IView {

        void setSpecialData(SpecialData data);

        /**
         * isEnd is not part of the Model's requestPkgPricing; it appears only on goPkgPricing and
         * here.
         */
        void resultPkgPricing(OrderPricesData data,boolean isEnd);

        void setCollectionOrCancle(boolean isCollection);

        void setListCollectionOrCancle(boolean isCollection);

        /**
         * Reports two flags together: code and whether any song has been collected.
         */
        void setIsCollection(boolean code,boolean hasCollectedSong);

        void initUI();

        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {

        void getSpecialData(String categoryCode,String pkgCode);

        void setPlayHistory(int productId,String categoryCode,String productCode,String playerTime);

        void getCollectionOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl);

        /**
         * Takes a list of codes and an isList flag, while the Model's requestIsCollection takes a
         * single resourceId.
         */
        void getIsCollection(String categoryCodeList,boolean isList);

        void goPkgPricing(String memberId,boolean isEnd);
    }
}
