/*
 * Draws the pre-order's pay URL as a 480 by 480 QR code and polls billing every 3 seconds. When a
 * payStatus of 1 arrives, it records the order as paid, shows a toast and finishes. The poll and
 * onDestroy share isPaid. While isPaid is false, leaving the page sends a cancel request for
 * preOrderCode.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * 扫码支付：把预订单的支付地址画成二维码，每 3 秒向计费查询一次支付结果；计费确认已支付才算订购成功。
 * 未支付就离开时取消该预订单。
 */
public class OrderQrCodeActivity extends BaseActivity<IPresenter> {

    private ImageView ivQr;
    private TextView tvTitle;
    /**
     * Taken from the "code" extra. It is empty when the extra is absent, and the empty value is
     * still used for polling and cancelling.
     */
    private String preOrderCode;
    /**
     * Set on the first paid result. It keeps a second paid reply from being handled again and
     * keeps onDestroy from cancelling a paid order.
     */
    private boolean isPaid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_qr_code;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        ivQr = findViewById(R.id.iv_qr);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        preOrderCode = bundle.getString("code", "");
        tvTitle.setText(bundle.getString("name", ""));
        ivQr.setImageBitmap(ZXingUtils.createQRImage(bundle.getString("payUrl", ""), 480, 480));
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_ORDER_LJZF, preOrderCode, "", -1, -1);
        // The first poll fires 3 seconds after start and then every 3 seconds. A failed query is
        // replaced by an empty stream, so one error does not end the polling.
        Observable.interval(3, 3, TimeUnit.SECONDS)
                .flatMap(t -> ScreenModel.data(ScreenModel.api().getOrderResultCycle(AppConstant.memberCode, preOrderCode), AppConstant.ORDER_REQUEST_CREATE_ORDER)
                        .onErrorResumeNext(Observable.<OrderResultData>empty()))
                .as(bindLifecycle())
                .subscribe(result -> {
                    // The isPaid check is needed because flatMap can deliver more than one paid
                    // reply before finish stops the stream.
                    if (result.getPayStatus() == 1 && !isPaid) {
                        isPaid = true;
                        ScreenModel.orderPaid();
                        ToastUtils.show("订购成功");
                        finish();
                    }
                }, e -> {
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isPaid) {
            // The cancel request ignores both its result and its errors.
            ScreenModel.data(ScreenModel.api().getCancleOrder(AppConstant.memberCode, preOrderCode), AppConstant.REQUEST_CANCLE_ORDER)
                    .subscribe(s -> {
                    }, e -> {
                    });
        }
    }
}
