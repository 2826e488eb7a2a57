/*
 * Loads the carousel channels for the "code" extra and lists their names, then fetches and shows a
 * channel's program schedule each time the selection moves onto a row. The channels field links
 * the three callbacks: the list rows, the schedule request and the click handler all index into it
 * by the same position. All requests go through ScreenModel and are bound to this page's
 * lifecycle. Clicking a row opens the player with that channel's play URL and name.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播频道：列出 "code" 下的轮播频道，选中时显示该频道的节目单，确定键全屏播放该频道。
 */
public class CarouselActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private ListView listView;
    private TextView tvProgram;
    /**
     * Starts empty so the list callbacks have a list before the first response arrives. It is then
     * replaced whole by the response. Row i of the adapter is always channels.get(i), because the
     * names are built in the same order.
     */
    private List<CarouselChannelData> channels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carousel;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvProgram = findViewById(R.id.tv_program);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData() {
        // Missing extras and a missing key both give an empty code, and that empty code is still
        // sent in the request.
        String code = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("code", "");
        showLoading();
        ScreenModel.data(ScreenModel.api().getCarouselChannels(code), AppConstant.CAROUSEL_CHANNELS_REQUEST_DATA)
                .as(bindLifecycle())
                .subscribe(list -> {
                    hideLoading();
                    // A null response becomes an empty list, so the loop below and later position
                    // lookups never see null.
                    channels = list == null ? new ArrayList<>() : list;
                    List<String> names = new ArrayList<>();
                    for (CarouselChannelData channel : channels) {
                        names.add(channel.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    // Focus goes to the list so remote-control keys move through the channels
                    // right after loading.
                    listView.requestFocus();
                }, throwable -> {
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Clears the previous channel's schedule at once, so old text is not shown while the new
        // request is running.
        tvProgram.setText("");
        // The carousel server time is turned into a string by concatenating it with "".
        ScreenModel.data(ScreenModel.api().getRotationData(channels.get(position).getCode(), AppConstant.comboCode, AppConstant.serverTimeCarousel + ""),
                AppConstant.CAROUSEL_ROTATION_REQUEST_DATA)
                .as(bindLifecycle())
                .subscribe(list -> {
                    StringBuilder programs = new StringBuilder();
                    for (CarouseThreeData program : list) {
                        // Each program becomes one line of "startTime  programName". trim() then
                        // removes the last newline, so two programs give "08:00  A\n09:00  B".
                        programs.append(program.getStartTime()).append("  ").append(program.getProgramName()).append("\n");
                    }
                    tvProgram.setText(programs.toString().trim());
                }, e -> {
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The play URL, not the channel code, goes under the "code" key.
        bundle.putString("code", channels.get(position).getPlayUrl());
        bundle.putString("name", channels.get(position).getName());
        doAction("OPEN_TV_PLAYER", bundle);
    }
}
