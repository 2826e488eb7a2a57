/*
 * Lists the video infos of type 0 as snapshots. It shares VideoInfoModel's paged query and delete.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.mvp.contract.MyPhotoAlbumContract;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频快照 (type 0).
 */
public class MyPhotoAlbumModel extends VideoInfoModel implements MyPhotoAlbumContract.Model {

    public MyPhotoAlbumModel() {
        super(0);
    }

    /**
     * address is not sent.
     */
    @Override
    public Observable<List<PhotoAlbumData.VideoSnapShotsData>> requestPhotoAlbum(int page, int pageSize, int address, String uuid) {
        // If the reply has no snapshots, an empty list is returned, so a successful emission is
        // never null.
        return queryVideoInfo(page, pageSize, uuid).map(data -> data.getVideoSnapShots() == null
                ? new ArrayList<PhotoAlbumData.VideoSnapShotsData>() : data.getVideoSnapShots());
    }
}
