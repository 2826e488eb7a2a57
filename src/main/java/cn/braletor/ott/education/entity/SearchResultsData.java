/*
 * Pairs a total count with a list of SearchListInfo. The count is stored separately, so it may
 * differ from the list's size.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class SearchResultsData {
    private int count;
    private List<SearchListInfo> listInfo;

    public int getCount() {
        return count;
    }

    public List<SearchListInfo> getListInfo() {
        return listInfo;
    }
}
