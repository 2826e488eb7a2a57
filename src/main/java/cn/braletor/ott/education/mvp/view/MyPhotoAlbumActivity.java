package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PhotoAlbumData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MyPhotoAlbumContract;
import cn.braletor.ott.education.mvp.interactor.MyPhotoAlbumModel;
import cn.braletor.ott.education.mvp.presenter.MyPhotoAlbumPresent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频快照：列出播放页截下的快照，选中时预览，可删除选中的一张或全部。
 */
public class MyPhotoAlbumActivity extends BaseActivity<MyPhotoAlbumContract.Presenter> implements MyPhotoAlbumContract.View,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ListView listView;
    private ImageView ivPhoto;
    private TextView tvNoData;
    private Button btnDelete, btnDeleteAll;
    private List<PhotoAlbumData.VideoSnapShotsData> photos = new ArrayList<>();
    private int selected;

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
        listView = findViewById(R.id.list_view);
        ivPhoto = findViewById(R.id.iv_photo);
        tvNoData = findViewById(R.id.tv_no_data);
        btnDelete = findViewById(R.id.btn_delete);
        btnDeleteAll = findViewById(R.id.btn_delete_all);
    }

    @Override
    protected void initListener() {
        listView.setOnItemSelectedListener(this);
        btnDelete.setOnClickListener(this);
        btnDeleteAll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.goAllPhotoAlbum(0, 100, 0, "");
    }

    @Override
    public void setPhotoAlbum(List<PhotoAlbumData.VideoSnapShotsData> list) {
        hideLoading();
        photos = list == null ? new ArrayList<>() : list;
        List<String> names = new ArrayList<>();
        for (PhotoAlbumData.VideoSnapShotsData photo : photos) {
            names.add(photo.getProgramName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvNoData.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        ivPhoto.setImageDrawable(null);
        selected = 0;
        listView.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        GlideApp.with(this).load(photos.get(position).getPictureUrl1()).into(ivPhoto);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (photos.isEmpty()) return;
        showLoading();
        if (v.getId() == R.id.btn_delete) {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_PHOTO_CANCEL_ONE, photos.get(selected).getCode(), "", -1, -1);
            presenter.goDelate(photos.get(selected).getCode(), 0, 0);
        } else {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_PHOTO_CANCEL_ALL, "", "", -1, -1);
            presenter.goDelate("", 1, 1);
        }
    }

    @Override
    public void setDeletePhotoAlbum(String result) {
        initData();
    }

    @Override
    public void setDeleteAllPhotoAlbum(String result) {
        initData();
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
