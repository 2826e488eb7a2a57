package cn.braletor.ott.education.listener;

/**
 * 歌曲播放历史点击监听接口
 */
public interface SongPlayHistoryListClickListener {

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

    /**
     * 列表条目删除监听
     * @param playName   删除的歌曲名
     * @param playPicUrl 删除的歌曲url
     */
    void listItemRemoveClick(String playName, int type, String id, String playPicUrl);

}
