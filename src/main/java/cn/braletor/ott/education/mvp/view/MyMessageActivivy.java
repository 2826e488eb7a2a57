/*
 * Shows the user's message list as pages loaded from the presenter, and clears the message red-dot
 * markers when opened. initData posts zero counts, resets the two stored counters, sets up the
 * list and requests page 0. The presenter answers in setMyMessage or onError. selectListItem asks
 * for the next page as focus nears the end of the list. The fields listData, pageNum and isBottom
 * are shared by these callbacks and control when paging stops, and clicking an item runs its
 * action and reports it as read.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MyMessageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;
import cn.braletor.ott.education.mvp.interactor.MyMessageModel;
import cn.braletor.ott.education.mvp.presenter.MyMessagePresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.PersonalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/****
 * 我的-我的消息
 *
 *
 ****/

public class MyMessageActivivy extends BaseActivity<MyMessageContract.Presenter> implements MyMessageContract.View, MyMessageListClickListener, ListItemFocusListener {

    private RelativeLayout root;
    /**
     * Holds every page received so far, in order; the same list object is handed to the adapter
     * after each page.
     */
    private List<MyMessageData> listData = new ArrayList<>();
    private PersonalRecyclerView recyclerViewList;
    private MyMessageAdapter listAdapter;
    private TextView tvNoData;
    /**
     * Zero-based index of the last requested page: page 0 replaces the list contents, any later
     * page is appended.
     */
    private int pageNum = 0;
    private int pageLimit = 20;
    /**
     * Set once an empty page or an error arrives, and never reset in this activity, so paging
     * stops for good after that.
     */
    private boolean isBottom = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyMessagePresenter(this, new MyMessageModel());
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Zero counts are posted and both stored counters are reset before loading, so the unread
        // markers clear as soon as the screen opens, even if the request fails.
        EventBus.getDefault().post(new MyMessageRedEvent(0));
        EventBus.getDefault().post(new MyRedEvent(0));
        YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
        YkSPUtil.putInt(this, "MESSAGE_OTHER", 0);
        showLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(layoutManager);
        listAdapter = new MyMessageAdapter(this);
        listAdapter.setListener(this, this);
        // Item animations are turned off so that handing the whole list to the adapter after each
        // appended page does not animate every row.
        listAdapter.setHasStableIds(true);
        recyclerViewList.setItemAnimator(null);
        recyclerViewList.setAdapter(listAdapter);
        // First request is page 0 with a limit of 20; the result arrives in setMyMessage or
        // onError.
        presenter.goMessageData(pageNum, pageLimit);
    }


    @Override
    public void setMyMessage(List<MyMessageData> list) {
        // A non-empty page is merged into listData. A null or empty page marks the end of the
        // list, and the no-data text appears only if nothing was loaded before.
        if (list != null && list.size() > 0) {
            if (pageNum == 0) {
                listData.clear();
            }
            listData.addAll(list);
            listAdapter.setProductList(listData);

        } else {
            isBottom = true;
            if (listData.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        // Loading is hidden on both branches, including the empty one, so the spinner never stays
        // after a reply.
        hideLoading();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Any error also stops paging; if items are already shown they stay as they are and no
        // message is displayed.
        isBottom = true;
        if (listData.size() == 0) {
            // With nothing loaded, the error popup is used only while AppConstant.isNetConnect is
            // false; with a connection the plain no-data text is shown instead.
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.PERSONAL_REQUEST_MY_MESSAGE, e.getErrorCode());
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void listItemClick(MyMessageData msgdata) {
        // The action runs only when an action type is set; the item's action value travels to
        // doAction under the key "code".
        if (!TextUtils.isEmpty(msgdata.getActionType())) {
            Bundle bundle = new Bundle();
            bundle.putString("code", msgdata.getAction());
            doAction(msgdata.getActionType(), bundle);
        }
        // Read status is reported only for items whose read flag is exactly "0"; the reply comes
        // back through setMessageStatus, which does nothing here.
        if (TextUtils.equals("0", msgdata.getIsReade())) {
            presenter.goReportMsgStatus(msgdata.getMsgCode(), msgdata.getCode());
        }
    }

    @Override
    public void setMessageStatus(String code) {

    }

    @Override
    public void selectListItem(View view, int position) {
        if (!isBottom) {
            // The next page is requested when focus reaches the second-to-last item and the list
            // holds exactly pageNum + 1 full pages: every page was full and the last requested one
            // has arrived. With a limit of 20, 20 items load page 1 at position 18 and 40 items
            // load page 2 at position 38. With 35 items no request is made.
            if (listData.size() - 2 == position && listData.size() == (pageNum + 1) * pageLimit) {
                pageNum++;
                presenter.goMessageData(pageNum, pageLimit);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the root background is detached, the Glide memory cache is cleared and
        // garbage collection is requested.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
