/*
 * Declares the Model, View and Presenter roles of a search screen. It covers recommendation data,
 * paged keyword search, paged song search and a collect or cancel toggle on each result. Model
 * calls return RxJava Observables. The View receives the result list and the total count through
 * separate setters.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索
 */
public interface SearchMultiContract {

    interface Model extends IModel {
        Observable<SearchMultiRecommendData> requestMultiRecommendData();
        Observable<SearchResultsData> requestSearchData(String categoryCode,String metaCodes,String keyword,String times,String sourceTrye,int pageNo,int pageSize);
        Observable<SearchResultsData> requestSearchSongData(String keyword,int pageNo,int pageSize);
        /**
         * actionCode is an int here and the response is only a String, while the View's
         * setCollectionOrCancle takes a boolean named actionCode.
         */
        Observable<String> requestCollectOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl);
    }

    interface View extends IView {
        void setMultiRecommendData(SearchMultiRecommendData data);
        void setSearchData(List<SearchListInfo> data);
        void setSearchTotalCount(int totalCount);
        void setCollectionOrCancle(boolean actionCode,int position);
        void onCollectError(int position);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void getMultiRecommendData();
        void getSearchData(String categoryCode,String metaCodes,String keyword,String times,String sourceTrye,int pageNo,int pageSize);
        void getSearchSongData(String keyword,int pageNo,int pageSize);
        /**
         * position is not sent to the Model. Both View collect callbacks, on success and on error,
         * take it back, so the View can find the affected list item.
         */
        void getCollectionOrCancle(String resourceId,int categoryId,int actionCode,String resourceTitle,String resourceImage,String resourceUrl,int position);
    }
}
