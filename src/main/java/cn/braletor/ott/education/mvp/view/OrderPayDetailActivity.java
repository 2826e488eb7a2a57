package cn.braletor.ott.education.mvp.view;

/**
 * 订单支付详情：按打开本页时带来的 "code" 显示该订单（同订单详情）。
 */
public class OrderPayDetailActivity extends OrderDetailActivity {
}
