/*
 * Shows one multimedia course item on a TV screen as a detail page, an image viewer, an H5 page or
 * a jump to an external page, and handles likes, favorites and ordering. Loading runs as a chain
 * of presenter callbacks: initData asks for the item by its code, setInfo stores the media data
 * and asks for prices, and setOrderPricesData prepends a single-course price entry and calls
 * initUI. initUI picks the first page and, when a login token exists, asks for like counts and
 * favorite state. The fragments read shared state through the public getters and are refreshed
 * through the two update helpers. currentFragPosition tells dispatchKeyEvent which page owns
 * remote-control keys, and isToLogin makes onResume reload prices after a login round trip.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.MultimediaInfoData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MultimediaContract;
import cn.braletor.ott.education.mvp.fragment.MultimediaDetailFragment;
import cn.braletor.ott.education.mvp.fragment.MultimediaH5Fragment;
import cn.braletor.ott.education.mvp.fragment.MultimediaImageFragment;
import cn.braletor.ott.education.mvp.interactor.MultimediaModel;
import cn.braletor.ott.education.mvp.presenter.MultimediaPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Packagename: cn.braletor.ott.education.mvp.view
 * @Description: 多媒体展示:图片、H5、互动等
 **/
public class MultimediaActivity extends BaseActivity<MultimediaContract.Presenter> implements MultimediaContract.View {

    private String TAG = "MultimediaActivity";

    /**
     * Set in setInfo. clickBtn and goOrder read its name, media type and pictures, so they assume
     * the info request has already succeeded.
     */
    private MultimediaInfoData multimediaInfoData; //点播详情数据 课程介绍
    /**
     * Holds the server's price list after setOrderPricesData may have inserted a synthetic
     * single-course package at index 0. goOrder branches on its size.
     */
    private OrderPricesData mOrderPricesData; //点播折扣定价数据
    private DetailData mDetailData;

    /**
     * Comes from the "code" extra in initData, and setDetailData may overwrite it. It is the key
     * for every presenter request and report event.
     */
    private String productCode = ""; //课程编码
    /**
     * Only setDetailData assigns it, so it stays "" until that callback runs.
     */
    private String seriesCode = ""; //系列编码
    /**
     * Stays -1 until prices load. initUI treats 2 as "may open content directly", goOrder acts
     * only on 0, and onResume moves 0 to 1.
     */
    private int orderState = -1; //订购状态 0：未订购
    private boolean isJumpDetail = true;// 是否先进入详情页
    /**
     * Taken from the media data in setInfo and passed to onPageItemSelected, so its values double
     * as page positions.
     */
    private int mediaType = 1; //展示类型 1：图片 2、4：H5 7：跳转外部页面
    private boolean isCollection = false;  //是否收藏
    private boolean isRequestCollectSuccess = false;
    private boolean isLike = false;  //是否点赞
    private int likeNum = 0;  //点赞数量
    private String imgUrl; //背景图片
    private String imgContentUrl; //图片则来自 content 字段的url
    private MultimediaDetailFragment multimediaDetailFragment; //详情
    private MultimediaImageFragment multimediaImageFragment; //图片
    private MultimediaH5Fragment multimediaH5Fragment;
    /**
     * Written only by onPageItemSelected (except for type 7) and reset to 0 by dispatchKeyEvent on
     * Back. It decides how remote keys are routed.
     */
    private int currentFragPosition = 0; //当前fragment的位置  0：详情 1：图片 2、4：H5
    /**
     * Set whenever a click sends the user to login. onResume and initUI use it to refresh only the
     * order state instead of rebuilding the page.
     */
    private boolean isToLogin = false;//跳入登录页后再返回, 再次刷新订购状态

    private boolean isOpenImage = false; //是否点击了打开按钮

    public int getOrderState() {
        return orderState;
    }

    /**
     * Returns the content URL (imgContentUrl), not the background imgUrl field.
     */
    public String getImgUrl() {
        return imgContentUrl;
    }

    public boolean isLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Becomes true after the first favorite-button refresh, whether that refresh came from a
     * success or from onError.
     */
    public boolean isRequestCollectSuccess() {
        return isRequestCollectSuccess;
    }

    public MultimediaInfoData getMultimediaInfoData() {
        return multimediaInfoData;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        // Resets the order flag so that onResume only reacts to a value set after this screen
        // opened.
        ReportUtil.getInstance().Open("MULTI_MEDIA", "");
        AppConstant.isOrderFlagTwo = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productCode = bundle.getString("code", ""); //课程编号
        }

        // Without a course code no request is possible, so the error popup is shown with the fixed
        // code "0000" and loading never starts.
        if (TextUtils.isEmpty(productCode)) {
            showErrorPop(AppConstant.MULTIMEDIA_REQUEST_DATA, "0000");
        } else {
            showLoading();
            presenter.getInfoByCode(productCode);
        }
    }

    // 获取详情
    @Override
    public void setDetailData(DetailData data) {
        // Overwrites productCode with the server's value, and is the only place seriesCode and the
        // detail picture are set.
        mDetailData = data;
        productCode = mDetailData.getProductCode();
        seriesCode = mDetailData.getSeriesCode();
        imgUrl = mDetailData.getPictureurl3();
    }

    @Override
    public void setInfo(MultimediaInfoData data) {
        Log.e(TAG,"setInfo");
        multimediaInfoData = data;

        // When isIsJump is false and the item is already ordered, initUI skips the detail page and
        // opens the content directly.
        isJumpDetail = multimediaInfoData.isIsJump();

        mediaType = multimediaInfoData.getMediaType();

        imgUrl = multimediaInfoData.getPictureUrl3();

        // The content field is reused by type: onPageItemSelected passes it to the H5 fragment for
        // types 2 and 4 and encodes it as a link for type 7, and getImgUrl exposes it for images.
        imgContentUrl = multimediaInfoData.getContent();

        // Chains the next request; setOrderPricesData runs when it answers, and initUI only runs
        // after that.
        presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
    }

    @Override
    public void setOrderPricesData(OrderPricesData mOrderPricesData1) {
        mOrderPricesData = mOrderPricesData1;

        //订购状态
        orderState = mOrderPricesData.getIsOrder();
        // A single-course entry is built only when the product itself has a named price policy.
        // Otherwise the server's package list is used as is.
        if (mOrderPricesData.getProductPriceInfo() != null && mOrderPricesData.getProductPriceInfo().getPolicyName() != null) {
            OrderPricesData.ProductPriceInfoBean productPriceInfo = mOrderPricesData.getProductPriceInfo();
            OrderPricesData.PackagePriceListBean bean = new OrderPricesData.PackagePriceListBean();
            bean.setPackageCode(productCode);
            bean.setPackageName("单点课程");
            bean.setBackgroundImage("");
            bean.setProspectImage("");
            bean.setAssetDescription(productPriceInfo.getAssetDescription());

            OrderPricesData.PackagePriceListBean.PricingListBean bean1 = new OrderPricesData.PackagePriceListBean.PricingListBean();
            bean1.setDiscountPrice(productPriceInfo.getDiscountPrice());
            // Null or empty policy codes and names become "" so the order URL in goOrder does not
            // contain the text "null".
            bean1.setPolicyCode(TextUtils.isEmpty(productPriceInfo.getPolicyCode()) ? "" : productPriceInfo.getPolicyCode());
            bean1.setPolicyName(!TextUtils.isEmpty(productPriceInfo.getPolicyName()) ? productPriceInfo.getPolicyName() : "");
            bean1.setChargeType2(productPriceInfo.getChargeType2());
            bean1.setDuration(productPriceInfo.getDuration());
            bean1.setPolicyType(productPriceInfo.getPolicyType());
            bean1.setPrice(productPriceInfo.getPrice());
            bean1.setDescription(productPriceInfo.getDescription());
            bean1.setIsDiscount(productPriceInfo.getIsDiscount());
            List<OrderPricesData.PackagePriceListBean.PricingListBean> list = new ArrayList<>();
            list.add(bean1);
            bean.setPricingList(list);
            // The single flag lets goOrder tell this synthetic entry from a real package when it
            // is the only one.
            bean.setSingle(true);
            if (mOrderPricesData.getPackagePriceList() == null) {
                mOrderPricesData.setPackagePriceList(new ArrayList<>());
            }
            // Inserted at index 0 so goOrder can test get(0).isSingle(). Example: one server
            // package plus this entry gives size 2, which opens the package chooser; this entry
            // alone gives size 1 and a direct single order.
            mOrderPricesData.getPackagePriceList().add(0, bean); //添加单点课程的订购价格

        }

        initUI();
    }

    private void initUI() {
        hideLoading();
        // On first load a page is chosen. After returning from login only the order button is
        // redrawn and the flag cleared, so the visible page stays put.
        if (!isToLogin) {
            // Example: orderState 2, isJumpDetail false and mediaType 4 opens the H5 page at once;
            // any other combination starts on the detail page (position 0).
            if (orderState == 2 && !isJumpDetail) {
                onPageItemSelected(mediaType);
            } else {
                onPageItemSelected(0);
            }
        } else {
            if (multimediaDetailFragment != null) {
                multimediaDetailFragment.initOrderBtn(false);
            }
            isToLogin = false;
        }

        // Like counts and favorite state need a logged-in user. Without a token the buttons keep
        // their default false/0 values.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            //获取点赞等统计数据
            presenter.goAllCount(0, 3, "", "", productCode, "");
            //获取是否收藏
            presenter.getIsCollection(productCode);
        }
    }

    /**
     * 切换展示页：1 图片，2、4 H5，7 跳转外部页面，3 不切换，其他为详情
     */
    public void onPageItemSelected(int position) {
        // Type 7 leaves this screen instead of swapping fragments, so currentFragPosition is not
        // changed.
        if (position == 7) {
            try {
                String s = multimediaInfoData.getContent();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Base64 with NO_WRAP puts the content into the urlEncodeStr query value on one
                // line with no line breaks.
                s = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
                Intent intent = new Intent();
                intent.setData(Uri.parse("hqhy://" + AppConstant.packageName + "/goJsview?urlEncodeStr=" + s));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("暂未开放，敬请期待");
            }
            ReportUtil.getInstance().Click("MULTI_OPEN", productCode, "", -1, -1);
            // When there is no detail page to fall back to, this screen closes after the jump.
            if (!isJumpDetail) {
                finish();
            }
            return;
        }

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();

        // The references are dropped but the fragments are not removed here. Earlier ones leave
        // the container when the back stack is popped.
        if (multimediaImageFragment != null) {
            multimediaImageFragment = null;
        }

        if (multimediaH5Fragment != null) {
            multimediaH5Fragment = null;
        }

        //隐藏当前正在显示的fragment
        if (multimediaDetailFragment != null)
            fragTransaction.hide(multimediaDetailFragment);

        if (position == 1) {
            multimediaImageFragment = MultimediaImageFragment.newInstance();
            fragTransaction.add(R.id.view_stub, multimediaImageFragment);
            //有详情页时加入返回栈
            if (multimediaDetailFragment != null) {
                // Popping this transaction on Back reverses both the add and the hide, so the
                // detail page reappears. Without a detail page nothing is pushed, and Back goes to
                // the activity.
                fragTransaction.addToBackStack(null);
            }
            ReportUtil.getInstance().Click("MULTI_OPEN", productCode, "", -1, -1);
        } else if (position == 2 || position == 4) {
            multimediaH5Fragment = MultimediaH5Fragment.newInstance(multimediaInfoData.getContent());
            fragTransaction.add(R.id.view_stub, multimediaH5Fragment);
            //有详情页时加入返回栈
            if (multimediaDetailFragment != null) {
                fragTransaction.addToBackStack(null);
            }
            ReportUtil.getInstance().Click("MULTI_OPEN", productCode, "", -1, -1);
        } else {
            // Position 3 only leaves the detail page hidden, and currentFragPosition becomes 3,
            // which dispatchKeyEvent passes straight to the default handling.
            if (position == 3) {
                // 3：不添加新页面
            } else {
                if (multimediaDetailFragment == null) {
                    multimediaDetailFragment = new MultimediaDetailFragment();
                    fragTransaction.add(R.id.view_stub, multimediaDetailFragment);
                } else {
                    fragTransaction.show(multimediaDetailFragment);
                }
            }
        }

        currentFragPosition = position; //此时的type是呈现页的type
        // Allows the commit even after the state has been saved, for example when a network
        // callback lands while the activity is stopping; the change may then be lost on restore.
        fragTransaction.commitAllowingStateLoss(); //提交事务
    }

    @Override
    public void setIsCollection(boolean isC) {
        isCollection = isC;
        updateCollectBtnState();
    }

    @Override
    public void setCollectionOrCancle(boolean isSuc) {
        // Flips the flag that clickBtn used to choose add or cancel, so the next click sends the
        // opposite request. The isSuc value is not read.
        isCollection = !isCollection;
        updateCollectBtnState();
        // Mirrors the new state into a global as 1 or 0.
        AppConstant.isCurrentFavorite = isCollection ? 1 : 0;
    }

    @Override
    public void setPlayerAboutCount(PlayerAboutCountData playerAboutCountData) {
        List<PlayerAboutCountData.AboutVideoLikesData> videoLikes = playerAboutCountData.getVideoLikes();
        // Only the first like entry is used. An empty or null list keeps the current values, but
        // the buttons are still redrawn.
        if (videoLikes != null && videoLikes.size() > 0) {
            likeNum = videoLikes.get(0).getLikeNum();
            isLike = (videoLikes.get(0).getIsLiked() == 1);
        }

        updateDianzanBtnState();
    }

    public void clickBtn(int btnId) {
        Log.e(TAG, btnId + "" + (btnId == R.id.btn_collect));
        switch (btnId) {
            case R.id.btn_like: //点赞
            case R.id.btn_img_like: //图片---图片点赞
                // Liking needs a login. The login screen is opened and isToLogin makes onResume
                // reload the order state afterwards.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle);
                    isToLogin = true;
                } else {
                    // The state is updated before the request is sent, so the buttons change at
                    // once without waiting for the server.
                    isLike = true;
                    likeNum++;
                    ReportUtil.getInstance().Click("THUMBS_UP", productCode, "", -1, -1);
                    updateDianzanBtnState();

                    presenter.goVideoLikeOrCanle(3, seriesCode, multimediaInfoData.getName(),
                            productCode, multimediaInfoData.getName(), productCode, multimediaInfoData.getName(), " ", "", 0, 1, "");
                }
                break;
            case R.id.btn_collect: //收藏
            case R.id.btn_img_collect:
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle);
                    isToLogin = true;
                } else {
                    // 1 asks to add the favorite and 0 to cancel it, based on the state before the
                    // request. setCollectionOrCancle flips the flag once the call answers.
                    int isC = !isCollection ? 1 : 0;  //收藏 取消收藏
                    presenter.getCollectionOrCancle(AppConstant.memberCode, AppConstant.comboCode, productCode, productCode, multimediaInfoData.getMediaType() + "",
                            0, isC, AppConstant.serviceGroupCode, multimediaInfoData.getPictureUrl1(), multimediaInfoData.getPictureUrl3(),
                            multimediaInfoData.getShowName(), 2);
                    // The report event is also chosen from the state before toggling: an
                    // already-favorited item reports a cancel.
                    ReportUtil.getInstance().Click(isCollection ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD", seriesCode, "", -1, -1);
                }
                break;
            case R.id.btn_order: //订购跳转
                // Business line "11" gets a toast instead of the order flow.
                if ("11".equals(AppConstant.businessLine)) {
                    ToastUtils.show("暂未开放");
                } else {
                    goOrder();
                }
                break;
            case R.id.btn_open://打开内容
                // Opens the item's own content type. If that type is 7 the link jump runs, and the
                // screen may close.
                isOpenImage = true;
                onPageItemSelected(mediaType);
                break;
        }
    }

    private void goOrder() {
        // Only unordered items (state 0) start ordering. Other states, including -1 before prices
        // load, do nothing.
        if (orderState == 0) { //未订购
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "detail");
                doAction("OPEN_LOGIN", bundle);
                isToLogin = true;
            } else {
                // Without loaded prices nothing happens. An empty list also falls through every
                // branch below.
                if ((mOrderPricesData != null) && (mOrderPricesData.getPackagePriceList() != null)) {
                    AppConstant.orderWay = "SERIES_DET";
                    ReportUtil.getInstance().Click("ORDER", productCode, "", -1, -1);
                    Bundle bundle = new Bundle();
                    List<OrderPricesData.PackagePriceListBean> packagePriceList = mOrderPricesData.getPackagePriceList();
                    bundle.putString("seriesCode", this.seriesCode);
                    /***
                     * 打开H5订购页
                     *
                     * 1、多个套餐：转入选择套餐页面
                     *
                     * 2、仅单点课程：直接创建单点订单
                     *
                     * 3、仅一个套餐：转入选择时长页面
                     */
                    if (packagePriceList.size() > 1) { //先选套餐
                        String showName = multimediaInfoData.getName();
                        try {
                            // Spaces are removed and the name is UTF-8 URL-encoded for the query
                            // string. If encoding throws, the raw name is sent.
                            showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "showName:" + showName);
                        Bundle bundle1 = new Bundle();
                        // source=1 marks the package-chooser entry; the single-order and duration
                        // pages below use 3 and 2.
                        bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectPackage.html?productCode=" + productCode + "&name=" + showName + "&source=1&from=eduTv" + "&recommendAction=SERIES_DET");
                        bundle1.putString("postUrl", "");
                        doAction("OPEN_PAY_H5", bundle1);
                    } else if (packagePriceList.size() == 1) {
                        OrderPricesData.PackagePriceListBean bean = packagePriceList.get(0);
                        // A lone synthetic entry from setOrderPricesData means the course is sold
                        // only by itself, so its single pricing item is sent directly to the order
                        // page.
                        if (packagePriceList.get(0).isSingle()) { //单点课程
                            Bundle bundle1 = new Bundle();
                            try {
                                // Every price field comes from pricing item 0, the only one
                                // setOrderPricesData adds. Text fields are stripped of spaces and
                                // encoded, and numbers and codes are appended as they are.
                                bundle1.putString("code",
                                        AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=" + productCode +
                                                "&name=" + URLEncoder.encode(bean.getPricingList().get(0).getPolicyName().replaceAll(" ", ""), "utf-8") +
                                                "&productName=" + URLEncoder.encode(bean.getPackageName().replaceAll(" ", ""), "utf-8") +
                                                "&desc=" + URLEncoder.encode(bean.getPricingList().get(0).getDescription().replaceAll(" ", ""), "utf-8") +
                                                "&price=" + bean.getPricingList().get(0).getPrice() +
                                                "&discountPrice=" + bean.getPricingList().get(0).getDiscountPrice() +
                                                "&policyCode=" + bean.getPricingList().get(0).getPolicyCode() +
                                                "&policyType=" + bean.getPricingList().get(0).getPolicyType() +
                                                "&source=3&from=eduTv" + "&recommendAction=SERIES_DET");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            bundle1.putString("postUrl", "");
                            doAction("OPEN_PAY_H5", bundle1);
                        } else { //先选时长
                            String showName = multimediaInfoData.getName();
                            try {
                                showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?productCode=" + productCode + "&name=" + showName + "&source=2&from=eduTv" + "&recommendAction=SERIES_DET");
                            // Only this path passes an image: the background of the one server
                            // package.
                            bundle1.putString("postUrl", bean.getBackgroundImage());
                            doAction("OPEN_PAY_H5", bundle1);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onError(ApiException e) {
        // The error name identifies which request failed, and each one restores its own part of
        // the UI.
        String action = e.getErrorName();
        if (AppConstant.MULTIMEDIA_REQUEST_DATA.equals(action)) {
            hideLoading();
            showErrorPop(action, e.getErrorCode());
        } else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(action)) {
            hideLoading();
            // A failed price reload after login clears the flag so the next successful load
            // rebuilds the page normally.
            isToLogin = false;
            showErrorPop(action, e.getErrorCode());
        } else if (AppConstant.REQUEST_ALL_COUNT.equals(action)) {
            // Count and favorite lookups fail quietly: the buttons are drawn from the current
            // local values.
            updateDianzanBtnState();
        } else if (AppConstant.MULTIMEDIA_REQUEST_IS_FAVORITE.equals(action)) {
            updateCollectBtnState();
        } else if (AppConstant.MULTIMEDIA_REQUEST_COLLECT.equals(action)) {
            // The toast shows the error code. isCollection was not flipped, so redrawing restores
            // the button to its state before the click.
            ToastUtils.show("操作失败 , 请重试 (" + e.getErrorCode() + ")!");
            updateCollectBtnState();
        }
    }

    private void updateCollectBtnState() {
        // Marks that favorite state has been pushed at least once; the flag is set even when
        // called from onError.
        isRequestCollectSuccess = true;
        // Both fragments may exist at once, so each one that exists is updated.
        if (multimediaDetailFragment != null) {
            multimediaDetailFragment.initCollectBtn(isCollection);
        }
        if (multimediaImageFragment != null) {
            multimediaImageFragment.initCollectBtn(isCollection);
        }
    }

    private void updateDianzanBtnState() {
        if (multimediaDetailFragment != null) {
            multimediaDetailFragment.initDianzanBtn(isLike, likeNum);
        }
        if (multimediaImageFragment != null) {
            multimediaImageFragment.initDianzanBtn(isLike, likeNum);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Image page: right, center or Enter on the arrow button opens the function panel, up and
        // down move the image, and Back resets the page state.
        if (currentFragPosition == 1) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (getCurrentFocus() != null && getCurrentFocus().getId() == R.id.btn_arrow) {
                        multimediaImageFragment.showFunctionContainer(0);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Consumes up and down so focus does not move while the image is being moved.
                    multimediaImageFragment.translateImage(keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The Back event still reaches super below, which pops the image transaction
                    // and shows the detail page again.
                    currentFragPosition = 0;
                    isOpenImage = false;
                }
            }
        } else if (currentFragPosition == 2 || currentFragPosition == 4) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back first walks the H5 page's own history. Only when there is none does the
                    // page state reset and Back pop the fragment.
                    if (multimediaH5Fragment.canGoBack()) {
                        multimediaH5Fragment.goBack();
                        return true;
                    } else {
                        currentFragPosition = 0;
                    }
                }
            }
        } else if (currentFragPosition == 0) {
            // This branch does not check ACTION_DOWN, so both the press and the release of
            // DPAD_DOWN take this path.
            int keyCode = event.getKeyCode();
            View currentFocus = getCurrentFocus();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && currentFocus != null && currentFocus.getId() == R.id.scroll_view) {
                // At the bottom of the scroll view focus moves out of it to a target chosen by the
                // fragment. Otherwise the default handling scrolls.
                if (multimediaDetailFragment.isScrollBottom()) {
                    multimediaDetailFragment.setRrequestFocus();
                } else {
                    return super.dispatchKeyEvent(event);
                }
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from login with a token reloads prices. The reply goes through initUI, which
        // only redraws the order button and clears isToLogin.
        if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) { //登录返回
            showLoading();
            presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
        } else {
            // When isOrderFlagTwo was set after initData reset it and the item was unordered, it
            // is marked ordered (1) and the order button is redrawn.
            if (AppConstant.isOrderFlagTwo) {
                if (orderState == 0) {
                    orderState = 1;
                    multimediaDetailFragment.initOrderBtn(true);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        // Runs before initData uses the presenter, as BaseActivity's setup requires.
        presenter = new MultimediaPresenter(this, new MultimediaModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multimedia;
    }

}
