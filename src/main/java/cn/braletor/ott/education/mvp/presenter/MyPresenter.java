/*
 * Backs a personal-center screen: it fetches coupons and VIP details, handles logout, and builds
 * the screen's list of rows. goVIPCurriculumList loads recommended VIP content into
 * mVipRecommenData and sets vipOver whether it succeeds or fails, then calls getData. getData
 * assembles MyAllData rows from AppConstant visibility flags plus those recommendations and passes
 * them to setAllData. getData does nothing unless vipOver is set, and it resets both fields
 * afterwards, so each build of the list needs a fresh goVIPCurriculumList call. The other requests
 * report straight to mRootView, tagging failures with an AppConstant error name.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter<MyContract.View,MyContract.Model> implements MyContract.Presenter {

    /**
     * True once the recommendation request has finished, either way. getData builds rows only
     * while it is true and clears it when done.
     */
    private boolean vipOver=false;
    /**
     * Recommendations from the last successful request. The list is emptied at the end of each
     * getData run.
     */
    private List<VipClassRecommenData.VipRecommenData> mVipRecommenData=new ArrayList<>();

    public MyPresenter(MyContract.View view, MyContract.Model model) {
        super(view,model);
    }



    @Override
    public void getCoupon( String phoneNumber, int pageNo, int pageSize) {
        mModel.requestCoupon(phoneNumber,pageNo,pageSize)
                .as(bindLifecycle())
                .subscribe(new Observer<CouponBean>() {
                    @Override
                    public void onSuccess(CouponBean al) {
                        mRootView.setCoupon(al);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SETTING_REQUEST_COUPON);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goMyVip() {
        mModel.requestMyVip()
                .as(bindLifecycle())
                .subscribe(new Observer<MyVipData>() {
                    @Override
                    public void onSuccess(MyVipData al) {
                        mRootView.setMyVip(al);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_MY_VIP);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goVIPCurriculumList() {
        mModel.requestVIPCurriculumList()
                .as(bindLifecycle())
                .subscribe(new Observer<VipClassRecommenData>() {
                    @Override
                    public void onSuccess(VipClassRecommenData al) {
                        // Existing entries are replaced rather than appended, so only this
                        // response's items become rows.
                        vipOver=true;
                        mVipRecommenData.clear();
                        mVipRecommenData.addAll(al.getListInfo());
                        getData();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the list is still built, but without the recommendation
                        // section, because mVipRecommenData was emptied by the previous getData or
                        // starts empty.
                        vipOver=true;
                        getData();
                    }
                });
    }

    /**
     * Local play records are deleted before the server call, so they are removed even if logout
     * fails. The view is moved to its exit state on both success and failure.
     */
    @Override
    public void goExitLogin() {
        DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
        // The current time is sent as a decimal string of epoch milliseconds.
        mModel.requestExitLogin(AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant.hqhy_exteranlId)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String al) {
                        mRootView.setExitState();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_EXIT);
                        mRootView.onError(e);
                        mRootView.setExitState();
                    }
                });
    }

    /**
     * Rows are added in a fixed order: a header, the flagged entries, the recommendation title and
     * items, then a logout row. For example, with only the message and order flags on, two
     * recommendations, and logout hidden, the result is five rows: message, order, title, and the
     * two items.
     */
    public void getData(){
        if(vipOver) {
            List<MyAllData> al = new ArrayList<>();
            // A single header row (showType "0", row 0) is added if any of these four flags is on.
            if (AppConstant.VISIBILITY_USER_INFORMATION || AppConstant.VISIBILITY_PLAY_HISTORY || AppConstant.VISIBILITY_MY_COUON || AppConstant.VISIBILITY_MY_COLLECT) {
                MyAllData data = new MyAllData();
                data.setShowType("0");
                data.setRow(0);
                al.add(data);
            }
            // Each enabled entry gets showType "2", row 1, its own action string and a distinct
            // showImageType, numbered "1" to "6" in the order written here.
            if (AppConstant.VISIBILITY_MY_MESSAGE) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_MESSAGE");
                data.setRow(1);
                data.setShowImageType("1");
                al.add(data);
            }
            if (AppConstant.VISIBILITY_MY_YGNR) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_MY_COURSE");
                data.setRow(1);
                data.setShowImageType("2");
                al.add(data);
            }
            if (AppConstant.VISIBILITY_MY_SPKZ) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_MY_PHOTO");
                data.setRow(1);
                data.setShowImageType("3");
                al.add(data);
            }
            if (AppConstant.VISIBILITY_MY_SPBJ) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_LIKE_VIDEO");
                data.setRow(1);
                data.setShowImageType("4");
                al.add(data);
            }
            if (AppConstant.VISIBILITY_MY_GXBZ) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_WALLPAPER");
                data.setRow(1);
                data.setShowImageType("5");
                al.add(data);
            }
            if (AppConstant.VISIBILITY_MY_WDDD) {
                MyAllData data = new MyAllData();
                data.setShowType("2");
                data.setAction("OPEN_ORDER_LIST");
                data.setRow(1);
                data.setShowImageType("6");
                al.add(data);
            }

            // The title row (showType "1", row -2) appears only when there is at least one
            // recommendation. Each item then gets row 6, showImageType "0", its index as
            // coursePoint, and its code as both code and seriesCode.
            if(mVipRecommenData.size()>0) {
                MyAllData data = new MyAllData();
                data.setShowType("1");
                data.setShowName("精选内容");
                data.setRow(-2);
                al.add(data);
                for (int i = 0; i < mVipRecommenData.size() ; i++) {
                    MyAllData data1 = new MyAllData();
                    data1.setShowType("2");
                    data1.setRow(6);
                    if (i < mVipRecommenData.size()) {
                        data1.setPosterUrl(mVipRecommenData.get(i).getPictureurl1());
                        data1.setAction(mVipRecommenData.get(i).getAction());
                        data1.setShowName(mVipRecommenData.get(i).getName());
                        data1.setCode(mVipRecommenData.get(i).getCode());
                        data1.setShowImageType("0");
                        data1.setCoursePoint(i);
                        data1.setSeriesCode(mVipRecommenData.get(i).getCode());
                    }
                    al.add(data1);
                }
            }
            // The logout row (showType "3") needs both isShowLogout and a non-empty hqhy_token.
            if (AppConstant.isShowLogout) {
                if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    MyAllData data = new MyAllData();
                    data.setShowType("3");
                    al.add(data);
                }
            }

            // Resetting here makes a later getData call without a new recommendation request do
            // nothing, instead of rebuilding the list from stale data.
            mVipRecommenData.clear();
            vipOver=false;

            mRootView.setAllData(al);
        }
    }

}
