package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课程：列出所选商品下可兑换的课程，选中后去选择时长。
 */
public class CardKeyCourseSelectActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<VerificationData.CardItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_course_select;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        if (getIntent().getSerializableExtra("data") != null) {
            items = (ArrayList<VerificationData.CardItem>) getIntent().getSerializableExtra("data");
        }
        List<String> names = new ArrayList<>();
        for (VerificationData.CardItem item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORDER_VIP_CARD_COURSE, items.get(position).getCode(), "", -1, position);
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putString("commodityCode", items.get(position).getCode());
        bundle.putSerializable("data", bundle.getSerializable("policies"));
        doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
    }
}
