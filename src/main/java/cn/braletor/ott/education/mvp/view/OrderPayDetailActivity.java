package cn.braletor.ott.education.mvp.view;

import cn.braletor.dalnotra.edu.R;

/**
 * 订单支付详情：显示打开本页时带来的内容。
 */
public class OrderPayDetailActivity extends ExtrasDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_detail;
    }

    @Override
    protected String getDefaultTitle() {
        return "订单支付详情";
    }
}
