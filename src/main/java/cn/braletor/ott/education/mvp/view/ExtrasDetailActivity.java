package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;

/**
 * A page that shows the extras it was opened with: "name" as the title (else getDefaultTitle()),
 * every extra as a line of the content.
 */
public abstract class ExtrasDetailActivity extends BaseActivity<IPresenter> {

    private TextView tvTitle, tvContent;

    protected abstract String getDefaultTitle();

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
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        tvTitle.setText(bundle.getString("name", getDefaultTitle()));
        StringBuilder content = new StringBuilder();
        for (String key : bundle.keySet()) {
            content.append(key).append("：").append(bundle.get(key)).append("\n");
        }
        tvContent.setText(content.toString().trim());
    }
}
