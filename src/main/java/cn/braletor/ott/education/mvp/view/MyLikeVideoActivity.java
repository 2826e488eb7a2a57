package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MyLikeVideoContract;
import cn.braletor.ott.education.mvp.interactor.MyLikeVideoModel;
import cn.braletor.ott.education.mvp.presenter.MyLikeVideoPresent;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频标记：列出播放页打下的标记，确定键从标记处播放，可删除选中的一条或全部。
 */
public class MyLikeVideoActivity extends BaseActivity<MyLikeVideoContract.Presenter> implements MyLikeVideoContract.View,
        View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvNoData;
    private Button btnDelete, btnDeleteAll;
    private List<PhotoAlbumData.VideoPlayPointData> marks = new ArrayList<>();
    private int selected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_like_video;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyLikeVideoPresent(this, new MyLikeVideoModel());
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.tv_no_data);
        btnDelete = findViewById(R.id.btn_delete);
        btnDeleteAll = findViewById(R.id.btn_delete_all);
    }

    @Override
    protected void initListener() {
        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);
        btnDelete.setOnClickListener(this);
        btnDeleteAll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        AppConstant.isLikeVideo = false;
        showLoading();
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
        hideLoading();
        marks = list == null ? new ArrayList<>() : list;
        List<String> names = new ArrayList<>();
        for (PhotoAlbumData.VideoPlayPointData mark : marks) {
            names.add(mark.getProgramName() + "  " + YkDateUtils.millisToString(Long.parseLong(mark.getPlayPoint())));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvNoData.setVisibility(marks.isEmpty() ? View.VISIBLE : View.GONE);
        selected = 0;
        listView.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoAlbumData.VideoPlayPointData mark = marks.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("code", mark.getSeriesCode());
        bundle.putBoolean("isSgin", true);
        bundle.putInt("position", Integer.parseInt(mark.getPlayPoint()));
        bundle.putInt("episode", Integer.parseInt(mark.getVolumnCount()) - 1);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    public void onClick(View v) {
        if (marks.isEmpty()) return;
        showLoading();
        if (v.getId() == R.id.btn_delete) {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_VIDEO_CANCEL_ONE, marks.get(selected).getCode(), "", -1, -1);
            presenter.goDelate(marks.get(selected).getCode(), 0, 0);
        } else {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_VIDEO_CANCEL_ALL, "", "", -1, -1);
            presenter.goDelate("", 1, 1);
        }
    }

    @Override
    public void setDeleteLikeVideo(String result) {
        initData();
    }

    @Override
    public void setDeleteAllLikeVideo(String result) {
        initData();
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
