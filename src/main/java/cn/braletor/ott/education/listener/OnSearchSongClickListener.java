package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;

import java.util.ArrayList;

/**
 * 歌曲搜索, 歌曲列表条目点击监听接口
 */
public interface OnSearchSongClickListener {
    /**
     * 结果歌曲列表条目点击监听
     * @param clickPos      歌曲列表点击的条目下标
     * @param playUrl       播放url
     * @param songList      播放列表的数据集合
     */
    void setResultSongPlayList(int clickPos, String playUrl, ArrayList<SearchListInfo> songList);

    /**
     * 推荐歌曲列表条目点击监听
     * @param clickPos      歌曲列表点击的条目下标
     * @param playUrl       播放url
     * @param songList      播放列表的数据集合
     */
    void setRecommendSongPlayList(int clickPos, String playUrl, ArrayList<SearchMultiRecommendData.MusicBean> songList);
}
