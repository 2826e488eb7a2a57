/*
 * Lists the play-point marks the member saved on the player, resumes playback from a chosen mark,
 * and deletes one mark or all of them. The presenter fetches the marks and answers through
 * setLikeVideo, which hands them to showItems. Every delete goes through the presenter, and both
 * delete callbacks reload the whole list through initData. AppConstant.isLikeVideo is a flag
 * shared with other screens: initData clears it, and onResume reloads only when it has been set
 * again.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.mvp.contract.MyLikeVideoContract;
import cn.braletor.ott.education.mvp.interactor.MyLikeVideoModel;
import cn.braletor.ott.education.mvp.presenter.MyLikeVideoPresent;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.List;

/**
 * 视频标记：列出播放页打下的标记，确定键从标记处播放，可删除选中的一条或全部。
 */
public class MyLikeVideoActivity extends VideoInfoListActivity<PhotoAlbumData.VideoPlayPointData, MyLikeVideoContract.Presenter>
        implements MyLikeVideoContract.View, AdapterView.OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_like_video;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyLikeVideoPresent(this, new MyLikeVideoModel());
    }

    @Override
    protected void initListener() {
        super.initListener();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Cleared before each load, so that a later onResume reloads only if the flag has been set
        // again elsewhere.
        AppConstant.isLikeVideo = false;
        showLoading();
        // The list is requested with these same fixed arguments every time. The result arrives in
        // setLikeVideo.
        presenter.goAllLikeVideo(0, 100, 0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 播放页新打了标记后回到这里时重新加载
        if (AppConstant.isLikeVideo) {
            initData();
        }
    }

    @Override
    public void setLikeVideo(List<PhotoAlbumData.VideoPlayPointData> list) {
        showItems(list);
    }

    @Override
    protected String label(PhotoAlbumData.VideoPlayPointData mark) {
        // The play point is a millisecond count held as a string. Long.parseLong turns it into a
        // number for millisToString, so the value must be numeric.
        return mark.getProgramName() + "  " + YkDateUtils.millisToString(Long.parseLong(mark.getPlayPoint()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoAlbumData.VideoPlayPointData mark = items.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("code", mark.getSeriesCode());
        // isSgin marks the detail page as opened from a mark, position carries the play point, and
        // episode is zero-based. For example, a volumn count of "3" gives episode 2.
        bundle.putBoolean("isSgin", true);
        bundle.putInt("position", Integer.parseInt(mark.getPlayPoint()));
        bundle.putInt("episode", Integer.parseInt(mark.getVolumnCount()) - 1);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    protected void deleteOne(PhotoAlbumData.VideoPlayPointData mark) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_VIDEO_CANCEL_ONE, mark.getCode(), "", -1, -1);
        // Deleting one mark passes its code with both flags set to 0.
        presenter.goDelate(mark.getCode(), 0, 0);
    }

    @Override
    protected void deleteAll() {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_VIDEO_CANCEL_ALL, "", "", -1, -1);
        // Deleting all marks passes an empty code with both flags set to 1.
        presenter.goDelate("", 1, 1);
    }

    @Override
    public void setDeleteLikeVideo(String result) {
        // Both delete results trigger a full reload instead of removing the row locally.
        initData();
    }

    @Override
    public void setDeleteAllLikeVideo(String result) {
        initData();
    }
}
