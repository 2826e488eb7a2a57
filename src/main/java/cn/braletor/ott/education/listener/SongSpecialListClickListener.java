package cn.braletor.ott.education.listener;

/**
 * 歌曲专题列表条目点击监听接口
 */
public interface SongSpecialListClickListener {

    /**
     * 列表条目播放监听
     * @param playName   播放歌曲名
     * @param playPicUrl 播放歌曲url
     */
    void listItemPlayClick(String playName, String id, String playPicUrl);

    /**
     * 列表条目收藏监听
     * @param playName   播放歌曲名
     * @param playPicUrl 播放歌曲url
     */
    void listItemCollectClick(String playName, int type, String id, String playPicUrl);

}
