/*
 * Model-only search contract with three Observables. One returns hot terms by type. One runs a
 * paged keyword search with category, facets, filter and extra strings. requestEveryBody takes a
 * type, an agent code and a surfix.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    interface Model extends IModel {
        Observable<List<SearchHotData>> requestSearchHotData(int type);

        Observable<List<SearchListInfo>> requestSearchData(String keyword, String category, String facets, String filter, String extra, int page, int pageSize);

        Observable<SearchEverybodyData> requestEveryBody(int type, String agentCode, String surfix);
    }
}
