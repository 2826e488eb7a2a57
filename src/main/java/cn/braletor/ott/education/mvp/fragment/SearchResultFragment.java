/*
 * Shows the search-result screen. It has a tab strip, a ViewPager whose pages are a video list
 * fragment and a song list fragment, a count label, and a no-result panel holding recommended
 * videos and songs. The child pages call back into it through isShowNoResultView, updateCount and
 * requestRecommendData, each tagged with their type. Any call whose type is not currentSearchType
 * is ignored, so only the visible tab drives these shared views. Focusing another tab switches the
 * page and reloads that child's list. A failed child search leads to a recommendation request,
 * whose result fills the recommend lists and opens the panel.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SearchSongAdapter;
import cn.braletor.ott.education.adapter.SearchTabAdapter;
import cn.braletor.ott.education.adapter.SearchVideoAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnSearchSongClickListener;
import cn.braletor.ott.education.listener.OnSearchTabFocusChangeListener;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;
import cn.braletor.ott.education.mvp.presenter.SearchMultiPresenter;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SearchSongVerRecyclerView;
import cn.braletor.ott.education.widget.SearchTabRecycleView;
import cn.braletor.ott.education.widget.SearchVideoHorRecycleView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment<SearchMultiPresenter> implements SearchMultiContract.View, OnSearchTabFocusChangeListener, OnSearchSongClickListener {

    private RelativeLayout rlRecommend;
    private SearchVideoHorRecycleView rvRecommendVideo;
    private SearchSongVerRecyclerView rvRecommendSong;

    private TextView tvCount;
    private SearchTabRecycleView rvTab;
    private LinearLayout llNoResult;
    private ViewPager viewPager;
    private SearchVideoFragment searchVideoFragment;
    private SearchSongFragment searchSongFragment;

    /**
     * These two values serve both as tab types and as ViewPager positions: getItem builds the
     * video page for position 0 and the song page for any other position.
     */
    public static final int SEARCH_TYPE_VIDEO=0;
    public static final int SEARCH_TYPE_SONG=1;
    /**
     * 当前tab页签
     */
    private int currentSearchType=SEARCH_TYPE_VIDEO;
    /**
     * Stays null until recommendation data arrives; refreshSongCollectState needs it to update the
     * recommend song list.
     */
    private SearchSongAdapter recommendSongAdapter;

    public static SearchResultFragment newInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(View mRootView) {
        tvCount = (TextView)mRootView.findViewById( R.id.tv_count );
        rvTab = (SearchTabRecycleView)mRootView.findViewById( R.id.rv_tab );
        llNoResult = (LinearLayout)mRootView.findViewById( R.id.ll_no_result );
        viewPager = (ViewPager)mRootView.findViewById( R.id.view_pager );
        rlRecommend = (RelativeLayout)mRootView.findViewById(R.id.rl_recommend);
        rvRecommendVideo = (SearchVideoHorRecycleView)mRootView.findViewById(R.id.rv_recommend_video);
        rvRecommendSong = (SearchSongVerRecyclerView)mRootView.findViewById(R.id.rv_recommend_song);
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

        // The tab strip appears only when the host activity reports more than one tab. The pager's
        // getCount reads the same value, so with a count of 1 only page 0 (video) exists.
        if (((SearchMultiActivity)getActivity()).searchResultTabCount>1){
            rvTab.setLayoutManager( new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false) );
            SearchTabAdapter tabAdapter = new SearchTabAdapter( getContext(),this );
            rvTab.setAdapter( tabAdapter );
            // letNavHalfState is deferred 500 ms through a Handler on the current thread's looper
            // rather than called right after setAdapter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvTab.letNavHalfState();
                }
            },500);
        } else {
            rvTab.setVisibility( View.GONE );
        }




        // getItem stores each page it creates in a field. These fields stay null until the pager
        // asks for that page, which is why letTabToBottom, refreshSongCollectState and refreshData
        // check them for null.
        viewPager.setAdapter( new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position== SEARCH_TYPE_VIDEO){
                    searchVideoFragment= SearchVideoFragment.newInstance();
                    return searchVideoFragment;
                    } else {
                    searchSongFragment =  SearchSongFragment.newInstance();
                    return searchSongFragment;
                    }
                }
            @Override
            public int getCount() {
                // Read from the activity on every call instead of being cached, so the page count
                // follows searchResultTabCount.
                return  ((SearchMultiActivity)getActivity()).searchResultTabCount;
            }
        } );
        // Starts on the video page, matching the initial value of currentSearchType.
        viewPager.setCurrentItem( SEARCH_TYPE_VIDEO );

    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess, int type) {

    }

    @Override
    public void setSearchData(List<SearchListInfo> data) {

    }

    @Override
    public void setMultiRecommendData(SearchMultiRecommendData data) {
        // Ends the loading indicator that a child page turned on in its refresh method.
        SearchMultiActivity activity = (SearchMultiActivity) getActivity();
        activity.hideLoading();
        List<SearchMultiRecommendData.VideoBean> video = data.getVideo();
        // The video recommend list gets a new horizontal layout and adapter on every call, and is
        // hidden when the list is null or empty.
        if (video!=null&&video.size()>0){
            rvRecommendVideo.setVisibility(View.VISIBLE);
            rvRecommendVideo.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            SearchVideoAdapter searchVideoAdapter = new SearchVideoAdapter(getContext());
            searchVideoAdapter.setVideos(video);
            rvRecommendVideo.setAdapter(searchVideoAdapter);
        } else {
            rvRecommendVideo.setVisibility(View.GONE);
        }
        // Song recommendations get a fresh adapter with this fragment as click listener. It is
        // stored in recommendSongAdapter for later collect-state refreshes.
        ArrayList<SearchMultiRecommendData.MusicBean> music = data.getMusic();
        if (music!=null&&music.size()>=0){
            rvRecommendSong.setVisibility(View.VISIBLE);
            rvRecommendSong.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
            recommendSongAdapter = new SearchSongAdapter(getContext());
            recommendSongAdapter.setOnSearchSongClickListener(this);
            recommendSongAdapter.setSongs(music);
            rvRecommendSong.setAdapter(recommendSongAdapter);
        } else {
            rvRecommendSong.setVisibility(View.GONE);
        }
        // Shows the panel for the current tab, then overrides the visibility just set above: on
        // the song tab the video recommend list is hidden even if videos arrived, and the reverse
        // on the video tab.
        isShowNoResultView(true,currentSearchType);
    }

    @Override
    public void setSearchTotalCount(int count) {

    }

    @Override
    public void onError(ApiException mApiException) {
        SearchMultiActivity activity = (SearchMultiActivity) getActivity();
        activity.hideLoading();

        // Only a failed recommend request changes the views, and it opens the no-result panel with
        // the recommend area hidden; any other error just hides the loading indicator.
        if (TextUtils.equals(mApiException.getErrorName(), AppConstant.SEARCH_REQUEST_RECOMMEND)){
            //请求推荐失败，就显示不要数据页
            llNoResult.setVisibility( View.VISIBLE );
            rlRecommend.setVisibility( View.GONE );
        }
    }

    @Override
    public void onCollectError(int mPosition) {

    }

    /**
     * Both play-list callbacks pack the clicked position and the list into a Bundle for doAction.
     * They differ in fromWhere (6 here for search results, 5 for recommendations) and in element
     * type.
     */
    @Override
    public void setResultSongPlayList(int mPosition, String type, ArrayList<SearchListInfo> data) {
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "SEA");
        bundle.putInt("fromWhere", 6);
        bundle.putInt("position", mPosition);//是position
        bundle.putSerializable("data", data);//歌曲的列表，需要加入到sp中
        doAction(type, bundle);
    }

    @Override
    public void setRecommendSongPlayList(int mPosition, String type, ArrayList<SearchMultiRecommendData.MusicBean> data) {
        for (int i = 0; i < data.size(); i++) {
            Log.e("TAG", "setRecommendSongPlayList: "+data.get(i).toString());
        }
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "SEA");
        bundle.putInt("fromWhere", 5);
        bundle.putInt("position", mPosition);//是position
        bundle.putSerializable("data", data);//歌曲的列表，需要加入到sp中
        doAction(type, bundle);
    }

    /**
     * Runs whenever a tab gains or loses focus. A click is reported on every gain, even for the
     * tab already current, before the same-tab check below.
     */
    @Override
    public void onSearchTabFocusChange(int type,boolean isFocused) {

        if (isFocused){
            //上报点击事件
            if (type== SEARCH_TYPE_VIDEO){
                ReportUtil.getInstance().Click("SEA_RESULT_MOVIES","","",-1,-1);
            } else {
                ReportUtil.getInstance().Click("SEA_RESULT_SONG","","",-1,-1);
            }


            // Returning here when focus comes back to the current tab keeps refreshData from
            // reloading that tab's list each time.
            if (this.currentSearchType==type){
                return;
            }else {
                this.currentSearchType=type;
            }
            // The pager is made visible again before switching. The refreshData call that follows
            // hides the no-result panel and restarts the new tab's search from page 1.
            viewPager.setVisibility( View.VISIBLE );
            viewPager.setCurrentItem(type);

            //切换tab，就应该重置相关状态，让数据可以复用
            refreshData();
        }
    }

    /**
     * False before initView has run, since rvTab is still null then.
     */
    public boolean isTabShow(){
        return rvTab != null && rvTab.getVisibility()== View.VISIBLE;
    }

    public void letTabFocused() {
        if (rvTab != null && rvTab.getVisibility()==View.VISIBLE)
            rvTab.letChildRequestFocus();
    }

    /**
     * Moves focus right: into the tab strip when it is shown, otherwise straight down into the
     * result or recommend list.
     */
    public void letParentKeyboardToRight() {
        if (isTabShow()){
            letTabFocused();
        } else {
            letTabToBottom();
        }
    }

    //焦点移到当前结果列表，无结果时移到推荐列表
    public void letTabToBottom() {
        // With the no-result panel visible, focus goes to the recommend list for this tab, but
        // only while the recommend area is visible; after a failed recommend request neither
        // branch moves focus. Each branch that moves focus also puts the tab strip into its half
        // state.
        if (currentSearchType==SEARCH_TYPE_VIDEO){
            if (llNoResult.getVisibility()==View.VISIBLE){
                if (rlRecommend.getVisibility()==View.VISIBLE){
                    rvRecommendVideo.letChildRequestFocus();
                    rvTab.letNavHalfState();
                }
            } else if (searchVideoFragment!=null) {
                searchVideoFragment.letVideoFocused();
                rvTab.letNavHalfState();
            }
        } else {
            if (llNoResult.getVisibility()==View.VISIBLE){
                if (rlRecommend.getVisibility()==View.VISIBLE){
                    rvRecommendSong.letChildRequestFocus();
                    rvTab.letNavHalfState();
                }
            } else if (searchSongFragment!=null) {
                searchSongFragment.letSongFocused();
                rvTab.letNavHalfState();
            }
        }

    }

    /**
     * If the song page was never created, nothing is refreshed, not even the recommend list.
     * Otherwise the visible song result list wins, and the recommend list is touched only once its
     * adapter exists.
     */
    public void refreshSongCollectState(int mPosition) {
        if (searchSongFragment==null){
            return;
        }
        if (searchSongFragment.isSongShow()){
            searchSongFragment.refreshSongCollectState(mPosition);
        } else {
            if (recommendSongAdapter!=null){
                rvRecommendSong.refreshSongCollectState( mPosition );
                recommendSongAdapter.refreshSongCollectState(mPosition);
            }
        }
    }

    /**
     * Hides the no-result panel before reloading, so a reload starts from the result view. It
     * returns silently if the current tab's page has not been created yet.
     */
    public void refreshData() {
        isShowNoResultView(false,currentSearchType);
        if (currentSearchType==SEARCH_TYPE_VIDEO){
            if (searchVideoFragment==null){
                return;
            } else {
                searchVideoFragment.refreshVideData();
            }
        } else {
            if (searchSongFragment==null){
                return;
            }
            searchSongFragment.refreshSongData();
        }
    }

    /**
     * Stale calls from the other tab are dropped by the type check. Hiding only changes
     * llNoResult, while showing also makes rlRecommend visible and leaves only the recommend list
     * matching the tab showing.
     */
    public void isShowNoResultView(boolean isShow,int type) {
        if (this.currentSearchType!=type){
            return;
        }
        if (isShow){
            llNoResult.setVisibility(View.VISIBLE);
            rlRecommend.setVisibility(View.VISIBLE);
            //前空一个视频或者歌曲
            if (currentSearchType==SEARCH_TYPE_SONG){
                rvRecommendVideo.setVisibility(View.GONE);
                rvRecommendSong.setVisibility(View.VISIBLE);
            } else {
                rvRecommendVideo.setVisibility(View.VISIBLE);
                rvRecommendSong.setVisibility(View.GONE);
            }
        } else {
            llNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * The answer comes back through setMultiRecommendData on success or onError with the recommend
     * error name on failure.
     */
    public void requestRecommendData(int type) {
        if (this.currentSearchType!=type){
            return;
        }
        //显示无结果页面
        presenter.getMultiRecommendData();
    }

    /**
     * Ignores text from the non-current tab and null text, so the label keeps its last value; the
     * children pass strings such as "5/250".
     */
    public void updateCount(String s,int type) {
        if (this.currentSearchType!=type){
            return;
        }
        if (s==null){
            return;
        }
        tvCount.setText(s);
    }
}
