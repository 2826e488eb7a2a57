/*
 * Shows video search results for the host activity's keyword in a four-column grid and pages in
 * more as focus moves down, in the same way as the song page. The keyword is the only non-empty
 * filter sent. refreshVideData resets to page 1; setSearchData builds the grid on the first page
 * and appends on later ones. Calls to the parent SearchResultFragment pass type 0, so they take
 * effect only while the video tab is current.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchResultAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnSearchItemFocusChangeListener;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;
import cn.braletor.ott.education.mvp.presenter.SearchMultiPresenter;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.widget.SearchVideoVerRecyclerVIew;

import java.util.List;

public class SearchVideoFragment extends BaseFragment<SearchMultiPresenter> implements SearchMultiContract.View, OnSearchItemFocusChangeListener {

    private SearchVideoVerRecyclerVIew rvVideo;
    private int pageNum = 1;
    private int pageLimit = 100;
    private SearchResultAdapter adapter;
    private int totalCount;
    private boolean isLoadMore;
    private static final String TAG = SearchVideoFragment.class.getSimpleName();

    public static SearchVideoFragment newInstance() {
        SearchVideoFragment fragment = new SearchVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_video;
    }

    @Override
    protected void initView(View mRootView) {
        rvVideo = (SearchVideoVerRecyclerVIew)mRootView.findViewById( R.id.rv_video );
    }

    /**
     * 初始化 presenter
     */
    @Override
    protected void initPresenter() {
        presenter = new SearchMultiPresenter(this, new SearchMultiModel());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getArguments();

        refreshVideData();
    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess, int type) {

    }

    @Override
    public void setSearchData(List<SearchListInfo> data) {
        // Load-more responses are only appended to the existing adapter; the first page must
        // already have created it.
        if (isLoadMore){
            adapter.updateSearchResultsData( data );
            return;
        }
        ((SearchMultiActivity)getActivity()).hideLoading();
        ((SearchResultFragment)getParentFragment()).isShowNoResultView(false,0);
        ((SearchResultFragment)getParentFragment()).updateCount("0/"+totalCount,0);
        rvVideo.setVisibility( View.VISIBLE );

        // Four columns per row, with the adapter set to type 1; a new adapter drops any earlier
        // appended pages.
        rvVideo.setLayoutManager( new GridLayoutManager(this.getContext(), 4, GridLayoutManager.VERTICAL, false) );
        adapter = new SearchResultAdapter( getContext() );
        adapter.setOnSearchItemFocusChangeListener( this );
        adapter.setType(1);
        adapter.setmSearchResultsData( data );
        rvVideo.setAdapter( adapter );
    }

    @Override
    public void setMultiRecommendData(SearchMultiRecommendData data) {

    }

    @Override
    public void setSearchTotalCount(int count) {
        totalCount=count;
    }

    @Override
    public void onError(ApiException mApiException) {
        // Only a first-page failure clears the grid, resets the label to "0/0" and asks the parent
        // for recommendations; load-more failures leave the grid as it is.
        if (!isLoadMore){
            rvVideo.setVisibility( View.GONE );
            totalCount=0;
            ((SearchResultFragment)getParentFragment()).updateCount("0/"+totalCount,0);
            ((SearchResultFragment)getParentFragment()).requestRecommendData(0);
        }
    }

    @Override
    public void onCollectError(int mPosition) {

    }

    /**
     * Focusing index 9 with a total of 340 shows "10/340", then checks whether the next page
     * should be fetched.
     */
    @Override
    public void onSearchItemFocusChange(int mPosition, boolean isFocused) {
        if (isFocused){
            //总数为0时，默认是正在加载，没有结果，可以不让加载
            ((SearchResultFragment)getParentFragment()).updateCount((mPosition+1)+"/"+totalCount,0);
            loadMore(mPosition);
        }
    }

    public void letVideoFocused() {
        if ( rvVideo !=null&& rvVideo.getVisibility()==View.VISIBLE)
            rvVideo.letChildRequestFocus();
    }

    /**
     * pageNum and isLoadMore are reset before the request so the response rebuilds the grid
     * instead of appending.
     */
    public void refreshVideData() {
        ((SearchMultiActivity)getActivity()).showLoading();
        pageNum = 1;
        isLoadMore = false;
        presenter.getSearchData("", ((SearchMultiActivity)getActivity()).keyword, "", "", "", pageNum, pageLimit);
    }

    /**
     * Same threshold as the song page: with 100 per page and 340 results, page 2 is fetched past
     * index 50, page 3 past 150, page 4 past 250, and then 400 is not below 340, so paging stops.
     */
    public void loadMore(int mPosition) {
        if (totalCount>pageLimit&&pageNum*pageLimit<totalCount&&(mPosition>pageLimit*(pageNum-1)+(pageLimit/2))){
            pageNum++;isLoadMore=true;
            presenter.getSearchData("", ((SearchMultiActivity)getActivity()).keyword, "", "", "", pageNum, pageLimit);
        }
    }
}
