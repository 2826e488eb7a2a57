/*
 * Shows one order's details. The layout is chosen by UI type, and the order code is read from the
 * intent extras under "code". The detail is requested from the presenter, and setOrderDetail fills
 * in price lines with fee values divided by 100.0, the title, times and the payment method text. A
 * failed request hides loading and shows an error popup.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;
import cn.braletor.ott.education.mvp.interactor.OrderDetailModel;
import cn.braletor.ott.education.mvp.presenter.OrderDetailPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.UITypeEnum;

/****
 * 我的-订单详情
 *
 *
 *
 ****/

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View {

    private LinearLayout rlDes,detailDes;
    private TextView totalPrice,yhPrice,payPrice,zkjPrice,payNumber,creatTime,payTime,payWay,tvTitle;
    private RelativeLayout root;
    private TextView noDataBg;
    private String orderCode;
    @Override
    protected int getLayoutId() {
        // BIG UI type uses the large layout; every other type uses the alternate one.
        if(AppConstant.uiType==UITypeEnum.BIG){
            return R.layout.activity_order_detail;
        }else {
            return R.layout.activity_order_detail_dfjy;
        }
    }

    @Override
    protected void initPresenter() {
        presenter=new OrderDetailPresenter(this,new OrderDetailModel());
    }

    @Override
    protected void initView() {
        root=findViewById(R.id.root);
        noDataBg=findViewById(R.id.no_data_bg);
        rlDes=findViewById(R.id.ll_one);
        detailDes=findViewById(R.id.ll_two);
        tvTitle=findViewById(R.id.tv_title);
        totalPrice=findViewById(R.id.total_price);
        zkjPrice=findViewById(R.id.zkj_price);
        yhPrice=findViewById(R.id.yh_price);
        payPrice=findViewById(R.id.pay_price);
        payNumber=findViewById(R.id.pay_number);
        payTime=findViewById(R.id.pay_time);
        creatTime=findViewById(R.id.creat_time);
        payWay=findViewById(R.id.pay_way);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Without extras orderCode stays null; with extras but no "code" key it becomes "".
            orderCode=bundle.getString("code","");
        }
        showLoading();
        // Second argument 1 is passed as given; the answer arrives in setOrderDetail or onError.
        presenter.goOrderDetail(orderCode,1);
    }

    @Override
    public void setOrderDetail(OrderDetailData data) {
        hideLoading();
        rlDes.setVisibility(View.VISIBLE);
        detailDes.setVisibility(View.VISIBLE);
        // The discount line shows the smaller of coupon denomination and discount fee. For
        // example, coupon 500 and discount 300 print "- ¥ 3.0"; when they are equal, the coupon
        // value is used.
        if(data.getCouponDenomination()>data.getDiscountFee()){
            yhPrice.setText("- ¥ "+data.getDiscountFee()/100.0);
        }else {
            yhPrice.setText("- ¥ "+data.getCouponDenomination()/100.0);
        }

        // OR-ing the flag adds a strike-through while keeping the paint flags already set.
        totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        totalPrice.setText("¥ "+data.getOriginalFee()/100.0);
        zkjPrice.setText("¥ "+data.getDiscountFee()/100.0);
        tvTitle.setText(data.getAssetName());
        // The paid amount is shown without a currency sign, e.g. 1990 becomes "19.9".
        payPrice.setText(data.getPayFee()/100.0+"");
        payNumber.setText(orderCode+"");
        creatTime.setText(data.getCreateTime()+"");
        payTime.setText(data.getPayTime()+"");
        if(data.getPayType()==1){
            data.getPolicyType();
        }else if(data.getPayType()!=2&&data.getPayType()!=5&&data.getPayType()!=6&&data.getPayType()!=7&&data.getPayType()!=8&&data.getPayType()!=9&&data.getPayType()!=15){
            data.getPayType();
        }
        // The payment method label comes from getPayTypeStr.
        payWay.setText(data.getPayTypeStr());
    }



    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Error popup is keyed by the order-detail request id and the error code.
        showErrorPop(AppConstant.REQUEST_ORDER_DETAIL,e.getErrorCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the root background is detached, the Glide memory cache is cleared and
        // garbage collection is requested.
        if(root!=null){
            root.setBackground(null);
            root=null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();

    }


}
