/*
 * Lists the video infos of type 1 as play points. It reuses VideoInfoModel's paged query and
 * delete, with the type fixed in the constructor.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.mvp.contract.MyLikeVideoContract;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频标记 (type 1).
 */
public class MyLikeVideoModel extends VideoInfoModel implements MyLikeVideoContract.Model {

    public MyLikeVideoModel() {
        super(1);
    }

    /**
     * address is not sent.
     */
    @Override
    public Observable<List<PhotoAlbumData.VideoPlayPointData>> requestLikeVideo(int page, int pageSize, int address, String uuid) {
        // If the reply has no play points, an empty list is returned, so the subscriber gets a
        // list and not null.
        return queryVideoInfo(page, pageSize, uuid).map(data -> data.getVideoPlayPoints() == null
                ? new ArrayList<PhotoAlbumData.VideoPlayPointData>() : data.getVideoPlayPoints());
    }
}
