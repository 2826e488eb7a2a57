/*
 * Model-only contract. Each call returns an Observable: one for all collection tags and two for
 * paged search results.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;

import io.reactivex.Observable;

import java.util.List;

/**
 * 筛选
 */
public interface ChooseContract {

    interface Model extends IModel {
        Observable<List<ListTagData>> requestAllCollection();

        Observable<SearchResultsData> requestTagList(String tagCode, int pageNum, int pageSize);

        /**
         * Unlike requestTagList, the page size comes before the page number here, so the two ints
         * must be passed in this order.
         */
        Observable<SearchResultsData> requestChooseList(String category, String typeCode, int size, int num);
    }
}
