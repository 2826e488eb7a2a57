package cn.braletor.ott.education.mvp.view;

import cn.braletor.dalnotra.edu.R;

/**
 * 资讯详情：显示打开本页时带来的内容。
 */
public class NewsDetailActivity extends ExtrasDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected String getDefaultTitle() {
        return "资讯详情";
    }
}
