/*
 * Shows song search results for the host activity's keyword as a vertical list and pages in
 * further results as focus moves down. refreshSongData resets to page 1 and asks the presenter;
 * setSearchData either builds a new adapter (first page) or appends rows (isLoadMore).
 * setSearchData formats the count label from whatever totalCount holds at that moment, so it
 * relies on setSearchTotalCount having run first. Every call to the parent SearchResultFragment
 * passes type 1, which the parent ignores unless the song tab is current. A first-page error
 * clears the list and asks the parent for recommendations.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchSongAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnSearchItemFocusChangeListener;
import cn.braletor.ott.education.listener.OnSearchSongClickListener;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;
import cn.braletor.ott.education.mvp.presenter.SearchMultiPresenter;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.widget.SearchSongVerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchSongFragment extends BaseFragment<SearchMultiPresenter> implements SearchMultiContract.View, OnSearchItemFocusChangeListener,OnSearchSongClickListener {

    private SearchSongVerRecyclerView rvSong;
    /**
     * pageNum is 1-based and counts the pages requested so far; pageLimit is the number of rows
     * asked for per request.
     */
    private int pageNum = 1;
    private int pageLimit = 100;
    private SearchSongAdapter songAdapter;
    private int totalCount;
    /**
     * Set true by loadMore and reset only by refreshSongData, so every later response and error is
     * treated as a load-more one.
     */
    private boolean isLoadMore;

    public static SearchSongFragment newInstance() {
        SearchSongFragment fragment = new SearchSongFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_song;
    }

    @Override
    protected void initView(View mRootView) {
        rvSong = (SearchSongVerRecyclerView)mRootView.findViewById( R.id.rv_song );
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

        refreshSongData();
    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess, int type) {

    }

    @Override
    public void setSearchData(List<SearchListInfo> data) {
        // A load-more response appends rows to the existing adapter and touches nothing else.
        // songAdapter must already exist from the first page.
        if (isLoadMore){
            songAdapter.updateSearchResultsData( data );
            return;
        }
        ((SearchMultiActivity)getActivity()).hideLoading();
        ((SearchResultFragment)getParentFragment()).isShowNoResultView(false,1);
        ((SearchResultFragment)getParentFragment()).updateCount("0/"+totalCount,1);

        // First page: the loading indicator and no-result panel are hidden above, and the label
        // shows "0/total" until an item gains focus.
        rvSong.setVisibility( View.VISIBLE );

        rvSong.setLayoutManager( new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false) );
        // A new adapter replaces any old one, so a refresh discards previously appended pages.
        songAdapter = new SearchSongAdapter( getContext() );
        songAdapter.setOnSearchItemFocusChangeListener( this );
        songAdapter.setOnSearchSongClickListener(this);
        songAdapter.setResults((ArrayList<SearchListInfo>) data);
        rvSong.setAdapter( songAdapter );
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
        // Load-more failures are ignored so rows already shown stay. A first-page failure hides
        // the list, shows "0/0" and triggers the parent's recommendation request.
        if (!isLoadMore){
            rvSong.setVisibility( View.GONE );
            totalCount=0;
            ((SearchResultFragment)getParentFragment()).updateCount("0/"+totalCount,1);
            ((SearchResultFragment)getParentFragment()).requestRecommendData(1);
        }
    }



    @Override
    public void onCollectError(int mPosition) {

    }

    /**
     * fromWhere is 6 for songs from the search result list.
     */
    @Override
    public void setResultSongPlayList(int mPosition, String type,  ArrayList<SearchListInfo> data) {
        Log.e("TAG", "setResultSongPlayList-positionInSublist: "+mPosition);
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "SEA");
        bundle.putInt("fromWhere", 6);
        bundle.putInt("position", mPosition);//是position
        bundle.putSerializable("data", data);//歌曲的列表，需要加入到sp中
        doAction(type, bundle);
    }

    @Override
    public void setRecommendSongPlayList(int mPosition, String type, ArrayList<SearchMultiRecommendData.MusicBean> data) {
        // fromWhere is 5 for songs from the recommend list, matching the parent's recommend
        // handler.
        Log.e("TAG", "setRecommendSongPlayList-positionInSublist: "+mPosition);
        for (int i = 0; i < data.size(); i++) {
            Log.e("TAG", "setRecommendSongPlayList: "+data.get(i).toString());
        }
        //这个地方可以区分，全部列表播放时，从哪里开始播放
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "SEA");
        bundle.putInt("fromWhere", 5);
        bundle.putInt("position", mPosition);//是position
        bundle.putSerializable("data", data);//歌曲的列表，需要加入到sp中
        doAction(type, bundle);
    }

    /**
     * The label shows a 1-based position against the total; focusing index 4 of 250 gives "5/250".
     * The same focus event then checks whether the next page is due.
     */
    @Override
    public void onSearchItemFocusChange(int mPosition, boolean isFocused) {
        if (isFocused){
            ((SearchResultFragment)getParentFragment()).updateCount((mPosition+1)+"/"+totalCount,1);
            loadMore(mPosition);
        }
    }

    public boolean isSongShow() {
        return rvSong !=null&& rvSong.getVisibility()==View.VISIBLE;
    }

    public void letSongFocused() {
        if ( rvSong !=null&& rvSong.getVisibility()==View.VISIBLE)
            rvSong.letChildRequestFocus();
    }

    /**
     * Does nothing before the first page arrives; afterwards it updates both the list view and its
     * adapter at the same position.
     */
    public void refreshSongCollectState(int mPosition) {
        if (songAdapter==null){
            return;
        }
        rvSong.refreshSongCollectState( mPosition );
        songAdapter.refreshSongCollectState(mPosition);
    }

    /**
     * Shows loading on the activity; the first-page response or error clears it through
     * setSearchData or the parent.
     */
    public void refreshSongData() {
        ((SearchMultiActivity)getActivity()).showLoading();
        pageNum = 1;
        isLoadMore = false;
        presenter.getSearchSongData( ((SearchMultiActivity)getActivity()).keyword, pageLimit, pageNum );
    }


    /**
     * With pageLimit 100 and totalCount 250: on page 1 the request fires once focus passes index
     * 50, fetching page 2; on page 2 it fires past index 150; on page 3, 300 is not below 250, so
     * it stops. pageNum is incremented before the request and is not rolled back if the request
     * fails.
     */
    public void loadMore(int mPosition) {
        if (totalCount>pageLimit&&(pageNum*pageLimit<totalCount)&&(mPosition>(pageNum-1)*pageLimit+pageLimit/2)){
            pageNum++;isLoadMore=true;
            presenter.getSearchSongData( ((SearchMultiActivity)getActivity()).keyword, pageLimit, pageNum );
        }
    }
}
