/*
 * Shows a news page built entirely from the extras it was opened with, without any request. The
 * title comes from "name" and falls back to a fixed heading. The body lists every extra as one
 * "key：value" line.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;

/**
 * 资讯详情：显示打开本页时带来的内容。
 */
public class NewsDetailActivity extends BaseActivity<IPresenter> {

    private TextView tvTitle, tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // With no extras, an empty Bundle is used, which gives the default title and an empty
        // body.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        tvTitle.setText(bundle.getString("name", "资讯详情"));
        StringBuilder content = new StringBuilder();
        for (String key : bundle.keySet()) {
            content.append(key).append("：").append(bundle.get(key)).append("\n");
        }
        // trim drops the trailing newline after the last line. For example, extras code=A1 and
        // name=B give two lines, in the Bundle's own key order.
        tvContent.setText(content.toString().trim());
    }
}
