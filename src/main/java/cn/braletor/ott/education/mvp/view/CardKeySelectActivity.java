package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.VerificationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兑换内容：列出兑换码可兑换的商品；商品含课程时先选课程，否则直接选时长。
 */
public class CardKeySelectActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<VerificationData.CardItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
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
        VerificationData.CardItem item = items.get(position);
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putString("commodityCode", item.getCode());
        if (item.getChildList() != null && !item.getChildList().isEmpty()) {
            bundle.putSerializable("data", item.getChildList());
            doAction("OPEN_CARD_KEY_COURSE_SELECT", bundle);
        } else {
            bundle.putSerializable("data", bundle.getSerializable("policies"));
            doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
        }
    }
}
