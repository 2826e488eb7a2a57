/*
 * Shows a grid of wallpapers fetched through the presenter and keeps it in step with wallpaper
 * changes. initData records the opening, remembers the calling page and requests the data.
 * setWallpaperData builds a four-column adapter from the result, while onError swaps the grid for
 * a no-data message. Wall-state events refresh the single affected item, and onDestroy reports the
 * return to the remembered page.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.WallAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.WallPaperInfoBean;
import cn.braletor.ott.education.event.EvnetWallStateInfo;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.WallpaperContract;
import cn.braletor.ott.education.mvp.interactor.WallpaperModel;
import cn.braletor.ott.education.mvp.presenter.WallpaperPresenter;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 壁纸界面
 */
public class WallpaperActivity extends BaseActivity<WallpaperContract.Presenter> implements
        WallpaperContract.View {

    private final String TAG = WallpaperActivity.class.getSimpleName();
    private RecyclerView rv;
    private TextView tvNoData;
    private WallAdapter wallPagerAdapter;
    /**
     * Null when the intent has no extras and empty when the extras lack the key. It is sent as-is
     * in the back report.
     */
    private String lastPage;

    @Override
    protected int getLayoutId() {
        // The BIG UI type takes one layout and every other type takes the alternate one. initView
        // looks up rv and tv_no_data in whichever layout is chosen.
        if (AppConstant.uiType == UITypeEnum.BIG) {
            return R.layout.activity_wallpaper;
        } else {
            return R.layout.activity_wallpaper_dfjy;
        }
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("WAL", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
        }
        showLoading();
        presenter.getWallpaperData();
    }

    @Override
    public void setWallpaperData(final List<WallPaperInfoBean> wallDatas) {
        hideLoading();
        // 获取RecyclerView上的Item的动画对象
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv.getItemAnimator();
        // 取消动画效果
        itemAnimator.setSupportsChangeAnimations(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);
        // A new adapter is built for each result and replaces any earlier one.
        wallPagerAdapter = new WallAdapter(this, wallDatas);
        rv.setAdapter(wallPagerAdapter);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        tvNoData.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    /**
     * An event may arrive before any data, hence the null check. The adapter maps the event's code
     * to the position to refresh, and any exception is printed instead of propagating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeWallState(EvnetWallStateInfo info) {
        try {
            LogUtil.e(TAG, "onChangeWallState---->" + info.getCurrentCode());
            if (wallPagerAdapter != null) {
                wallPagerAdapter.notifyItemChanged(wallPagerAdapter.getLastSetWallCode(info.getCurrentCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new WallpaperPresenter(this, new WallpaperModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, with lastPage as the page of the BACK click.
        ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
    }

}
