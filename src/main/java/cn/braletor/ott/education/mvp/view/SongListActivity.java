/*
 * Drives a TV song-list screen with a vertical first-level menu, an optional horizontal
 * second-level menu and a paged song list, all steered by the remote's D-pad. Loading runs as a
 * chain of presenter callbacks: category data, then pricing for the parent code, then second-level
 * menus, then the song list for the chosen second-level code. The activity tracks which of the
 * three zones holds focus, and it uses scroll and first-init flags to swallow keys while data for
 * a newly focused menu is still loading. Clicks on list items either open playback of a window of
 * songs around the item or toggle its favorite state. The order button builds an H5 payment URL
 * from the fetched price packages.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SongListAdapter;
import cn.braletor.ott.education.adapter.SongListMenuAdapter;
import cn.braletor.ott.education.adapter.SongListSecondMenuAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.mvp.contract.SongListContract;
import cn.braletor.ott.education.mvp.interactor.SongListModel;
import cn.braletor.ott.education.mvp.presenter.SongListPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SongListMenuRecyclerView;
import cn.braletor.ott.education.widget.SongListRecyclerView;
import cn.braletor.ott.education.widget.SongListSecondMenuRecyclerView;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusLinearLayout;

import com.hjq.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SongListActivity extends BaseActivity<SongListContract.Presenter> implements SongListContract.View, ListItemFocusListener, View.OnClickListener, OverAllClickListener {
    private String TAG = "SongListActivity";
    private String categoryCode = "";
    /**
     * Set by getPlayerData to the start of the playback window, so that clickItem can turn an
     * adapter position into an index inside that window.
     */
    private int startPlayPosition = 0;//播放位置

    /**
     * Item counts of the two menus; zero for the second menu means it is hidden, and zero for the
     * first means key input stays blocked.
     */
    private int oneMenuCount = 0, twoMenuCount = 0;
    private int pageNumber = 1;//移动列表页码
    private int pageLimit = 100;//每页显示数量
    /**
     * Total song count taken from the header element of each list response, used for the counter
     * text and for deciding whether more pages exist.
     */
    private int totalCount;
    private boolean isLoadMore = false;//是否是加载更多
    /**
     * True when the presenter reports no second-level menu, so focus can never move into that
     * zone.
     */
    private boolean isHideTowMenu = false;
    private boolean isOneMenuScroll = false;//一级标签是否正在滚动，禁止切焦点，不禁止点击
    private boolean isTwoMenuScroll = false;//二级标签是否正在滚动，禁止切焦点，不禁止点击
    /**
     * Stays true until initUI runs; while it is set, non-back keys are swallowed and
     * setTwoCategoryData restores the initial menu positions and scroll.
     */
    private boolean isFirstInit = true;

    private String lastPage;
    /**
     * packageCodes holds the second-level code whose songs are currently listed, and every page
     * request, including load-more, uses it.
     */
    private String parentCode = "", parentName = "", packageCodes = "";//父id ，二级标签动态id
    /**
     * Captured in setMenusDealInfo and used for the second-menu request, both after pricing
     * succeeds and after pricing fails.
     */
    private String initSecondCode = "";//初始请求二级标签所用的一级标签code
    private List<OrderPricesData.PackagePriceListBean> packagePriceList;//视频价格列表


    /**
     * 当前焦点区域：1 一级标签 、2 二级标签 、3 列表
     */
    private int focuseIndex = 1;


    /**
     * Holds focus while the screen loads so that no menu item shows as focused; initUI makes it
     * unfocusable once real focus has been placed.
     */
    private Button btn;
    private ImageView ivBack;
    private TextView tvCount, tvDes;
    private SongListRecyclerView recyclerviewList;
    private SongListMenuRecyclerView recyclerviewOneMenu;
    private SongListSecondMenuRecyclerView recyclerviewTwoMenu;
    private YkFocusLinearLayout btnOrder;
    private YkAutoTextView tvParentProgram;

    private SongListAdapter listAdapter;
    private SongListMenuAdapter oneMenuAdapter;
    private SongListSecondMenuAdapter twoMenuAdapter;

    @Override
    protected void initView() {
        btn = (Button) findViewById(R.id.btn);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvCount = findViewById(R.id.tv_count);
        tvDes = findViewById(R.id.tv_des);
        btnOrder = findViewById(R.id.btn_order);
        tvParentProgram = findViewById(R.id.tv_parent_program);
        recyclerviewOneMenu = (SongListMenuRecyclerView) findViewById(R.id.recyclerview_menu_one);
        recyclerviewTwoMenu = (SongListSecondMenuRecyclerView) findViewById(R.id.recyclerview_menu_second);
        recyclerviewList = (SongListRecyclerView) findViewById(R.id.recyclerView_list);

        // Parks initial focus on the placeholder button until the menus are ready.
        btn.requestFocus();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reports that the song-list page was opened.
        ReportUtil.getInstance().Open("SONG_LIST", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryCode = bundle.getString("code", "");
            lastPage = bundle.getString("lastPage", "");
        }

        // Without a category code nothing can be requested, so the first-level menu error popup is
        // shown straight away and initMenu is never reached.
        if (TextUtils.isEmpty(categoryCode)) {
            showErrorPop(AppConstant.LIST_REQUEST_MENU, "0000");
        } else {
            showLoading();
            initMenu();
        }
    }

    private boolean isParentFocus = true;//是否聚焦的父标签

    /**
     * Sets up the three lists and then starts the request chain; the adapters must exist before
     * the category request, because its callbacks write to them.
     */
    private void initMenu() {
        LinearLayoutManager oneManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Menu focus changes are reported through overAllFocusedListener, which starts the reload
        // of dependent data.
        oneMenuAdapter = new SongListMenuAdapter(this, 1);
        oneMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);
        recyclerviewOneMenu.setLayoutManager(oneManager);
        // Item animators are disabled on all three lists so that data swaps and focus moves do not
        // animate.
        recyclerviewOneMenu.setItemAnimator(null);
        recyclerviewOneMenu.setAdapter(oneMenuAdapter);

        LinearLayoutManager oneSecond = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        twoMenuAdapter = new SongListSecondMenuAdapter(this);
        twoMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);
        recyclerviewTwoMenu.setLayoutManager(oneSecond);
        recyclerviewTwoMenu.setItemAnimator(null);
        recyclerviewTwoMenu.setAdapter(twoMenuAdapter);

        LinearLayoutManager listManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The activity serves as focus and click listener for list rows, receiving selectListItem
        // and clickItem callbacks.
        listAdapter = new SongListAdapter(this, 0);
        listAdapter.setListItemFocusListener(this);
        listAdapter.setOverAllClickListener(this);
        recyclerviewList.setLayoutManager(listManager);
        recyclerviewList.setItemAnimator(null);
        recyclerviewList.setAdapter(listAdapter);

        // Starts the chain: setMenusDealInfo, then setPricingByCategoryCode, then
        // setTwoCategoryData, then setMovieListData.
        presenter.getCategoryData(categoryCode);
        presenter.registeRxBus();

    }


    @Override
    public void setMenusDealInfo(ListMenusDealInfo info) {
        tvParentProgram.setText(info.getParentName());
        // Decides whether initUI places focus on the first-level menu or on the second-level one.
        isParentFocus = info.isParent();
        List<ChildCategoryData> parentMenusList = info.getParentMenusList();
        oneMenuCount = parentMenusList.size();
        oneMenuAdapter.setCurrentFocusedIndex(info.getParentPosition());
        twoMenuAdapter.setCurrentFocusedIndex(info.getChildPosition());
        oneMenuAdapter.notifyMenuData(parentMenusList);
        initSecondCode = parentMenusList.get(info.getParentPosition()).getCode();
        parentCode = info.getParentCode();
        parentName = info.getParentName();
        presenter.getPricingByCategoryCode(parentCode);
    }


    @Override
    public void setTwoCategoryData(List<ChildCategoryData> list, boolean isHideTowMenu) {
        this.isHideTowMenu = isHideTowMenu;
        if (this.isHideTowMenu) {
            // Hidden case: the list is only used for its first code, which becomes the code whose
            // songs are fetched.
            twoMenuCount = 0;
            // Clears the second-level menu data and the song list before the new songs are
            // fetched.
            refreshUI(1);
            recyclerviewTwoMenu.setVisibility(View.GONE);
            packageCodes = list.get(0).getCode();
            if (isFirstInit) {
                presenter.timerInitRn();
            }
        } else {
            twoMenuCount = list.size();
            recyclerviewTwoMenu.setVisibility(View.VISIBLE);
            if (isFirstInit) {
                // On first init the focused index comes from setMenusDealInfo, so the code is read
                // at that position and not at 0.
                packageCodes = list.get(twoMenuAdapter.getCurrentFocusedIndex()).getCode();
                twoMenuAdapter.notifyMenuData(list);
                presenter.timerInitRn();
            } else {
                // After the first init, a newly loaded second menu always starts at its first
                // item.
                twoMenuAdapter.setCurrentFocusedIndex(0);
                packageCodes = list.get(0).getCode();
                twoMenuAdapter.notifyMenuData(list);
            }
        }
        if (isFirstInit) {
            // Scrolls one item past the focused one so the next item is also visible, clamped to
            // the last index. Example: with 5 first-level items and index 4 focused, 4 + 1 = 5 is
            // at least 5, so the list scrolls to 4.
            int oneScrollPosition = oneMenuAdapter.getCurrentFocusedIndex() + 1, twoScrollPosition = twoMenuAdapter.getCurrentFocusedIndex() + 1;
            oneScrollPosition = oneScrollPosition >= oneMenuCount ? oneMenuCount - 1 : oneScrollPosition;
            twoScrollPosition = twoScrollPosition >= twoMenuCount ? twoMenuCount - 1 : twoScrollPosition;
            recyclerviewOneMenu.scrollToPosition(oneScrollPosition);
            recyclerviewTwoMenu.scrollToPosition(twoScrollPosition);
        }
        presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
        // The new first-level data has arrived, so right-key moves out of the first menu are
        // allowed again.
        isOneMenuScroll = false;
    }

    @Override
    public void setMovieListData(List<ListData.ListInfoBean> list) {
        hideLoading();
        totalCount = list.get(0).getCount();
        tvDes.setText(list.get(0).getProductName());
        list.remove(0);
        // A fresh load replaces the rows and resets the counter to 0/total; a load-more appends
        // the page to the rows already loaded.
        if (!isLoadMore) {
            tvCount.setText("歌曲数：" + 0 + "/" + totalCount);
            recyclerviewList.removeAllViews();
            listAdapter.setProgramListData(list, totalCount);
        } else {
            listAdapter.addData(list);
        }
        // The list for the focused second-level item has arrived, so down-key moves into the list
        // are allowed again.
        isTwoMenuScroll = false;
    }


    @Override
    public void setCollectionOrCancle(boolean isFavorite, int position) {
        listAdapter.changeTargetItemIsFavorite(isFavorite, position);
    }


    @Override
    public void setPricingByCategoryCode(OrderPricesData data) {
        packagePriceList = data.getPackagePriceList();
        if (packagePriceList != null && packagePriceList.size() > 0) {
            btnOrder.setVisibility(View.VISIBLE);
        } else {
            btnOrder.setVisibility(View.GONE);
        }
        presenter.getTwoMenuData(initSecondCode);
    }

    @Override
    public void onError(ApiException e, int position) {
        String errorCode = e.getErrorName();
        if (AppConstant.LIST_REQUEST_MENU.equals(errorCode)) {//一级菜单
            hideLoading();
            showErrorPop(errorCode, e.getErrorCode());
        } else if (AppConstant.LIST_REQUEST_SECOND_MENU.equals(errorCode)) {//二级菜单
            // When the second-level menu fails and the network is up, the presenter's matching
            // category data is used with the menu hidden, so a song list can still load.
            if (!AppConstant.isNetConnect) {
                hideLoading();
                showErrorPop(AppConstant.LIST_REQUEST_SECOND_MENU, e.getErrorCode());
            } else {
                List<ChildCategoryData> correspondingCategoryData = presenter.getCorrespondingCategoryData();
                setTwoCategoryData(correspondingCategoryData, true);
            }
        } else if (AppConstant.LIST_REQUEST_LIST.equals(errorCode)) {//列表
            hideLoading();
            // A failed first-page load empties the list and shows 0/0; a failed load-more leaves
            // the rows already shown untouched.
            if (!isLoadMore) {//非加载更多才显示错误提示
                totalCount = 0;
                listAdapter.clearListData();
                tvDes.setText("");
                tvCount.setText("歌曲数：" + 0 + "/" + 0);
            }
        } else if (AppConstant.SONG_SPECIAL_COLLECT.equals(errorCode)) {//收藏
            ToastUtils.show("收藏失败");
            // Passes false to changeTargetItemIsFavorite for the failed row.
            listAdapter.changeTargetItemIsFavorite(false, position);
        } else if (AppConstant.LIST_REQUEST_PRICE.equals(errorCode)) {//价格接口
            //价格接口异常，继续请求二级菜单
            presenter.getTwoMenuData(initSecondCode);
        }
    }


    @Override
    public void initUI() {
        if (isParentFocus || isHideTowMenu) {//聚焦的父标签或者无二级标签，焦点切换为一级标签
            recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
            focuseIndex = 1;
        } else {
            recyclerviewTwoMenu.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
            focuseIndex = 2;
        }
        btn.setFocusable(false);
        btn.setFocusableInTouchMode(false);
        isFirstInit = false;
    }

    @Override
    public void refreshUI(int requestType) {
        switch (requestType) {
            case 0:
                hideLoading();
                isOneMenuScroll = false;
                isTwoMenuScroll = false;
                break;
            case 1:
                recyclerviewTwoMenu.scrollToPosition(0);
                twoMenuAdapter.clearMenuData();
                listAdapter.clearListData();
                break;
            case 2:
                listAdapter.clearListData();
                break;
        }
    }

    /**
     * Runs when a menu item gains focus. Type 1 is the first-level menu, and any other type is
     * treated as second-level. It locks the matching key direction, resets paging to page 1 as a
     * fresh load, and asks the presenter to request the new data for the focused code.
     */
    private OverAllFocusedListener overAllFocusedListener = (type, code, name, index) -> {
        if (type == 1) {
            isOneMenuScroll = true;
        } else {
            isTwoMenuScroll = true;
        }
        isLoadMore = false;
        pageNumber = 1;
        showLoading();
        presenter.timerRequestRn(type, code);
        ReportUtil.getInstance().Click("SONG_LIST", code, "", -1, -1);
    };


    @Override
    public void letTargetViewFocused(int target) {
        if (target == 9) {
            // On 9, if the play button already holds focus, focus leaves the list for the
            // first-level menu; otherwise the play button takes focus.
            if (listAdapter.isPlayBtnFocused()) {
                recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                focuseIndex = 1;
            } else {
                listAdapter.setPlayBtnFocused(true);
                listAdapter.changeTargetBtnFocus(getCurrentFocus());
            }
        } else if (target == 10) {
            if (listAdapter.isPlayBtnFocused()) {
                listAdapter.setPlayBtnFocused(false);
                listAdapter.changeTargetBtnFocus(getCurrentFocus());
            }
        } else if (target == 11) {//返回
            ivBack.requestFocus();
            // Half state keeps the current first-level item marked while focus sits on the back
            // icon; the order button branch does the same.
            recyclerviewOneMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
        } else if (target == 12) {//二级标签
            if (!isHideTowMenu) {
                recyclerviewTwoMenu.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                focuseIndex = 2;
            }
        } else if (target == 13) {//一级标签
            recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
            recyclerviewTwoMenu.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
            focuseIndex = 1;
        } else if (target == 14) {//订购
            if (btnOrder.getVisibility() == View.VISIBLE) {
                btnOrder.requestFocus();
                recyclerviewOneMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
            }
        }

    }

    @Override
    public void selectListItem(View view, int position) {
        tvCount.setText("歌曲数：" + (position + 1) + "/" + totalCount);
        if (totalCount > pageLimit && pageNumber * pageLimit < totalCount) {//需要加载更多
            //当前位置超过已加载最后一页的一半时加载下一页
            if (position > (pageLimit / 2) + pageLimit * (pageNumber - 1))
                loadMoreProgramList();
        }
    }


    @Override
    public void clickItem(String name, String id, int position) {
        if (listAdapter.isPlayBtnFocused()) {
            ReportUtil.getInstance().Click("SONG_LIST_PLAY", id, "", -1, -1);
            Bundle bundle = new Bundle();
            bundle.putInt("fromWhere", 1);
            // getPlayerData must run before the next line, because it sets startPlayPosition,
            // which turns the adapter position into an index inside the window.
            bundle.putSerializable("data", getPlayerData(position));
            bundle.putInt("position", position - startPlayPosition);
            doAction("OPEN_SONG_DETAIL", bundle);
        } else {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "song_list");
                doAction("OPEN_LOGIN", bundle);
            } else {
                // A favorite flag of 0 is reported as cancel and any other value as add. The same
                // flag is passed to the presenter, and the result comes back through
                // setCollectionOrCancle or onError.
                if (listAdapter.IsFavorite() == 0) {
                    ReportUtil.getInstance().Click("SONG_LIST_COLLECT_CANCEL", id, "", -1, -1);
                } else {
                    ReportUtil.getInstance().Click("SONG_LIST_COLLECT_ADD", id, "", -1, -1);
                }
                presenter.getCollectionOrCancle(id, 0, listAdapter.IsFavorite(), "", "",
                        listAdapter.getTargetName(), position);
            }
        }
    }

    /**
     * 获取即将播放的数据
     *
     * @param position
     * @return
     */
    private ArrayList<ListData.ListInfoBean> getPlayerData(int position) {
        // Builds a window of up to 41 songs, from 20 before the clicked row to 20 after it,
        // clamped to the loaded list. Example: position 100 of 300 loaded gives rows 80 to 120 and
        // a play index of 20; position 5 gives rows 0 to 25 and a play index of 5.
        ArrayList<ListData.ListInfoBean> playerList = new ArrayList<>();
        startPlayPosition = position - 20;
        int endPosition = position + 20;
        List<ListData.ListInfoBean> listInfo = listAdapter.getListInfo();
        if (startPlayPosition < 0) {
            startPlayPosition = 0;
        }
        if (endPosition >= listInfo.size()) {
            endPosition = listInfo.size() - 1;
        }

        // subList's end is exclusive, so endPosition + 1 includes the last row.
        playerList.addAll(listInfo.subList(startPlayPosition, endPosition + 1));
        return playerList;
    }


    /**
     * Asks for the next page under the current packageCodes. isLoadMore makes setMovieListData
     * append the page rather than replace the rows.
     */
    public void loadMoreProgramList() {
        ++pageNumber;
        isLoadMore = true;
        presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ReportUtil.getInstance().Click("BTN_BACK", "SONG_LIST", "", -1, -1);
                finish();
                break;
            case R.id.btn_order:
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle);
                } else {
                    goOrder();
                }
                break;
        }
    }


    /**
     * 订购
     */
    private void goOrder() {
        // Picks the payment page by the number of price packages: with more than one, the user
        // picks a package; with exactly one, it depends on isSingle. When the list is empty,
        // nothing is opened after the click report.
        ReportUtil.getInstance().Click("SONG_LIST_ORDER", parentCode, "", -1, -1);
        AppConstant.orderWay = "SERIES_DET";
        if (packagePriceList.size() > 1) {
            String name = parentName;
            try {
                // Spaces are stripped and the name URL-encoded as UTF-8 before it goes into the
                // query string. If encoding throws, the raw name is used.
                name = URLEncoder.encode(name.replaceAll(" ", ""), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            String url = AppConstant.H5_ORDER_URL + "selectPackage.html?productCode=" + parentCode + "&" + "name=" + name + "&source=1&from=eduTv&recommendAction=SERIES_DET&fromWhere=2";
            bundle.putString("code", url);
            bundle.putString("postUrl", "");
            doAction("OPEN_PAY_H5", bundle);
        } else if (packagePriceList.size() == 1) {
            OrderPricesData.PackagePriceListBean bean = packagePriceList.get(0);
            // A single-purchase package goes straight to order creation, with the first pricing
            // entry's name, description, prices and policy put into the URL.
            if (packagePriceList.get(0).isSingle()) {//跳转订单页，直接购买
                Bundle bundle = new Bundle();
                try {
                    String url = AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=" + parentCode +
                            "&name=" + URLEncoder.encode(bean.getPricingList().get(0).getPolicyName().replaceAll(" ", ""), "utf-8") +
                            "&productName=" + URLEncoder.encode(bean.getPackageName().replaceAll(" ", ""), "utf-8") +
                            "&desc=" + URLEncoder.encode(bean.getPricingList().get(0).getDescription().replaceAll(" ", ""), "utf-8") +
                            "&price=" + bean.getPricingList().get(0).getPrice() +
                            "&discountPrice=" + bean.getPricingList().get(0).getDiscountPrice() +
                            "&policyCode=" + bean.getPricingList().get(0).getPolicyCode() +
                            "&policyType=" + bean.getPricingList().get(0).getPolicyType() + "&source=3&from=eduTv&recommendAction=SERIES_DET&fromWhere=2";
                    bundle.putString("code", url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                bundle.putString("postUrl", "");
                doAction("OPEN_PAY_H5", bundle);
            } else {
                // A non-single package opens duration selection and passes the package's
                // background image as postUrl.
                String name = parentName;
                try {
                    name = URLEncoder.encode(name.replaceAll(" ", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                String url = AppConstant.H5_ORDER_URL + "selectDuration.html?productCode=" + parentCode + "&" + "name=" + name + "&source=2&from=eduTv&recommendAction=SERIES_DET&fromWhere=2";
                bundle.putString("code", url);
                bundle.putString("postUrl",bean.getBackgroundImage());
                doAction("OPEN_PAY_H5", bundle);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_BACK && (oneMenuCount == 0 || isFirstInit))
                return true;
            if (focuseIndex == 1) {//一级标签
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is consumed in the first-menu zone, so focus cannot leave through that
                    // side.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // While the first menu's data is reloading, right is swallowed so that focus
                    // cannot enter stale menus or rows.
                    if (isOneMenuScroll) return true;
                    if (twoMenuCount > 0) {
                        recyclerviewTwoMenu.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerviewOneMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 2;
                    } else {
                        // Focus moves into the list only when there are songs and no load is
                        // running; otherwise the key is consumed without moving focus.
                        if (totalCount > 0 && !isLoading()) {
                            recyclerviewList.letTargetItemFocused(listAdapter.getCurrentFocusedIndex());
                            recyclerviewOneMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                            focuseIndex = 3;
                        }
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // The back icon and the order button lie above and below the first menu while
                    // focuseIndex stays 1, so up and down are capped at them and bring focus back
                    // to the menu item.
                    if (ivBack.isFocused()) return true;
                    if (btnOrder.isFocused()) {
                        recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 1;
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (btnOrder.isFocused()) return true;
                    if (ivBack.isFocused()) {
                        recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 1;
                        return true;
                    }
                }
            } else if (focuseIndex == 2) {//二级标签
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down is swallowed until the list for the newly focused second-level item has
                    // loaded.
                    if (isTwoMenuScroll) return true;
                    if (totalCount > 0 && !isLoading()) {
                        recyclerviewList.letTargetItemFocused(listAdapter.getCurrentFocusedIndex());
                        recyclerviewTwoMenu.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 3;
                    }
                    return true;
                }
            } else if (focuseIndex == 3) {//列表
                // Back from the list returns to the second menu if it exists, otherwise to the
                // first. It is consumed here, so the screen only closes when back is pressed from
                // a menu zone.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (twoMenuCount > 0) {
                        recyclerviewTwoMenu.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerviewOneMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 2;
                    } else {
                        recyclerviewOneMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 1;
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initPresenter() {
        // Binds the presenter to this view and a new model; BaseActivity is expected to use it
        // through the presenter field.
        presenter = new SongListPresenter(this, new SongListModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_list;
    }
}
