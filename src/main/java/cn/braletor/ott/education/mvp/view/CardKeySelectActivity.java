/*
 * Lists the commodities that an exchange code covers. A click opens course selection, or goes
 * straight to duration selection.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VerificationData;

/**
 * 选择兑换内容：列出兑换码可兑换的商品；商品含课程时先选课程，否则直接选时长。
 */
public class CardKeySelectActivity extends ExtraListActivity<VerificationData.CardItem> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected String label(VerificationData.CardItem item) {
        return item.getName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VerificationData.CardItem item = items.get(position);
        // The copy keeps activateCode and policies from the verification step.
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putString("commodityCode", item.getCode());
        // A null child list and an empty one both mean there are no courses. For example, a
        // commodity with zero children goes to the duration screen with policies as its data.
        if (item.getChildList() != null && !item.getChildList().isEmpty()) {
            bundle.putSerializable("data", item.getChildList());
            doAction("OPEN_CARD_KEY_COURSE_SELECT", bundle);
        } else {
            bundle.putSerializable("data", bundle.getSerializable("policies"));
            doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
        }
    }
}
