/*
 * Describes one click on the song search screen, tagged by type as a tab recommendation, a search
 * result or a collect action. Each of the three set helpers stamps its matching TYPE_ constant and
 * fills only the fields that kind of click uses. It does not clear the others, so a reader should
 * branch on getType() before trusting any other field. Recommendation and result clicks carry the
 * whole list plus an index into it in positionInSublist, while collect clicks use position
 * instead.
 */
package cn.braletor.ott.education.event;

import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;

import java.util.ArrayList;

public class SearchSongItemClickEvent {

    //tab栏推荐，搜索结果
    private int type; //1 tab推荐点击，2 结果点击,3 收藏点击
    private int position;//tab item 位置
    private String actionName;//atabName tab文本内容，showText 搜索结果
    private String code;//id
    private String name;
    private String picUrl;
    /**
     * Index into recommendSongs or results, depending on type; collect clicks leave it untouched.
     */
    private int positionInSublist;//推荐歌单，在咪播推荐集合内的位置,搜索结果点击

    //收藏
    private int collectSong;

    /**
     * Lists are stored by reference, so later changes to the caller's list show through here.
     */
    private ArrayList<SearchMultiRecommendData.MusicBean> recommendSongs;
    private ArrayList<SearchListInfo> results;

    /**
     * Values for type; the no-argument constructor leaves type at 0, which matches none of them.
     */
    public static final int TYPE_RECOMMEND_SONG = 1;
    public static final int TYPE_RESULT_SONG = 2;
    public static final int TYPE_SONG_COLLECT = 3;

    public SearchSongItemClickEvent() {
    }

    /**
     * The type argument is stored as given and is not checked against the TYPE_ constants.
     */
    public SearchSongItemClickEvent(int type, String actionName, String code) {
        this.type = type;
        this.actionName = actionName;
        this.code = code;
    }

    public SearchSongItemClickEvent(int type, String actionName, String code, String name, String picUrl) {
        this.type = type;
        this.actionName = actionName;
        this.code = code;
        this.name = name;
        this.picUrl = picUrl;
    }

    /**
     * Collect clicks record their index in position, not positionInSublist.
     */
    public void setSongCollect(int position, String code, String name, int collectSong) {
        type = TYPE_SONG_COLLECT;
        this.position = position;
        this.code = code;
        this.name = name;
        this.collectSong = collectSong;
    }

    /**
     * The index goes into positionInSublist, so getPosition() keeps whatever value it had before.
     */
    public void setResultSong(int position, ArrayList<SearchListInfo> results, String actionName) {
        type = TYPE_RESULT_SONG;
        this.positionInSublist = position;
        this.results = results;
        this.actionName = actionName;
    }

    /**
     * Same as setResultSong, but the list is recommendSongs and results is left as it was.
     */
    public void setRecommendSong(int position, String actionName, ArrayList<SearchMultiRecommendData.MusicBean> recommendSongs) {
        type = TYPE_RECOMMEND_SONG;
        this.positionInSublist = position;
        this.actionName = actionName;
        this.recommendSongs = recommendSongs;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPositionInSublist() {
        return positionInSublist;
    }

    public void setPositionInSublist(int positionInSublist) {
        this.positionInSublist = positionInSublist;
    }

    public ArrayList<SearchMultiRecommendData.MusicBean> getRecommendSongs() {
        return recommendSongs;
    }

    public void setRecommendSongs(ArrayList<SearchMultiRecommendData.MusicBean> recommendSongs) {
        this.recommendSongs = recommendSongs;
    }

    public ArrayList<SearchListInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<SearchListInfo> results) {
        this.results = results;
    }

    public int getCollectSong() {
        return collectSong;
    }

    public void setCollectSong(int collectSong) {
        this.collectSong = collectSong;
    }

    @Override
    public String toString() {
        // Both lists are printed in full through their own toString, so the output grows with list
        // size.
        return "SearchSongItemClickEvent{" +
                "type=" + type +
                ", position=" + position +
                ", actionName='" + actionName + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", positionInSublist=" + positionInSublist +
                ", recommendSongs=" + recommendSongs +
                ", results=" + results +
                ", collectSong=" + collectSong +
                '}';
    }
}
