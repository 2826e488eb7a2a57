/*
 * Builds the row list for the VIP purchase screen from four independent requests: hot
 * recommendations, package prices, VIP course recommendations and the VIP rights URL. Each
 * request's success and failure callbacks set that request's done flag, refill or clear its
 * buffer, then call setDate. setDate does nothing until all four flags are true, so completion
 * order does not matter. It then assembles the rows, resets every flag and buffer for the next
 * round, and hands the list to the view. Every failure except the rights URL is also reported
 * through onError, tagged with an AppConstant error name.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipPresenter extends BasePresenter<DredgeVipContract.View, DredgeVipContract.Model> implements DredgeVipContract.Presenter {

    /**
     * Completion flags, one per request. Each becomes true on success or failure, and setDate
     * waits until all four are true.
     */
    private boolean isVipList = false;
    private boolean isRecommend = false;
    private boolean isVipUrl = false;
    private boolean isVipRecommend = false;
    // 热门推荐
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> recommendList = new ArrayList<>();
    // 套餐价格
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList = new ArrayList<>();
    //VIP推荐
    private List<VipClassRecommenData.VipRecommenData> mVipRecommenData = new ArrayList<>();
    //VIP权益地址
    private String vipUrl = "";

    public DredgeVipPresenter(DredgeVipContract.View rootView, DredgeVipContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getUserAllOrder(int pageSize, int size, int payStatus) {
        // Order data goes straight to the view. This request sets none of the four flags, so its
        // setDate calls build rows only when the four flags are already true.
        mModel.requestUserAllOrder(pageSize, size, payStatus).as(bindLifecycle()).subscribe(new Observer<UserOrdersData>() {
            @Override
            public void onSuccess(UserOrdersData ordersData) {
                mRootView.setUserAllOrder(ordersData);
                setDate();
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.SETTING_REQUEST_ALL_ORDER);
                mRootView.onError(exception);
                setDate();
            }
        });
    }

    @Override
    public void goRecommendData(String contId) {
        mModel.requestRecommendData(contId).as(bindLifecycle()).subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>() {
            @Override
            public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> remmendListBeans) {
                // A failure below also sets the flag and leaves the list empty, so one failed
                // request cannot hold back the whole screen.
                isRecommend = true;
                recommendList.clear();
                recommendList.addAll(remmendListBeans);
                setDate();
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                mRootView.onError(exception);
                isRecommend = true;
                recommendList.clear();
                setDate();
            }
        });
    }

    @Override
    public void getOrderPriceList() {
        mModel.requestOrderPriceList().as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData ordersPriceData) {
                isVipList = true;
                mPackagePriceList.clear();
                // Clearing first makes the buffer hold only the latest response rather than an
                // accumulation of earlier rounds.
                mPackagePriceList.addAll(ordersPriceData.getPackagePriceList());
                setDate();
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.ORDER_REQUEST_ALL_PRICE);
                mRootView.onError(exception);
                isVipList = true;
                mPackagePriceList.clear();
                setDate();
            }
        });
    }

    @Override
    public void goVIPCurriculumList() {
        mModel.requestVIPCurriculumList().as(bindLifecycle()).subscribe(new Observer<VipClassRecommenData>() {
            @Override
            public void onSuccess(VipClassRecommenData vipClassRecommenData) {
                isVipRecommend = true;
                mVipRecommenData.clear();
                // Only getListInfo is kept from the response; setDate later turns each entry into
                // one row.
                mVipRecommenData.addAll(vipClassRecommenData.getListInfo());
                setDate();
            }

            @Override
            public void onFail(ApiException exception) {
                exception.setErrorName(AppConstant.REQUEST_VIP_RECOMMEND);
                mRootView.onError(exception);
                isVipRecommend = true;
                mVipRecommenData.clear();
                setDate();
            }
        });
    }

    @Override
    public void getVipRightUrl() {
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                // Failure here is not sent to the view; the URL is simply left empty and the round
                // still completes.
                isVipUrl = true;
                vipUrl = "";
                vipUrl = s;
                setDate();
            }

            @Override
            public void onFail(ApiException exception) {
                isVipUrl = true;
                vipUrl = "";
                setDate();
            }
        });
    }

    /**
     * Assembles rows once all four requests have finished. For example, with two price packages,
     * the card flag on and three VIP recommendations, the list holds seven entries: title (row 0,
     * type "0"), one price row holding both packages (row 1, type "1"), the card button (row 2,
     * type "2"), the section heading (row 7, type "-1"), and three items (row 8, type "5",
     * coursePoint 0, 1, 2).
     */
    public void setDate() {
        if (isRecommend && isVipList && isVipRecommend && isVipUrl) {
            ArrayList<DredgeVipBaseData> list = new ArrayList<>();
            // 标题行
            DredgeVipBaseData titleBean = new DredgeVipBaseData();
            titleBean.setRow(0);
            titleBean.setShowType("0");
            list.add(titleBean);

            if (mPackagePriceList != null && mPackagePriceList.size() > 0) {
                // A copy is needed because mPackagePriceList is cleared further down before the
                // view receives the list; sharing the buffer would leave the price row empty.
                List<OrderPricesData.PackagePriceListBean> packageList = new ArrayList<>();
                packageList.addAll(mPackagePriceList);
                DredgeVipBaseData priceList = new DredgeVipBaseData();
                priceList.setRow(1);
                priceList.setShowType("1");
                priceList.setmPackagePriceList(packageList);
                list.add(priceList);
            }

            // 是否展示开卡按钮
            if (AppConstant.VISIBILITY_KTVIP_CARD_KEY) {
                DredgeVipBaseData carBeab = new DredgeVipBaseData();
                carBeab.setRow(2);
                carBeab.setShowType("2");
                carBeab.setAction("OPEN_CARD_KEY");
                list.add(carBeab);
            }

            // VIP推荐
            if (mVipRecommenData != null && mVipRecommenData.size() > 0) {
                DredgeVipBaseData title = new DredgeVipBaseData();
                title.setRow(7);
                title.setName("精选内容");
                title.setShowType("-1");
                list.add(title);

                // The loop index becomes coursePoint, so each item knows its position. The item
                // code fills both code and seriesCode.
                for (int i = 0; i < mVipRecommenData.size(); i++) {
                    DredgeVipBaseData beans = new DredgeVipBaseData();
                    beans.setRow(8);
                    beans.setName(mVipRecommenData.get(i).getName());
                    beans.setPosterUrl(mVipRecommenData.get(i).getPictureurl1());
                    beans.setCode(mVipRecommenData.get(i).getCode());
                    beans.setShowType("5");
                    beans.setAction(mVipRecommenData.get(i).getAction());
                    beans.setCoursePoint(i);
                    beans.setSeriesCode(mVipRecommenData.get(i).getCode());
                    list.add(beans);
                }
            }


            // Resetting makes the next round wait again for all four requests. Clearing the
            // buffers does not affect the rows, which hold their own copies.
            isVipRecommend = false;
            isVipUrl = false;
            isVipList = false;
            isRecommend = false;
            mVipRecommenData.clear();
            mPackagePriceList.clear();
            recommendList.clear();
            vipUrl = "";
            // The view is called last, after the presenter state is reset.
            mRootView.setDredgeZipData(list);
        }
    }


}
