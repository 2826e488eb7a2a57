/*
 * Runs the TV detail page for one song package, identified by the "code" extra. initData fires
 * three presenter requests: package data, collection state and pricing. Their callbacks store
 * results in fields such as dataList, name, collectState and orderState. initUI then binds those
 * fields to the views, so setSpecialData has to run before it. Clicks on the collect and order
 * buttons and on list items go through login, collect requests or H5 pay pages. dispatchKeyEvent
 * moves D-pad focus between the left button column and the song list, with isLeftFouse marking
 * which side holds focus.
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

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SongSpecialAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongSpecialListClickListener;
import cn.braletor.ott.education.mvp.contract.SongSpecialContract;
import cn.braletor.ott.education.mvp.interactor.SongSpecialModel;
import cn.braletor.ott.education.mvp.presenter.SongSpecialPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SongSpecialRecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hjq.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SongSpecialActivity extends BaseActivity<SongSpecialContract.Presenter>
        implements SongSpecialContract.View, View.OnClickListener, SongSpecialListClickListener, OnListItemSelectedListener {
    private ImageView specialBg;
    private TextView tv_totle;
    private ImageView iv_poster;
    private TextView tv_special_name;
    private TextView tv_special_des;
    private ImageView iv_back;
    private Button btn_collect;
    private Button btn_order;
    private SongSpecialRecyclerView rv_song_list;
    private SongSpecialAdapter dataStatisticsAdapter;
    /**
     * The default 2 matches neither 0 (not ordered) nor 1 (ordered), so until pricing arrives the
     * order button keeps its layout visibility and goOrder does nothing.
     */
    private int orderState = 2;
    private boolean collectState = false;
    /**
     * Set whenever a click is sent to the login page; onResume uses it to re-query collection and
     * pricing once a token exists.
     */
    private boolean isToLogin = false;
    private String packageCode = "";
    private String name = "";
    private int totalCount = 0;
    private ArrayList<SpecialData.ListInfoBean> dataList = new ArrayList<>();
    /**
     * True while focus is meant to be on the left column (back, collect, order); dispatchKeyEvent
     * picks its branch from this flag.
     */
    private boolean isLeftFouse = false;
    private String headPictureUrl;
    /**
     * Last list item view that gained focus; moving right from the left column gives focus back to
     * it instead of to the first child.
     */
    private View currentItemFocusView = null;
    /**
     * Kept whole from resultPkgPricing because goOrder needs its price lists, not just the isOrder
     * value.
     */
    private OrderPricesData mOrderPricesData;
    private String packageDescription;
    /**
     * Adapter index of the focused song, updated only on focus gain and used as the centre of the
     * playback window.
     */
    private int currPosition=0;
    /**
     * Index of the chosen song inside the window sent to the player: equal to the list index below
     * 20, otherwise 20.
     */
    private int songPlayPosition=0;

    @Override
    protected void initPresenter() {
        presenter = new SongSpecialPresenter(this, new SongSpecialModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_special;
    }

    @Override
    protected void initView() {
        specialBg = findViewById(R.id.special_bg);
        iv_back = findViewById(R.id.iv_back);
        iv_poster = findViewById(R.id.iv_poster);
        btn_collect = findViewById(R.id.btn_collect);
        btn_order = findViewById(R.id.btn_order);
        tv_special_name = findViewById(R.id.tv_special_name);
        tv_totle = findViewById(R.id.tv_totle);
        tv_special_des = findViewById(R.id.tv_special_des);
        rv_song_list = findViewById(R.id.rv_song_list);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_order.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //进入页面打点
        ReportUtil.getInstance().Open("SONG_SPECIAL","");
        // Cleared on entry so that onResume only reacts to the flag if it becomes true after this
        // page opened.
        AppConstant.isOrderFlagTwo = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default "" means packageCode is never null here, so the check below only has to
            // reject an empty code.
            packageCode = bundle.getString("code","");
        }
        if(packageCode !=null && packageCode.length()>0){
            // The three requests pass isRefresh false, so their callbacks only store state and
            // leave the button styling to initUI.
            showLoading();
            presenter.getSpecialData(packageCode, "2");
            presenter.getIsCollection(packageCode, false);
            presenter.goPkgPricing(packageCode, false);
        }else{
            // "0000" is passed as the error code because no request was made.
            showErrorPop(AppConstant.SONG_SPECIAL_DATA, "0000");
        }


    }

    @Override
    public void initUI() {
        // Reads the state stored by setIsCollection; a collection result that arrives after this
        // runs is only stored, because the non-refresh path does not restyle the button.
        if (collectState) {
            btn_collect.setBackgroundResource(R.drawable.song_special_collected_selector);
        }
        btn_collect.setEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SongSpecialActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_song_list.setLayoutManager(layoutManager);
        // The adapter gets the same dataList instance that setSpecialData filled, so the list and
        // the play window read the same items.
        dataStatisticsAdapter = new SongSpecialAdapter(SongSpecialActivity.this, dataList);
        dataStatisticsAdapter.setListener(this);
        dataStatisticsAdapter.setOnItemSelectListener(this);
        rv_song_list.setAdapter(dataStatisticsAdapter);
        GlideApp.with(SongSpecialActivity.this)
                .load(headPictureUrl)
                .placeholder(R.drawable.song_special_music_icon)
                .error(R.drawable.song_special_music_icon)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_poster);
        tv_special_des.setText(packageDescription);
        // Starts at item 1; onItemSelectedListening rewrites the numerator as focus moves, e.g.
        // focus on index 4 of 120 shows "5/120".
        tv_totle.setText("歌曲数:  1/" + totalCount);
        tv_special_name.setText(name);
        // Values other than 0 or 1, including the default 2, leave the order button as the layout
        // defines it.
        if (orderState == 0) {
            btn_order.setVisibility(View.VISIBLE);
        } else if (orderState == 1) {
            btn_order.setVisibility(View.VISIBLE);
            btn_order.setBackgroundResource(R.drawable.song_special_ordered_selector);
        }


        // History is recorded only for a logged-in user, with the current collection state sent as
        // "1" or "0".
        if(!TextUtils.isEmpty(AppConstant.hqhy_token)){
            presenter.setPlayHistory(1, packageCode, name,collectState?"1":"0");
        }

        // Ends the loading state started in initData, which until now made dispatchKeyEvent
        // swallow every key but BACK.
        hideLoading();
    }

    /**
     * 收藏或取消成功
     */
    @Override
    public void setCollectionOrCancle(boolean isCollect) {
        // Flips the local state instead of reading the argument, so it assumes each success
        // answers the request built from the pre-click collectState.
        collectState = !collectState;
        hideLoading();
        if (collectState) {
            btn_collect.setBackgroundResource(R.drawable.song_special_collected_selector);
        } else {
            btn_collect.setBackgroundResource(R.drawable.song_special_collect_selector);
        }
        btn_collect.setEnabled(true);

        // Publishes the new album state as 1 (collected) or 0 through a static shared field.
        AppConstant.isCurrentFavorite = collectState?1:0;
    }

    /**
     * 列表收藏或取消成功
     */
    @Override
    public void setListCollectionOrCancle(boolean isCollect) {
        hideLoading();
        // Only the adapter knows which row the song collect came from, so it is told the result
        // and updates that item.
        dataStatisticsAdapter.collectionNotifyItem(isCollect);
    }

    /**
     * 专辑收藏状态查询结果
     */
    @Override
    public void setIsCollection(boolean isCollect, boolean isRefresh) {
        collectState = isCollect;
        // Only refreshes (after a login return) restyle and re-enable the button; on first load
        // initUI does it from collectState.
        if (isRefresh) {
            hideLoading();
            if (collectState) {
                btn_collect.setBackgroundResource(R.drawable.song_special_collected_selector);
            }
            btn_collect.setEnabled(true);
        }
    }

    /**
     * 获取专辑数据成功
     */
    @Override
    public void setSpecialData(SpecialData specialData) {
        // Appends rather than replaces, so items from any earlier call stay in the list.
        dataList.addAll(specialData.getListInfo());
        // The background is loaded here at once; the other values are only stored for initUI to
        // bind.
        GlideApp.with(SongSpecialActivity.this)
                .load(specialData.getPackagePictureUrl())
                .placeholder(R.drawable.app_bg)
                .error(R.drawable.app_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(specialBg);
        headPictureUrl = specialData.getHeadPictureUrl();
        name = specialData.getPackageName();
        totalCount = specialData.getCount();
        packageDescription = specialData.getPackageDescription();
    }

    @Override
    public void resultPkgPricing(OrderPricesData result, boolean isRefresh) {
        mOrderPricesData = result;
        // isOrder 0 means the package can be ordered and 1 means it already is; goOrder only acts
        // on 0.
        orderState = mOrderPricesData.getIsOrder();

        // As with collection state, only refresh results change the button here; first-load
        // styling comes from initUI.
        if (isRefresh) {
            if (orderState == 0) {
                btn_order.setVisibility(View.VISIBLE);
            } else if (orderState == 1) {
                btn_order.setVisibility(View.VISIBLE);
                btn_order.setBackgroundResource(R.drawable.song_special_ordered_selector);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a login round trip both queries are re-run with isRefresh true so that their
        // callbacks restyle the buttons for the signed-in user.
        if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getIsCollection(packageCode, true);
            presenter.goPkgPricing(packageCode, true);
        } else if (AppConstant.isOrderFlagTwo) {
            if (orderState == 0) {
                orderState = 1;
                btn_order.setVisibility(View.VISIBLE);
                btn_order.setBackgroundResource(R.drawable.song_special_ordered_selector);
            }
        }
    }

    /**
     * 错误提示
     *
     * @param e 错误
     */
    @Override
    public void onError(ApiException e) {
        String errName = e.getErrorName();
        // Dispatch is by the error name set by the failing request; names not listed here produce
        // no reaction in this method.
        if (AppConstant.SONG_SPECIAL_DATA.equals(errName)) {
            showErrorPop(AppConstant.SONG_SPECIAL_DATA, e.getErrorCode());
        } else if (AppConstant.SONG_SPECIAL_COLLECT.equals(errName)) {
            // Undoes what the collect click did (loading shown, button disabled) so the user can
            // retry.
            hideLoading();
            btn_collect.setEnabled(true);
            ToastUtils.show("收藏失败");
        } else if (AppConstant.SONG_SPECIAL_ISCOLLECT.equals(errName)) {
            btn_collect.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ReportUtil.getInstance().Click("BTN_BACK","SONG_SPECIAL","",-1,-1);
                finish();
                break;
            case R.id.btn_collect:
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle1);
                    isToLogin = true;
                } else {
                    int tempisCollect = !collectState ? 1 : 0; //未收藏则收藏该专辑；否则取消
                    showLoading();
                    // The button stays disabled until setCollectionOrCancle or a collect error
                    // re-enables it, which blocks repeated requests.
                    btn_collect.setEnabled(false);
                    presenter.getCollectionOrCancle(packageCode, 1, tempisCollect, headPictureUrl, "", name);
                    // The label reflects the state before the request, so an already collected
                    // album reports a cancel.
                    ReportUtil.getInstance().Click(collectState?"SONG_SPECIAL_COLLECT_CANCEL":"SONG_SPECIAL_COLLECT_ADD",packageCode,"",-1,-1);
                }
                break;
            case R.id.btn_order:
                goOrder();
                break;
        }
    }

    private void goOrder() {
        // Ordering is offered only for orderState 0; with no token the user is sent to login first
        // and isToLogin marks the return for onResume.
        if (orderState == 0) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "detail");
                doAction("OPEN_LOGIN", bundle);
                isToLogin = true;
            } else {
                // Without pricing data there is nothing to choose, so the click does nothing.
                if (mOrderPricesData != null && mOrderPricesData.getPackagePriceList() != null) {
                    AppConstant.orderWay = "SERIES_DET";
                    ReportUtil.getInstance().Click("SONG_SPECIAL_ORDER",packageCode,"",-1,-1);
                    List<OrderPricesData.PackagePriceListBean> packagePriceLists = mOrderPricesData.getPackagePriceList();
                    // Over one price list opens package selection (source=1); exactly one opens a
                    // single-item order (source=3) or duration selection (source=2); an empty list
                    // does nothing.
                    if (packagePriceLists.size() > 1) {
                        String name1 = name;
                        try {
                            // Spaces are removed before URL-encoding; UTF-8 is a charset every
                            // Java platform must support, and if encoding still threw, name1 would
                            // keep the raw name.
                            name1 = URLEncoder.encode(name.replaceAll(" ",""), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Bundle bundle1 = new Bundle();
                        // The full H5 page URL travels in the "code" extra, and an empty postUrl
                        // is passed for this page.
                        bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectPackage.html?productCode=" + packageCode + "&name=" + name1 + "&source=1&from=eduTv&recommendAction=SERIES_DET&fromWhere=1");
                        bundle1.putString("postUrl", "");
                        doAction("OPEN_PAY_H5", bundle1);
                    } else if (packagePriceLists.size() == 1) {
                        OrderPricesData.PackagePriceListBean packagePriceListBean = packagePriceLists.get(0);
                        // The single-item path reads only the first pricing entry of the only
                        // price list.
                        if (packagePriceLists.get(0).isSingle()) {
                            //單點
                            Bundle bundle1 = new Bundle();
                            try {
                                // Each text field (policy name, package name, description) has its
                                // spaces removed and is URL-encoded, while the numeric and code
                                // fields are appended as they are.
                                bundle1.putString("code", AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=" + packageCode + "&name=" + URLEncoder.encode(packagePriceListBean.getPricingList().get(0).getPolicyName().replaceAll(" ", ""), "utf-8") + "&productName=" + URLEncoder.encode(packagePriceListBean.getPackageName().replaceAll(" ", ""), "utf-8") + "&desc=" + URLEncoder.encode(packagePriceListBean.getPricingList().get(0).getDescription().replaceAll(" ", ""), "utf-8") + "&price=" + packagePriceListBean.getPricingList().get(0).getPrice() + "&discountPrice=" + packagePriceListBean.getPricingList().get(0).getDiscountPrice() + "&policyCode=" + packagePriceListBean.getPricingList().get(0).getPolicyCode() + "&policyType=" + packagePriceListBean.getPricingList().get(0).getPolicyType() + "&source=3&from=eduTv&recommendAction=SERIES_DET&fromWhere=1");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            bundle1.putString("postUrl", "");
                            doAction("OPEN_PAY_H5", bundle1);
                        } else {
                            //選擇訂購週期
                            String name1 = name;
                            try {
                                name1 = URLEncoder.encode(name.replaceAll(" ",""), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?productCode=" + packageCode + "&name=" + name1 + "&source=2&from=eduTv&recommendAction=SERIES_DET&fromWhere=1");
                            // Only the duration page gets a postUrl, taken from the price list's
                            // background image.
                            bundle1.putString("postUrl", packagePriceListBean.getBackgroundImage());
                            doAction("OPEN_PAY_H5", bundle1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void listItemPlayClick(String songCode, String songType,String songName) {
        ArrayList<SpecialData.ListInfoBean> dataack = new ArrayList<>();
        // Builds a window of up to 20 songs on each side of the focused one, so the player gets a
        // slice instead of the whole list.
        int i = currPosition-20;
        int j =currPosition+20;
        // The end index j+1 includes the song 20 places ahead. Example: 100 songs, currPosition 50
        // gives subList(30, 71), 41 items. With currPosition 5 the start clamps to 0 and the range
        // is subList(0, 26).
        dataack.addAll(dataList.subList(i<0?0:i,j>=dataList.size()?dataList.size():j+1));
        // This is where the focused song sits in the window: below 20 the window starts at 0, so
        // the index is unchanged; otherwise the window starts at currPosition-20, which puts the
        // song at 20.
        if(currPosition<20){
            songPlayPosition = currPosition;
        }else{
            songPlayPosition = 20;
        }
        Bundle data = new Bundle();
        data.putString("code",songCode);
        data.putString("name",songName);
        data.putString("lastPage","SPE");//声明从哪个页面来
        data.putInt("fromWhere",2);//声明从哪个页面来详情页
        // The player gets both the window and the index inside it, not the original list index.
        data.putInt("position",songPlayPosition);
        data.putSerializable("data", dataack);
        doAction("OPEN_SONG_DETAIL", data);

        //打点
        ReportUtil.getInstance().Click("SONG_SPECIAL_SONG_PLAY",songCode,"",-1,-1);
    }
    /**
     * Builds the same kind of window around a given position, but the end index j is exclusive, so
     * the song 20 places ahead is left out: for position 50 of 100 it returns subList(30, 70), 40
     * items.
     */
    private ArrayList<SpecialData.ListInfoBean> getPlayerData(int mCurrentPlayPosition) {
        ArrayList<SpecialData.ListInfoBean> dataack = new ArrayList<>();
        int i = mCurrentPlayPosition - 20;
        int j = mCurrentPlayPosition + 20;
        dataack.addAll(dataList.subList(i < 0 ? 0 : i, j >= dataList.size() ? dataList.size() : j));
        if(mCurrentPlayPosition<20){
            songPlayPosition = mCurrentPlayPosition;
        }else{
            songPlayPosition = 20;
        }
        return dataack;
    }

    @Override
    public void listItemCollectClick(String songCode, int songpostion, String songName,String uri) {
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            Bundle bundle = new Bundle();
            bundle.putString("formWay", "detail");
            doAction("OPEN_LOGIN", bundle);
            isToLogin = true;
        } else {
            showLoading();
            // The value given as songpostion is read as the collect flag: 0 is reported as a
            // cancel, any other value as an add, and it is forwarded where the album click passes
            // tempisCollect.
            if(songpostion==0){
                ReportUtil.getInstance().Click("SONG_SPECIAL_SONG_COLLECT_CANCEL",songCode,"",-1,-1);
            }else{
                ReportUtil.getInstance().Click("SONG_SPECIAL_SONG_COLLECT_ADD",songCode,"",-1,-1);
            }
            // The second argument is 0 here and 1 for the album click in onClick, which separates
            // a song collect from an album collect for the presenter.
            presenter.getCollectionOrCancle(songCode, 0, songpostion, uri, "", songName);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While loading, every key press except BACK is consumed so no action starts on
            // half-loaded data.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && isLoading()) {
                return true;
            }
            // List side: only LEFT is handled, and only from an item's play button.
            if (!isLeftFouse) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // currentItemFocusView can be null before any item gains focus, and NO_ID
                        // then fails the play-button check.
                        int viewId = currentItemFocusView != null ? currentItemFocusView.getId() : View.NO_ID;
                        if (viewId == R.id.bt_play) {
                            isLeftFouse = true;
                            // The adapter is told to restore the item before focus leaves the
                            // list; focus goes to the order button when it is shown, otherwise to
                            // collect.
                            dataStatisticsAdapter.recoveryItem();
                            if(btn_order.getVisibility()== View.VISIBLE) {
                                btn_order.requestFocus();
                            }else{
                                btn_collect.requestFocus();
                            }
                            return true;
                        }
                        // Returning false without calling super keeps any other LEFT press on the
                        // list side from moving focus.
                        return false;
                }
            } else {
                // Left column: DOWN and UP are kept inside back, collect and order, and RIGHT
                // returns to the list.
                View focusView = getCurrentFocus();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (focusView != null) {
                            // DOWN from back goes to collect; DOWN on collect or order is consumed
                            // so focus cannot leave the column downward.
                            if (focusView.getId() == R.id.iv_back) {
                                btn_collect.requestFocus();
                                return true;
                            } else if (focusView.getId() == R.id.btn_collect||focusView.getId() == R.id.btn_order) {
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (focusView != null) {
                            // UP from collect or order goes to back; UP on back is consumed.
                            if (focusView.getId() == R.id.btn_collect||focusView.getId() == R.id.btn_order) {
                                iv_back.requestFocus();
                                return true;
                            } else if (focusView.getId() == R.id.iv_back) {
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Returns to the list from back or order, or from collect when the order
                        // button is hidden; with order visible, RIGHT on collect goes to the
                        // default handling in super.
                        if (iv_back.isFocused()||btn_order.isFocused()||btn_order.getVisibility()!=View.VISIBLE) {
                            if (rv_song_list.getChildCount() > 0) {
                                isLeftFouse = false;
                                if (currentItemFocusView != null) {
                                    currentItemFocusView.requestFocus();
                                } else {
                                    rv_song_list.getChildAt(0).requestFocus();
                                }
                            }
                            // The key is consumed even when the list has no children, so focus
                            // then stays where it is.
                            return true;
                        }
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemSelectedListening(View view, boolean hasFocus, int currPosition) {
        if (hasFocus) {
            // Only a focus gain updates the position and focused view, so a focus loss never
            // clears them.
            this.currPosition = currPosition;
            currentItemFocusView = view;
            tv_totle.setText("歌曲数:  " + (currPosition + 1) + "/" + totalCount);
        }
    }

}
