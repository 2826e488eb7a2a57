/*
 * Reports that the statistics page was opened, then requests the member's play history once and
 * lists the series name of each record. A no-data label is shown whenever that list ends up empty.
 * Errors go through ExceptionEngine to the shared error popup.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计：列出会员的学习（播放）记录。
 */
public class DataStatisticsActivity extends BaseActivity<IPresenter> {

    private ListView listView;
    private TextView tvNoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The open event is sent before the request, so it is recorded even if loading fails.
        ReportUtil.getInstance().Open(AppConstant.TYPE_CLICK_STATISTICS, "");
        showLoading();
        // Only the member, user, combo and service group codes come from AppConstant. Every other
        // argument is a fixed value.
        ScreenModel.data(ScreenModel.api().getDataStatistics(AppConstant.memberCode, AppConstant.userCode, 0, AppConstant.comboCode,
                AppConstant.serviceGroupCode, 100, 0, "", "", null, 0), AppConstant.CENTER_REQUEST_HISTORYDATA)
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    List<String> names = new ArrayList<>();
                    // A null history list is treated like an empty one.
                    if (data.getPlayHitstorys() != null) {
                        for (PlayRecordData.PlayHitstorysBean record : data.getPlayHitstorys()) {
                            // Each record adds one row, so the same series can show up more than
                            // once.
                            names.add(record.getSeriesName());
                        }
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    // The no-data text is visible exactly when no rows were added, which includes
                    // a null history.
                    tvNoData.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }
}
