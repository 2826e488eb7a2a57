/*
 * Shows a TV category browser with three D-pad focus zones: a first-level menu, a second-level
 * menu and a five-column program grid. initData reads the category code from the intent extras,
 * and initMenu wires the adapters and asks the presenter for category data. The presenter then
 * calls back setMenusDealInfo or setOneCategoryData, then setTwoCategoryData, then
 * setMovieListData, and initUI places the first real focus. Focusing a menu item goes through
 * overAllFocusedListener, which resets paging and asks the presenter for fresh data.
 * dispatchKeyEvent moves focus between zones through focuseIndex, using the counts and busy flags
 * these callbacks keep up to date.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.adapter.ListMovieAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.mvp.contract.ListContract;
import cn.braletor.ott.education.mvp.interactor.ListModel;
import cn.braletor.ott.education.mvp.presenter.ListPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.ListMenuRecyclerView;
import cn.braletor.ott.education.widget.ListRecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 分类列表界面
 */

public class ListActivity extends BaseActivity<ListContract.Presenter> implements ListContract.View,
        View.OnClickListener, ListItemFocusListener {
    private String TAG = "ListActivity";
    private LinearLayout root;
    private LinearLayout llLeftList;
    private LinearLayout containerRight;

    /**
     * Placeholder that takes focus in initView so no menu item holds it before data arrives;
     * initUI makes it unfocusable once a menu item has focus.
     */
    private Button btn;
    private LinearLayout btnLeftMenu;
    private ImageView ivChose;
    private ImageView ivSearch;

    private ListMenuRecyclerView recyclerMenu;//一级分类列表
    private ImageView ivOneMoreNext;
    private TextView navName;

    private ListMenuRecyclerView recyclerviewMenuTwo; //二级菜单
    private ImageView ivTwoMoreNext;

    private ListRecyclerView recyclerViewList;//三级列表
    private LinearLayout container_three;

    private ListMenuAdapter oneMenuAdapter;
    private ListMenuAdapter twoMenuAdapter;
    private ListMovieAdapter listMovieAdapter;
    private String categoryCode;
    private String lastPage;
    private TextView logoName;

    /**
     * Code of the selected second-level item, or of the first item when the second level is
     * hidden; every program list request uses it.
     */
    private String packageCodes = "";
    private int oneMenuCount = 0;
    private int twoMenuCount = 0;
    /**
     * Zone that owns D-pad focus: 1 first-level menu, 2 second-level menu, 3 program grid.
     * dispatchKeyEvent and the menu scroll listener branch on it.
     */
    private int focuseIndex = 1;
    /**
     * pageNumber is 1-based and pageLimit is the page size; together with totalCount they decide
     * in selectListItem when the next page is fetched.
     */
    private int pageNumber = 1;
    private int pageLimit = 100;
    /**
     * A menu with more items than these counts has its more-arrow shown or hidden while scrolling;
     * a shorter menu leaves the arrow as it is.
     */
    private int twoMenuPicket = 8;
    private int oneMenuPicket = 6;
    /**
     * Program total taken from the first element of the latest list response; 0 after a failed
     * first-page load, which keeps RIGHT from moving focus into the grid.
     */
    private int totalCount;
    /**
     * True once a further page has been requested, so setMovieListData appends instead of
     * replacing; overAllFocusedListener sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Set while a menu item change is being loaded; while true, RIGHT out of that menu is
     * swallowed. Cleared when data arrives or by refreshUI(0).
     */
    private boolean isOneMenuScroll = false;
    private boolean isTwoMenuScroll = false;
    /**
     * True until initUI runs; until then every key except BACK is swallowed and setTwoCategoryData
     * restores the saved menu positions.
     */
    private boolean isFirstInit = true;
    /**
     * Taken from dealInfo.isParent(); decides whether initUI focuses the first-level menu or the
     * second-level menu.
     */
    private boolean isParentFocus = true;
    private boolean isHideTowMenu = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        root = (LinearLayout) findViewById(R.id.root);
        llLeftList = (LinearLayout) findViewById(R.id.ll_list_leftlayout);
        containerRight = (LinearLayout) findViewById(R.id.container_right);

        btn = (Button) findViewById(R.id.btn);
        btnLeftMenu = (LinearLayout) findViewById(R.id.btn_left_menu);
        ivChose = (ImageView) findViewById(R.id.iv_chose);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        recyclerMenu = (ListMenuRecyclerView) findViewById(R.id.recycler_menu);
        ivOneMoreNext = (ImageView) findViewById(R.id.iv_one_more_next);
        navName = (TextView) findViewById(R.id.nav_name);

        recyclerviewMenuTwo = (ListMenuRecyclerView) findViewById(R.id.recyclerview_menu_two);
        ivTwoMoreNext = (ImageView) findViewById(R.id.iv_more_next_two);

        recyclerViewList = (ListRecyclerView) findViewById(R.id.recyclerView_list);//三级列表
        container_three = (LinearLayout) findViewById(R.id.container_three);

        logoName = (TextView) findViewById(R.id.logo_name);

        // Parks focus on the placeholder button until initUI moves it into a menu.
        btn.requestFocus();
    }

    @Override
    protected void initListener() {
        ivChose.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        // UP on the filter icon moves focus to the search icon.
        ivChose.setNextFocusUpId(ivSearch.getId());
    }

    @Override
    protected void initData() {
        // When the filter icon is hidden, letTargetViewFocused falls back to focusing the search
        // icon.
        if (!AppConstant.VISIBILITY_SCREEN) {
            ivChose.setVisibility(View.GONE);
        }

        ReportUtil.getInstance().Open("CAT", "");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryCode = bundle.getString("code", "");
            lastPage = bundle.getString("lastPage", "");
        }

        // Without a category code no request is made; the menu error pop is shown with code
        // "0000".
        if (TextUtils.isEmpty(categoryCode)) {
            showErrorPop(AppConstant.LIST_REQUEST_MENU, "0000");
        } else {
            showLoading();
            initMenu();
        }
    }

    /**
     * Both menus share overAllFocusedListener and onMenuScrollListener and differ only by the type
     * 1 or 2 given to adapter and view. Item animators are turned off on all three lists.
     */
    private void initMenu() {
        //一级菜单
        LinearLayoutManager menuManage = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        oneMenuAdapter = new ListMenuAdapter(this, 1);
        oneMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);
        recyclerMenu.setLayoutManager(menuManage);
        recyclerMenu.setItemAnimator(null);
        recyclerMenu.setAdapter(oneMenuAdapter);
        recyclerMenu.setMenuType(1);
        recyclerMenu.addOnScrollListener(onMenuScrollListener);

        //二级菜单
        LinearLayoutManager menuManagerTwo = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        twoMenuAdapter = new ListMenuAdapter(this, 2);
        twoMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);
        recyclerviewMenuTwo.setLayoutManager(menuManagerTwo);
        recyclerviewMenuTwo.setItemAnimator(null);
        recyclerviewMenuTwo.setAdapter(twoMenuAdapter);
        recyclerviewMenuTwo.setMenuType(2);
        recyclerviewMenuTwo.addOnScrollListener(onMenuScrollListener);

        //列表适配器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        listMovieAdapter = new ListMovieAdapter(this, 0);
        listMovieAdapter.setmOverAllClickListener(overAllClickListener);
        listMovieAdapter.setListItemFocusListener(this);
        recyclerViewList.setLayoutManager(gridLayoutManager);
        recyclerViewList.setItemAnimator(null);
        recyclerViewList.setAdapter(listMovieAdapter);
        // Only for this channel, keeps 30 grid item views cached off screen.
        if (TextUtils.equals("edutv-boll", AppConstant.channelApp)) {
            recyclerViewList.setItemViewCacheSize(30);
        }
        // Image loading is paused while the grid scrolls and resumed once it is idle.
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(ListActivity.this).resumeRequests();
                } else {
                    Glide.with(ListActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Requested only after the adapters exist, because the callbacks this starts fill them.
        presenter.getCategoryData(categoryCode);
        presenter.registeRxBus();
    }


    /**
     * 设置分类数据
     */

    @Override
    public void setMenusDealInfo(ListMenusDealInfo dealInfo) {
        // Restores a saved position: the parent position picks the first-level item whose name
        // becomes the title and whose code fetches the second level; the child position is stored
        // in twoMenuAdapter so setTwoCategoryData can clamp and use it.
        logoName.setText(dealInfo.getParentName());
        isParentFocus = dealInfo.isParent();
        List<ChildCategoryData> menuDataList = dealInfo.getParentMenusList();
        oneMenuCount = menuDataList.size();

        oneMenuAdapter.setCurrentFocusedIndex(dealInfo.getParentPosition());
        twoMenuAdapter.setCurrentFocusedIndex(dealInfo.getChildPosition());

        oneMenuAdapter.notifyMenuData(menuDataList);
        navName.setText(menuDataList.get(dealInfo.getParentPosition()).getName());
        presenter.getTwoMenuData(menuDataList.get(dealInfo.getParentPosition()).getCode());
    }


    /**
     * Default path with no saved position: the first item is chosen, so the list must hold at
     * least one element.
     */
    @Override
    public void setOneCategoryData(List<ChildCategoryData> categoryData) {
        oneMenuCount = categoryData.size();

        oneMenuAdapter.notifyMenuData(categoryData);
        navName.setText(categoryData.get(0).getName());
        presenter.getTwoMenuData(categoryData.get(0).getCode());
    }


    /**
     * 设置二级分类数据
     */
    @Override
    public void setTwoCategoryData(List<ChildCategoryData> categoryData, boolean isHideTowMenu) {
        // Three cases: second level hidden (grid loaded from the first item's code), first load
        // (saved child position restored), or a later first-level change (selection reset to 0).
        this.isHideTowMenu = isHideTowMenu;
        if (isHideTowMenu) {
            twoMenuCount = 0;
            containerRight.setVisibility(View.GONE);
            // Only the first element's code is used; the second-level list stays empty and the
            // grid is loaded directly.
            packageCodes = categoryData.get(0).getCode();
            if (isFirstInit) {
                presenter.timerInitRn();//二三级
            }
        } else {
            twoMenuCount = categoryData.size();
            containerRight.setVisibility(View.VISIBLE);
            if (isFirstInit) {
                // Clamps the saved child position to the last item, e.g. a saved 7 with 5 items
                // becomes 4.
                if (twoMenuAdapter.getCurrentFocusedIndex() > twoMenuCount - 1) {
                    twoMenuAdapter.setCurrentFocusedIndex(twoMenuCount - 1);
                }
                packageCodes = categoryData.get(twoMenuAdapter.getCurrentFocusedIndex()).getCode();
                llLeftList.setVisibility(View.VISIBLE);//二三级显示

                twoMenuAdapter.notifyMenuData(categoryData);
                presenter.timerInitRn();
            } else {
                // After first load, choosing another first-level item always starts the second
                // level at its first item.
                twoMenuAdapter.setCurrentFocusedIndex(0);
                packageCodes = categoryData.get(0).getCode();
                twoMenuAdapter.notifyMenuData(categoryData);
            }
        }

        // Scrolls both menus so the restored items are on screen, clamping the same way as above.
        if (isFirstInit) {
            int currVisibleOneIndex = oneMenuAdapter.getCurrentFocusedIndex();
            int currVisibleTwoIndex = twoMenuAdapter.getCurrentFocusedIndex();

            if (currVisibleOneIndex > oneMenuCount - 1) {
                currVisibleOneIndex = oneMenuCount - 1;
            }
            if (currVisibleTwoIndex > twoMenuCount - 1) {
                currVisibleTwoIndex = twoMenuCount - 1;
            }

            recyclerMenu.scrollToPosition(currVisibleOneIndex);
            recyclerviewMenuTwo.scrollToPosition(currVisibleTwoIndex);
        }

        // pageNumber is 1 here unless later pages were fetched since the last focus change.
        presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
        isOneMenuScroll = false;
    }


    /**
     * 初始化UI展示
     */

    @Override
    public void initUI() {
        // When the second level is hidden, focus starts in the first-level menu even if the saved
        // position pointed at a child.
        if (isParentFocus || isHideTowMenu) {
            recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
            focuseIndex = 1;
        } else {
            recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
            focuseIndex = 2;
        }
        btn.setFocusable(false);
        btn.setFocusableInTouchMode(false);
        isFirstInit = false;
    }

    @Override
    public void setMovieListData(List<ListData.ListInfoBean> infoBeans) {
        // The first element is a header whose getCount gives the total; it is removed before
        // display, e.g. 101 elements give the total plus 100 programs. At least one element is
        // expected.
        hideLoading();
        totalCount = infoBeans.get(0).getCount();
        //排除第一个item
        infoBeans.remove(0);
        if (!isLoadMore) {
            // A fresh load drops the grid's child views before the new data set is given to the
            // adapter.
            recyclerViewList.removeAllViews();
            listMovieAdapter.setProgramListData(infoBeans, totalCount);
        } else {
            listMovieAdapter.addData(infoBeans);
        }
        isTwoMenuScroll = false;
    }

    /********************* 选中数据处理 ********************************************/
    @Override
    public void selectListItem(View view, int position) {
        // Fetches the next page once focus passes the middle of the last loaded page. With
        // pageLimit 100 and totalCount 250: on page 1 position 51 triggers page 2 (100 < 250); on
        // page 2 the threshold is 150 (200 < 250); on page 3, 300 is not below 250, so nothing
        // more is fetched.
        if (totalCount > pageLimit && pageNumber * pageLimit < totalCount && position > pageLimit / 2 + pageLimit * (pageNumber - 1)) {
            loadMoreProgramList();
        }
    }

    /**
     * Sets isLoadMore so the response is appended to the grid rather than replacing it.
     */
    public void loadMoreProgramList() {
        pageNumber++;
        isLoadMore = true;
        presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
    }

    /**
     * 刷新条目焦点UI
     */
    @Override
    public void refreshUI(int menuType) {
        // menuType 0 ends loading and clears both busy flags; 1 means the first-level selection
        // changed, so the second menu and grid are cleared and the second arrow hidden; 2 clears
        // only the grid.
        switch (menuType) {
            case 0:
                hideLoading();//统一在此处收起加载
                isOneMenuScroll = false;
                isTwoMenuScroll = false;
                break;
            case 1:

                twoMenuAdapter.clearMenuData();
                listMovieAdapter.clearListData();
                ivTwoMoreNext.setVisibility(View.INVISIBLE);
                break;
            case 2:
                listMovieAdapter.clearListData();
                break;
        }
    }

    @Override
    public void letTargetViewFocused(int menuType) {
        // menuType 1 moves focus up out of the first-level menu to the filter icon, or the search
        // icon when filter is hidden, leaving the menu item in its half-selected state.
        if (menuType == 1) {
            if (ivChose.getVisibility() == View.VISIBLE) {
                ivChose.requestFocus();
            } else {
                ivSearch.requestFocus();
            }
            recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
        }
        // menuType 2 brings focus back into the menus, to the first level when the second level is
        // hidden.
        if (menuType == 2) {

            if (isHideTowMenu) {
                recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                focuseIndex = 1;
            } else {
                btnLeftMenu.setVisibility(View.GONE);
                llLeftList.setVisibility(View.VISIBLE);

                recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                focuseIndex = 2;
            }
        }
    }

    /**
     * 请求接口异常
     */
    @Override
    public void onError(ApiException ex) {
        // Branches on the error name set for each request kind.
        String error_type = ex.getErrorName();
        if (AppConstant.LIST_REQUEST_MENU.equals(error_type)) {
            hideLoading();
            showErrorPop(error_type, ex.getErrorCode());
        } else if (AppConstant.LIST_REQUEST_SECOND_MENU.equals(error_type)) {
            // Offline, a second-level failure shows an error pop; online, it falls back to hiding
            // the second level and loading the grid from the presenter's category data.
            if (!AppConstant.isNetConnect) {
                hideLoading();
                showErrorPop(AppConstant.LIST_REQUEST_SECOND_MENU, ex.getErrorCode());
                return;
            }
            setTwoCategoryData(presenter.getCorrespondingCategoryData(), true);
        } else if (AppConstant.LIST_REQUEST_LIST.equals(error_type)) {
            hideLoading();
            // A failed first page empties the grid and zeroes totalCount; a failed further page
            // keeps the programs already shown.
            if (!isLoadMore) {
                totalCount = 0;
                listMovieAdapter.clearListData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chose:
                // For business line "11" the filter screen is not opened and a toast is shown
                // instead.
                if ("11".equals(AppConstant.businessLine)) {
                    ToastUtils.show("暂未开放");
                } else {
                    doAction("OPEN_CHOOSE", null);
                }
                break;
            case R.id.iv_search:
                Bundle mBundle = new Bundle();
                mBundle.putString("lastPage", "CAT");
                doAction("OPEN_SEARCH", mBundle);
                break;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new ListPresenter(this, new ListModel());
    }

    //焦点移动
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; returning true consumes the key so the default
        // focus search does not run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // 菜单数据未就绪时，除返回键外的按键都被消费
            if (keyCode != KeyEvent.KEYCODE_BACK && (oneMenuCount == 0 || isFirstInit)) {
                return true;
            }

            // First-level zone: LEFT is swallowed; RIGHT goes to the second menu if it has items,
            // otherwise to the grid if it has programs and nothing is loading, and is consumed
            // either way.
            if (focuseIndex == 1) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isOneMenuScroll) {
                        return true;
                    }
                    if (twoMenuCount > 0) {
                        recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 2;
                    } else if (totalCount > 0 && !isLoading()) {
                        recyclerViewList.letTargetItemFocused(listMovieAdapter.getCurrentFocusedIndex());
                        recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 3;
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    // UP on the search icon is swallowed so focus cannot leave the top row.
                    if (ivSearch.isFocused()) {
                        return true;
                    }
                }
            } else if (focuseIndex == 2) {

                // Second-level zone: LEFT returns to the first level; RIGHT enters the grid and
                // swaps the two menus for the collapsed left button.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                    recyclerviewMenuTwo.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
                    focuseIndex = 1;
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isTwoMenuScroll) {
                        return true;
                    }
                    if (totalCount > 0 && !isLoading()) {
                        btnLeftMenu.setVisibility(View.VISIBLE);
                        llLeftList.setVisibility(View.GONE);

                        recyclerViewList.letTargetItemFocused(listMovieAdapter.getCurrentFocusedIndex());
                        recyclerviewMenuTwo.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 3;
                    }
                    return true;
                }
            } else if (focuseIndex == 3) {

                // Grid zone: BACK returns to the second menu, or the first when there is none,
                // instead of closing the screen; other keys fall through to the default focus
                // search.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (ListActivity.this.twoMenuCount > 0) {
                        btnLeftMenu.setVisibility(View.GONE);
                        llLeftList.setVisibility(View.VISIBLE);

                        recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 2;
                    } else {
                        recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 1;
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**********************************************************************/
    //Item滚动监听回调（右侧更多图标显示隐藏）
    private RecyclerView.OnScrollListener onMenuScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Which arrow is updated depends on focuseIndex, not on which list scrolled.
            super.onScrolled(recyclerView, dx, dy);
            //判断一级二级标题焦点位置
            if (focuseIndex == 1) {//判断焦点位于一级
                //判断一级控件中是否有数据
                if (oneMenuCount > oneMenuPicket) {
                    // E.g. 10 items with oneMenuPicket 6: when item 9 is fully visible the arrow
                    // is hidden, otherwise shown.
                    LinearLayoutManager ms = (LinearLayoutManager) recyclerMenu.getLayoutManager();
                    int index = ms.findLastCompletelyVisibleItemPosition();
                    if (index == oneMenuCount - 1) {
                        ivOneMoreNext.setVisibility(View.INVISIBLE);
                    } else {
                        ivOneMoreNext.setVisibility(View.VISIBLE);
                    }
                }
            } else {//焦点位于二级控件
                if (twoMenuCount > twoMenuPicket) {
                    LinearLayoutManager ms = (LinearLayoutManager) recyclerviewMenuTwo.getLayoutManager();
                    int index = ms.findLastCompletelyVisibleItemPosition();
                    if (index == twoMenuCount - 1) {
                        ivTwoMoreNext.setVisibility(View.INVISIBLE);
                    } else {
                        ivTwoMoreNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };


    private OverAllFocusedListener overAllFocusedListener = (menuType, id, name, position) -> {//焦点
        // menuType 1 marks the first menu busy and puts the item name in the title; any other type
        // marks the second menu busy.
        if (menuType == 1) {
            isOneMenuScroll = true;
            navName.setText(name);
        } else {
            isTwoMenuScroll = true;
        }
        // Resets paging so the next list response is page 1 and replaces the grid.
        isLoadMore = false;
        pageNumber = 1;

        showLoading();//在刷新数据之前显示加载界面
        // Passes the menu type and item id to the presenter, which answers through refreshUI and
        // the data callbacks.
        presenter.timerRequestRn(menuType, id);
        ReportUtil.getInstance().Click("CAT", id, "", -1, -1);
    };


    private OverAllClickListener overAllClickListener = (intentName, programCode, position) -> {//点击
        // Opens the screen named by intentName with the program code and "CAT" as the page to
        // return to.
        Bundle mBundle = new Bundle();
        mBundle.putString("code", programCode);
        mBundle.putString("lastPage", "CAT");
        doAction(intentName, mBundle);
    };

    //动态设置logo
    public void setLogoWidthHeight(ImageView logoImg, int width, int high) {
        // The cast requires the image to sit in a LinearLayout; another parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) logoImg.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = high;
        linearParams.width = width;
        logoImg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件logoImg
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the screen together with the lastPage passed in the intent extras.
        ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        // Releases backgrounds, drawables and adapters and drops the view fields.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }

        if (container_three != null) {
            container_three.setBackground(null);
            container_three = null;
        }

        if (ivSearch != null) {
            ivSearch.setImageDrawable(null);
            ivSearch.setBackground(null);
            ivSearch = null;
        }

        if (ivChose != null) {
            ivChose.setImageDrawable(null);
            ivChose.setBackground(null);
            ivChose = null;
        }

        if (recyclerMenu != null) {
            recyclerMenu.removeAllViews();
            recyclerMenu.setAdapter(null);
            recyclerMenu = null;
        }

        if (recyclerviewMenuTwo != null) {
            recyclerviewMenuTwo.removeAllViews();
            recyclerviewMenuTwo.setAdapter(null);
            recyclerviewMenuTwo = null;
        }

        if (recyclerViewList != null) {
            recyclerViewList.removeAllViews();
            recyclerViewList.setAdapter(null);
            recyclerViewList = null;
        }

        // Clears Glide's memory cache and asks the VM for garbage collection and finalization.
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    private void setLeftVisibleOrGone(boolean isShow) {
    }
}
