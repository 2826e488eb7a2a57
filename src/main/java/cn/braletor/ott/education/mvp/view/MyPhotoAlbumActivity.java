/*
 * Lists the snapshots the member captured on the player and previews the focused one's image in
 * ivPhoto. It deletes one snapshot or all of them through the presenter. Loading starts in
 * initData, and the presenter answers in setPhotoAlbum, which fills the list and blanks the
 * preview. Both delete callbacks run initData again, so the list is refetched after every delete.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.mvp.contract.MyPhotoAlbumContract;
import cn.braletor.ott.education.mvp.interactor.MyPhotoAlbumModel;
import cn.braletor.ott.education.mvp.presenter.MyPhotoAlbumPresent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.List;

/**
 * 视频快照：列出播放页截下的快照，选中时预览，可删除选中的一张或全部。
 */
public class MyPhotoAlbumActivity extends VideoInfoListActivity<PhotoAlbumData.VideoSnapShotsData, MyPhotoAlbumContract.Presenter>
        implements MyPhotoAlbumContract.View {

    /**
     * Preview of the focused snapshot. It is looked up in initView after the base views, so it is
     * null before that.
     */
    private ImageView ivPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photo_album;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyPhotoAlbumPresent(this, new MyPhotoAlbumModel());
    }

    @Override
    protected void initView() {
        super.initView();
        ivPhoto = findViewById(R.id.iv_photo);
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.goAllPhotoAlbum(0, 100, 0, "");
    }

    @Override
    public void setPhotoAlbum(List<PhotoAlbumData.VideoSnapShotsData> list) {
        showItems(list);
        // The preview is cleared on every reload so that a deleted snapshot's image does not stay
        // on screen. It is set again only when a row gets focus.
        ivPhoto.setImageDrawable(null);
    }

    @Override
    protected String label(PhotoAlbumData.VideoSnapShotsData photo) {
        return photo.getProgramName();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // super runs first so the base list's own selection handling still happens. Glide then
        // loads that row's getPictureUrl1 image into the preview.
        super.onItemSelected(parent, view, position, id);
        GlideApp.with(this).load(items.get(position).getPictureUrl1()).into(ivPhoto);
    }

    @Override
    protected void deleteOne(PhotoAlbumData.VideoSnapShotsData photo) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_PHOTO_CANCEL_ONE, photo.getCode(), "", -1, -1);
        // Deleting one snapshot passes its code with both flags set to 0. Deleting all passes an
        // empty code with both flags set to 1.
        presenter.goDelate(photo.getCode(), 0, 0);
    }

    @Override
    protected void deleteAll() {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_PHOTO_CANCEL_ALL, "", "", -1, -1);
        presenter.goDelate("", 1, 1);
    }

    @Override
    public void setDeletePhotoAlbum(String result) {
        initData();
    }

    @Override
    public void setDeleteAllPhotoAlbum(String result) {
        initData();
    }
}
