/*
 * Shows the personal-center screen as a six-column grid and keeps focus in the right place as its
 * data reloads. The presenter fetches VIP status first, and its success or failure both lead to a
 * curriculum-list request; the list then arrives in setAllData. Clicks on list items and on header
 * buttons record where focus should return in curPosition before opening another page. List items
 * record their index, header buttons record a code from 101 to 106. Login state is read from
 * whether AppConstant.hqhy_token is empty. EventBus events arriving on the main thread reset
 * focus, scroll to the top, and toggle the message and coupon dots.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainMyAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.MyCouponRedEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.mvp.interactor.MyModel;
import cn.braletor.ott.education.mvp.presenter.MyPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MyRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment<MyContract.Presenter> implements MyContract.View, GlobalItemListener, MainMyAdapter.OnListItemPresonlListener {


    private GridLayoutManager recommendManager;
    private MainMyAdapter myAdapter;
    /**
     * setAllData clears and refills this instance instead of replacing it, so the reference handed
     * to the adapter in initData stays current.
     */
    private List<MyAllData> myAllList = new ArrayList<>();
    private MyRecyclerView recycleMy;
    /**
     * Stays true until the first click. While true, onResume reloads on every resume and
     * setAllData skips focus restoration.
     */
    private boolean isFirstInto = true;
    /**
     * Set only by the header login button. onResume then converts it into a focus code once.
     */
    private boolean isLoginInto = false;
    /**
     * One-shot flag set by clearData. The next setAllData clears AppConstant.isLoading, shows the
     * logout toast and resets it.
     */
    private boolean isLoginOut = false;
    /**
     * -1 means no remembered focus. 0 up to size-1 is a list index. Values above 100 are
     * header-button codes that setAllData passes through unchanged.
     */
    private int curPosition = -1;

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }


    @Override
    protected void initView(View view) {
        recycleMy = view.findViewById(R.id.recycle_my);
    }

    @Override
    protected void initData() {
        // Six spans per row, laid out vertically. onRowToTool also uses this manager to scroll
        // back to the top.
        recommendManager = new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false);
        myAdapter = new MainMyAdapter(getActivity(), myAllList);
        myAdapter.setHasStableIds(true);
        myAdapter.setListener(this);
        myAdapter.setOnListItemPresonlListener(this);
        // With no item animator, notifyDataSetChanged in setAllData redraws without change
        // animations.
        recycleMy.setItemAnimator(null);
        recycleMy.setLayoutManager(recommendManager);
        recycleMy.setAdapter(myAdapter);


    }

    @Override
    protected void initPresenter() {

        presenter = new MyPresenter(this, new MyModel());
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroy. Every subscriber below runs on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();


        if (isLoginInto) {
            isLoginInto = false;
            // After returning from login, a non-empty token moves focus to code 102, the
            // member-center button. A still-empty token puts focus back on the login button, code
            // 105.
            curPosition = TextUtils.isEmpty(AppConstant.hqhy_token) ? 105 : 102;
        }

        // Each click path clears both flags, so returning from an opened page does not reload
        // unless something sets AppConstant.isRefresh again.
        if (isFirstInto || AppConstant.isRefresh) {
            presenter.goMyVip();

        }


        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            // Requests unused coupons, page 1 with up to 100 entries, on every resume while logged
            // in; setCoupon handles the result.
            presenter.getCoupon("unused", 1, 100);//优惠卷个数
        }


    }

    @Override
    public void globalClick(String action, String code, String position, String assetType) {
        // position is the item index as a string. A non-numeric or out-of-range value throws here,
        // before any report is sent.
        MyAllData myAllData = myAllList.get(Integer.parseInt(position));
        if ("1".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_FAV", "", "", -1, -1);
        } else if ("2".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_WDKC", "", "", -1, -1);
        } else if ("3".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_WDXC", "", "", -1, -1);
        } else if ("4".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_XASP", "", "", -1, -1);
        } else if ("5".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_GXBZ", "", "", -1, -1);
        } else if ("6".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_BUT_ORD_L", "", "", -1, -1);
        } else if ("0".equals(myAllData.getShowImageType())) {
            ReportUtil.getInstance().Click("EDU_PC_VIPJCKC", myAllData.getSeriesCode(), "", -1, myAllData.getCoursePoint());
        }

        // Some business lines block certain item types with a toast before any navigation or login
        // prompt happens.
        if ("11".equals(AppConstant.businessLine) && "6".equals(myAllData.getShowImageType())) {
            ToastUtils.show("暂未开放");
            return;
        } else if ("2".equals(myAllData.getShowImageType()) && ("13".equals(AppConstant.businessLine) || "4100450016848250240750001".equals(AppConstant.businessLine) || "4100450016818240778070020".equals(AppConstant.businessLine))) {
            ToastUtils.show("功能暂未开放");
            return;
        }

        // Types "0" and "5" open without login. Any other type needs a token, otherwise the login
        // page opens, with the clicked index remembered so focus returns to it after reload.
        if ("0".equals(myAllData.getShowImageType()) || "5".equals(myAllData.getShowImageType()) || !TextUtils.isEmpty(AppConstant.hqhy_token)) {
            AppConstant.isRefresh = false;
            isFirstInto = false;
            isLoginInto = false;
            curPosition = Integer.parseInt(position);
            Bundle bundle = new Bundle();
            bundle.putInt("fromWhere", 7);
            bundle.putString("code", code);
            bundle.putString("name", myAllData.getShowName());
            bundle.putString("assetType", assetType);
            bundle.putString("lastPage", "EDU_USER_PROFILE");
            bundle.putString("programCode", myAllData.getProgramCode());
            doAction(action, bundle);
        } else {

            ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);

            AppConstant.isRefresh = false;
            isFirstInto = false;
            isLoginInto = false;
            curPosition = Integer.parseInt(position);
            doAction("OPEN_LOGIN", null);
        }

    }

    @Override
    public void setMyVip(MyVipData data) {
        if (data != null) {
            // isOrderFlag becomes true only when getIsVip is "0". Null data leaves the flag as it
            // was, but the list is still requested.
            AppConstant.isOrderFlag = "0".equals(data.getIsVip());
        }

        presenter.goVIPCurriculumList();

    }

    @Override
    public void setCoupon(CouponBean bean) {
        // Only the first coupon's createTime is compared with the time stored under this member's
        // key. The hard-coded time is used when nothing is stored yet.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            String createTime = bean.getData().get(0).getCreateTime();
            String ofText = YkSPUtil.get(getActivity(), AppConstant.memberCode + "_COUPON_CREATE_TIME", "2022-06-05 15:31:18");
            long resDate = YkDateUtils.calTimeDiffLong(ofText, "yyyy-MM-dd HH:mm:ss", createTime, "yyyy-MM-dd HH:mm:ss");
            if (resDate > 0) {
                YkSPUtil.put(getActivity(), AppConstant.memberCode + "_COUPON_CREATE_TIME", ofText);

                // This returns a holder only while position 0 is laid out. Otherwise the dot is
                // not set here, though the event and stored flag below still are.
                RecyclerView.ViewHolder holder = recycleMy.findViewHolderForAdapterPosition(0);
                if (holder != null && holder instanceof MainMyAdapter.AHomeRecyHolder) {
                    ((MainMyAdapter.AHomeRecyHolder) holder).iv_my_cou.setVisibility(View.VISIBLE);
                }
                EventBus.getDefault().post(new MyRedEvent(1));
                YkSPUtil.putBoolean(getActivity(), AppConstant.memberCode + "_COUPON_OPEN", true);
            }
        }
    }


    @Override
    public void setAllData(List<MyAllData> list) {
        myAllList.clear();
        myAllList.addAll(list);
        // On first entry the adapter's focus is left untouched. Later, focus is clamped. For
        // example, curPosition 7 with 5 items gives setCurr(4), 104 is passed as is, and fewer
        // than 2 items scrolls to top and sets 103.
        if (!isFirstInto) {
            if (list.size() < 2) {
                EventBus.getDefault().post(new RowToToolEvent(true));
                myAdapter.setCurr(103);

            } else {
                if (curPosition > 100) {
                    myAdapter.setCurr(curPosition);
                } else if (curPosition > myAllList.size() - 1) {
                    myAdapter.setCurr(myAllList.size() - 1);
                } else {
                    myAdapter.setCurr(curPosition);
                }


            }


        }

        myAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).hideLoading();
        if (isLoginOut) {
            AppConstant.isLoading = false;
            isLoginOut = false;
            ToastUtils.show("退出成功");
        }
    }

    @Override
    public void onError(ApiException e) {
        String name = e.getErrorName();

        // Only a failed VIP request still moves on to the curriculum list. Every other error is
        // ignored here.
        if (AppConstant.PERSONAL_REQUEST_MY_VIP.equals(name)) {
            presenter.goVIPCurriculumList();
        }
    }


    /**
     * @describe 退出登录
     **/
    public void clearData() {


        // Logging out clears local session data first, flags the toast for the next setAllData,
        // switches the report user, reloads the list and scrolls to the top.
        InitDataUtil.clearData(getActivity(), true);
        isLoginOut = true;
        ReportUtil.getInstance().Click("EDU_LOGOUT", AppConstant.memberCode, "", -1, -1);
        ReportUtil.getInstance().changeUser("U" + AppConstant.userCode);
        presenter.goVIPCurriculumList();
        EventBus.getDefault().post(new RowToToolEvent(true));


        YkSPUtil.put(getActivity(),AppConstant.memberCode+ "COUPON_SENDCODE"+AppConstant.userCode,"");
    }

    @Override
    public void setExitState() {

    }

    @Override
    public void onListItemPresonlListening(int position) {
        AppConstant.isRefresh = false;
        isFirstInto = false;
        isLoginInto = false;

        switch (position) {
            case 1:
                ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);
                isLoginInto = true;
                curPosition = 105;
                AppConstant.isClickLogin = true;
                doAction("OPEN_LOGIN", null);
                break;
            case 2:
                ReportUtil.getInstance().Click("EDU_BUT_UI_EDIT", "", "", -1, -1);
                curPosition = 101;
                doAction("OPEN_STUDENT_DATA", null);
                break;
            case 3:
                ReportUtil.getInstance().Click("EDU_LOGOUT", "", "", -1, -1);
                curPosition = 105;
                // clearData runs before the loading indicator and the exit request, so local state
                // is already cleared when goExitLogin is sent.
                clearData();

                AppConstant.isLoading = true;
                ((MainActivity) getActivity()).showLoading();
                presenter.goExitLogin();
                break;
            case 4:
                // Cases 4 to 7 go through isLogin, which opens login instead when no token exists.
                // It keeps the button's code in curPosition so focus returns there.
                if (isLogin("EDU_PC_MC", 102)) {
                    curPosition = 102;
                    doAction("OPEN_MEMBER_CENTER", null);
                }

                break;
            case 5:
                if (isLogin("EDU_PC_REC_MORE", 103)) {
                    curPosition = 103;
                    doAction("OPEN_PLAY_HISTORY", null);
                }

                break;
            case 6:
                if (isLogin("EDU_PC_FAV_MORE", 104)) {
                    curPosition = 104;
                    doAction("OPEN_COUPON", null);
                }

                break;

            case 7:
                if (isLogin("EDU_BUT_XX_L", 106)) {
                    curPosition = 106;
                    doAction("OPEN_FAVOR", null);
            }

            break;
        }
    }


    /**
     * Returns false after reporting a login click and opening the login page when no token exists.
     * Otherwise it reports eventCode and returns true.
     */
    public boolean isLogin(String eventCode, int position) {
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);
            AppConstant.isRefresh = false;
            isFirstInto = false;
            isLoginInto = false;
            curPosition = position;
            doAction("OPEN_LOGIN", null);
            return false;
        } else {
            ReportUtil.getInstance().Click(eventCode, "", "", -1, -1);
            return true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(MyClearDataEvent event) {
        // Only a true flag forgets the remembered focus, in both this fragment and the adapter.
        if (event.isFlag()) {
            curPosition = -1;
            myAdapter.setCurr(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent event) {
        if (event.isShow) {
            // Scrolls so item 0 sits at the top with an offset of -1 pixel.
            recommendManager.scrollToPositionWithOffset(0, -1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyMessageRedEvent event) {
        // Only acts when position 1 is laid out as a CHomeRecyHolder. A count of 1 shows the dot,
        // 0 hides it, and other counts leave it unchanged.
        RecyclerView.ViewHolder holder = recycleMy.findViewHolderForAdapterPosition(1);
        if (holder != null && holder instanceof MainMyAdapter.CHomeRecyHolder) {

            MainMyAdapter.CHomeRecyHolder viewHolder1 = (MainMyAdapter.CHomeRecyHolder) holder;
            if (1 == event.getCount()) {
                viewHolder1.iv_my_msg.setVisibility(View.VISIBLE);
            } else if (event.getCount() == 0) {
                viewHolder1.iv_my_msg.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyCouponRedEvent event) {
        RecyclerView.ViewHolder holder = recycleMy.findViewHolderForAdapterPosition(0);
        if (holder != null && holder instanceof MainMyAdapter.AHomeRecyHolder) {
            MainMyAdapter.AHomeRecyHolder viewHolder = (MainMyAdapter.AHomeRecyHolder) holder;
            // This event can only hide the coupon dot; showing it happens in setCoupon.
            if (event.getCount() == 0) {
                viewHolder.iv_my_cou.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
