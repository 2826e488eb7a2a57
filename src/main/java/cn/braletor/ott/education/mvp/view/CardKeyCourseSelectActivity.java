/*
 * Lists the courses of the chosen commodity and opens the duration choice for the course that is
 * clicked.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * 选择课程：列出所选商品下可兑换的课程，选中后去选择时长。
 */
public class CardKeyCourseSelectActivity extends ExtraListActivity<VerificationData.CardItem> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_course_select;
    }

    @Override
    protected String label(VerificationData.CardItem item) {
        return item.getName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORDER_VIP_CARD_COURSE, items.get(position).getCode(), "", -1, position);
        // Copying the incoming extras keeps activateCode and policies for the screens that follow.
        Bundle bundle = new Bundle(getIntent().getExtras());
        // commodityCode is overwritten with the code of the course, so the activation uses the
        // course instead of its parent commodity.
        bundle.putString("commodityCode", items.get(position).getCode());
        // The duration screen lists data, so the policies replace the course list here.
        bundle.putSerializable("data", bundle.getSerializable("policies"));
        doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
    }
}
