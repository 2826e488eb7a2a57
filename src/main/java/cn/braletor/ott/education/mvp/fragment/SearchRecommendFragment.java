/*
 * Shows the recommendation page of the search screen. `initData` shows the `SearchMultiActivity`
 * loading view and requests the data; `setMultiRecommendData` hides it, then fills a horizontal
 * video row and a vertical song list, hiding each one when it is empty. Song clicks come back
 * through `OnSearchSongClickListener` and become bundles passed to `doAction`. The host activity
 * uses the visibility and focus methods to move focus into either list. The search-result and
 * collection callbacks of the view contract do nothing here.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchSongAdapter;
import cn.braletor.ott.education.adapter.SearchVideoAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnSearchSongClickListener;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;
import cn.braletor.ott.education.mvp.presenter.SearchMultiPresenter;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.widget.SearchSongVerRecyclerView;
import cn.braletor.ott.education.widget.SearchVideoHorRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框交互  推荐页
 */
public class SearchRecommendFragment extends BaseFragment<SearchMultiPresenter> implements SearchMultiContract.View, OnSearchSongClickListener {
    private SearchVideoHorRecycleView rvVideo;
    private SearchSongVerRecyclerView rvSong;
    /**
     * `songAdapter` stays null until songs arrive, and `refreshSongCollectState` does nothing
     * until then.
     */
    private SearchSongAdapter songAdapter;
    public static SearchRecommendFragment newInstance() {
        SearchRecommendFragment fragment = new SearchRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_recommend;
    }

    @Override
    protected void initView(View view) {
        rvVideo = view.findViewById(R.id.rv_video);
        rvSong = view.findViewById(R.id.rv_song);
    }

    @Override
    protected void initData() {
        getArguments();
        ((SearchMultiActivity)getActivity()).showLoading();
        presenter.getMultiRecommendData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setMultiRecommendData(SearchMultiRecommendData searchMultiRecommendData) {
        ((SearchMultiActivity)getActivity()).hideLoading();
        List<SearchMultiRecommendData.VideoBean> videos = searchMultiRecommendData.getVideo();
        // A null or empty list makes the row GONE, so `isVideoShow` returns false and the host
        // won't move focus there.
        if (null != videos && videos.size() > 0) {
            rvVideo.setVisibility(View.VISIBLE);
            rvVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
            SearchVideoAdapter videoAdapter = new SearchVideoAdapter(getContext());
            videoAdapter.setVideos(videos);
            rvVideo.setAdapter(videoAdapter);
        } else {
            rvVideo.setVisibility(View.GONE);
        }
        ArrayList<SearchMultiRecommendData.MusicBean> musics = searchMultiRecommendData.getMusic();
        if (null != musics && musics.size() > 0) {
            rvSong.setVisibility(View.VISIBLE);
            rvSong.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // A new adapter with this fragment as click listener replaces any earlier one on each
            // response.
            songAdapter = new SearchSongAdapter(getContext());
            songAdapter.setOnSearchSongClickListener(this);
            songAdapter.setSongs(musics);
            rvSong.setAdapter(songAdapter);
        } else {
            rvSong.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchData(List<SearchListInfo> searchData) {

    }

    @Override
    public void setSearchTotalCount(int totalSize) {

    }

    @Override
    public void onError(ApiException e) {
        ((SearchMultiActivity)getActivity()).hideLoading();
    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess, int position) {
    }

    @Override
    public void onCollectError(int position) {
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchMultiPresenter(this,new SearchMultiModel());
    }

    /**
     * A click in the search results is sent with lastPage "SEA", fromWhere 6, the clicked position
     * and the whole list, using `code` as the action for `doAction`.
     */
    @Override
    public void setResultSongPlayList(int position, String code, ArrayList<SearchListInfo> playList) {
        Bundle bundle = new Bundle();
        bundle.putString("lastPage","SEA");
        bundle.putInt("fromWhere", 6);
        bundle.putInt("position",position);
        bundle.putSerializable("data",playList);
        doAction(code,bundle);
    }

    @Override
    public void setRecommendSongPlayList(int position, String code, ArrayList<SearchMultiRecommendData.MusicBean> playList) {
        // Each item is logged before the bundle is built.
        for (int i = 0; i < playList.size(); i++) {
            Log.e("TAG", "setRecommendSongPlayList: " + playList.get(i).toString());
        }
        Bundle bundle = new Bundle();
        bundle.putString("lastPage","SEA");
        // fromWhere 5 here, instead of 6, marks the list as the recommended songs rather than
        // search results.
        bundle.putInt("fromWhere", 5);
        bundle.putInt("position",position);
        bundle.putSerializable("data",playList);
        doAction(code,bundle);
    }

    public boolean isVideoShow () {
        // The null check covers calls made before `initView` has run.
        return null != rvVideo && rvVideo.getVisibility() == View.VISIBLE;
    }

    public void letVideoFocused() {
        if (null != rvVideo && rvVideo.getVisibility() == View.VISIBLE) {
            rvVideo.letChildRequestFocus();
        }
    }

    public boolean isSongShow () {
        return null != rvSong && rvSong.getVisibility() == View.VISIBLE;
    }

    public void letSongFocused() {
        if (null != rvSong && rvSong.getVisibility() == View.VISIBLE) {
            rvSong.letChildRequestFocus();
        }
    }

    /**
     * The collect state for `resId` is pushed to both the list view and its adapter.
     */
    public void refreshSongCollectState(int resId){
        if(songAdapter==null)
            return;
        rvSong.refreshSongCollectState(resId);
        songAdapter.refreshSongCollectState(resId);
    }
}
