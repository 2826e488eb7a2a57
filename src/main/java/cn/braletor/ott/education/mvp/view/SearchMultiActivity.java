/*
 * Runs a remote-driven search screen: a 36-key on-screen keyboard on the left builds a query in
 * the text field, and the right side switches between a recommendation fragment and a result
 * fragment. Key presses arrive as EventBus ItemClickEvents and append to the field, and the clear
 * and delete buttons edit it. Each text change updates keyword and, once the presenter has
 * answered the initial song request through setSearchData or onError, swaps the right-hand
 * fragment. D-pad focus crosses between the left panel and the fragments through
 * SearchTargetFocusEvent handlers and dispatchKeyEvent, with two flags remembering where focus
 * should land when it returns. Song collect toggles go to the presenter, and the outcome is passed
 * back to whichever fragment is current.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SearchKeyboardAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;
import cn.braletor.ott.education.event.SearchSongItemClickEvent;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SearchMultiContract;
import cn.braletor.ott.education.mvp.fragment.SearchRecommendFragment;
import cn.braletor.ott.education.mvp.fragment.SearchResultFragment;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;
import cn.braletor.ott.education.mvp.presenter.SearchMultiPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SearchKeyboardRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMultiActivity extends BaseActivity<SearchMultiContract.Presenter> implements SearchMultiContract.View, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private RelativeLayout root;
    private String TAG = SearchMultiActivity.class.getSimpleName();
    private ImageView ivDelete;
    private EditText etContent;
    private ImageView ivClear;
    private SearchKeyboardRecycleView keyboardRv;
    private ImageView ivBack;

    /**
     * Key labels in grid order, 'A'..'Z' then '1'..'9' then '0', built once in setKeyboard.
     */
    private List<String> mKeyboardList;
    private SearchResultFragment resultFragment;
    private SearchRecommendFragment recommendFragment;
    /**
     * Whichever of the two right-hand fragments changeRightFragment last showed; the focus and
     * collect handlers branch on its type.
     */
    private Fragment currentFragment;

    /**
     * Page name passed in by the caller's intent extras, reported again when this screen is
     * destroyed; stays null if no extras were sent.
     */
    private String lastPage;
    /**
     * Set when the user leaves the delete button with D-pad right, so that returning to the
     * keyboard refocuses the delete button instead of a key; cleared by a SearchFocusEvent of type
     * 0.
     */
    private boolean isDeleteBtnRequestLastFocus = false;
    /**
     * Set when focus leaves the recommendation song list to the left, so the next move right goes
     * back to the song list rather than the video list; every fragment switch clears it.
     */
    private boolean isRightSongRequestLastFocus = false;

    /**
     * Current text of the search field, or "" when it is empty; public, so it is reachable from
     * outside this class.
     */
    public String keyword = "";
    /**
     * Stays 0 until the first search answer arrives, then becomes 2 if that answer had items and 1
     * otherwise or on error; while it is 0, text changes update keyword without switching
     * fragments.
     */
    public int searchResultTabCount = 0;

    @Override
    public void initView() {
        root = findViewById(R.id.root);
        keyboardRv = findViewById(R.id.rv_keyall);
        etContent = findViewById(R.id.et_content);
        ivBack = findViewById(R.id.iv_back);
        ivClear = findViewById(R.id.iv_clear);
        ivDelete = findViewById(R.id.iv_delete);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivClear.setOnFocusChangeListener(this);
        ivDelete.setOnFocusChangeListener(this);
        etContent.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Records that the search page was opened, before any data is requested.
        ReportUtil.getInstance().Open("SEA", "");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
        }

        showLoading();
        setKeyboard();

        showLoading();
        // The empty query with 50 and 1 is the initial song request; its answer lands in
        // setSearchData or onError, which is what first lifts searchResultTabCount above 0.
        presenter.getSearchSongData("", 50, 1);

        // Shows the recommendation side straight away so the right panel is not blank while the
        // request is pending.
        changeRightFragment(SearchRecommendFragment.class.getSimpleName());

    }

    @Override
    protected void initPresenter() {
        presenter = new SearchMultiPresenter(this, new SearchMultiModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_multi;
    }

    @Override
    public void setSearchData(List<SearchListInfo> list) {

        if (list.size() > 0) {
            searchResultTabCount = 2;
        } else {
            searchResultTabCount = 1;
        }

        if (TextUtils.isEmpty(keyword)) {
            changeRightFragment(SearchRecommendFragment.class.getSimpleName());
        } else {
            changeRightFragment(SearchResultFragment.class.getSimpleName());
        }
    }

    @Override
    public void setCollectionOrCancle(boolean isCollectSuccess, int position) {
        if (currentFragment instanceof SearchRecommendFragment) {
            recommendFragment.refreshSongCollectState(position);
        } else if (currentFragment instanceof SearchResultFragment) {
            resultFragment.refreshSongCollectState(position);
        }
    }

    @Override
    public void onCollectError(int errorCode) {
    }

    @Override
    public void onError(ApiException e) {
        searchResultTabCount = 1;
        if (TextUtils.isEmpty(keyword)) {
            changeRightFragment(SearchRecommendFragment.class.getSimpleName());
        } else {
            changeRightFragment(SearchResultFragment.class.getSimpleName());
        }
    }

    @Override
    public void setMultiRecommendData(SearchMultiRecommendData searchMultiRecommendData) {
    }

    @Override
    public void setSearchTotalCount(int TotalCount) {
    }

    /**
     * 设置键盘列表
     */
    private void setKeyboard() {

        mKeyboardList = new ArrayList<>();
        for (char i = 'A'; i <= 'Z'; i++) {
            mKeyboardList.add(String.valueOf(i));
        }
        for (int i = 1; i <= 9; i++) {
            mKeyboardList.add(String.valueOf(i));
        }
        mKeyboardList.add("0");

        SearchKeyboardAdapter adapter = new SearchKeyboardAdapter(this, mKeyboardList);
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        keyboardRv.setLayoutManager(manager);
        keyboardRv.setAdapter(adapter);
    }

    /**
     * 切换右侧 Fragment
     */
    public void changeRightFragment(String fragmentTAG) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
        if (TextUtils.equals(fragmentTAG, SearchResultFragment.class.getSimpleName())) {
            if (resultFragment == null) {
                resultFragment = SearchResultFragment.newInstance();
                transaction.add(R.id.frame_layout_right, resultFragment);
            } else {
                transaction.show(resultFragment);
                resultFragment.refreshData();
            }
            currentFragment = resultFragment;
        } else {
            if (recommendFragment == null) {
                recommendFragment = SearchRecommendFragment.newInstance();
                transaction.add(R.id.frame_layout_right, recommendFragment);
            } else {
                transaction.show(recommendFragment);
            }
            currentFragment = recommendFragment;
        }
        // The song-list return flag only applies to the fragment that set it, so any switch
        // discards it.
        isRightSongRequestLastFocus = false;
        // Commits even if the activity state has already been saved, since this can run from
        // asynchronous presenter callbacks; the cost is that this change may be lost if the state
        // is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = etContent.getText().toString();
        if (content != null && content.length() > 0) {
            keyword = content;
            if (searchResultTabCount < 1) {
                return;
            }
            changeRightFragment(SearchResultFragment.class.getSimpleName());
        } else {
            keyword = "";
            if (searchResultTabCount < 1) {
                return;
            }
            changeRightFragment(SearchRecommendFragment.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ReportUtil.getInstance().Click("BTN_BACK", "SEA", "&FAV", -1, -1);
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the field goes through afterTextChanged, which switches back to the
                // recommendation fragment.
                etContent.setText("");
                ReportUtil.getInstance().Click("SEA_CLEAR", "", "&FAV", -1, -1);
                break;
            case R.id.iv_delete:
                ReportUtil.getInstance().Click("SEA_DELETE", "", "&FAV", -1, -1);
                String content = etContent.getText().toString();
                // Removes one trailing character, e.g. "AB" becomes "A"; an empty field is left as
                // is. setText then fires afterTextChanged like any other edit.
                if (content.length() > 0) {
                    String str = content.substring(0, etContent.length() - 1);
                    etContent.setText(str);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent clickEvent) {
        switch (clickEvent.getType()) {
            // Type 3 is a keyboard key; its code is the key label, appended to the current text,
            // e.g. "A" then "7" gives "A7".
            case 3:
                //从键盘点进来
                String clickNum = clickEvent.getCode();
                String content2 = etContent.getText().toString();
                etContent.setText(content2 + clickNum);
                break;
            case 4:
                //热门视频列表点进来
                Bundle bundle4 = new Bundle();
                bundle4.putString("lastPage", "SEA");
                bundle4.putString("code", clickEvent.getCode());
                doAction(clickEvent.getActionName(), bundle4);
                // Reports the item's name, or its code when the name is empty.
                ReportUtil.getInstance().Click("SEA", TextUtils.isEmpty(clickEvent.getName()) ? clickEvent.getCode() : clickEvent.getName(), "&HOT", -1, -1);
                break;
            case 5:
                Bundle bundle5 = new Bundle();
                bundle5.putString("lastPage", "SEA");
                bundle5.putString("code", clickEvent.getCode());
                doAction(clickEvent.getActionName(), bundle5);
                // Type 5 reports the current search text alongside the item name.
                ReportUtil.getInstance().Click("SEA", clickEvent.getName(), etContent.getText().toString(), -1, -1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(SearchSongItemClickEvent songClickEvent) {
        Log.e(TAG, "onClickEvent: " + songClickEvent.toString());
        switch (songClickEvent.getType()) {
            case 3:
                // Without a login token, the collect toggle opens the login screen instead of
                // calling the presenter.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "song_list");
                    doAction("OPEN_LOGIN", bundle);
                } else {
                    //喜欢或取消
                    if (songClickEvent.getCollectSong() == 0) {
                        ReportUtil.getInstance().Click("SEA_SONG_COLLECT_CANCEL", songClickEvent.getCode(), "", -1, -1);
                    } else {
                        ReportUtil.getInstance().Click("SEA_SONG_COLLECT_ADD", songClickEvent.getCode(), "", -1, -1);
                    }
                    //songClickEvent.getCollectSong() 取消:0  ；  喜欢：1
                    presenter.getCollectionOrCancle(songClickEvent.getCode(), 0, songClickEvent.getCollectSong(), "", "", songClickEvent.getName(), songClickEvent.getPosition());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFocusEvent(SearchFocusEvent focusEvent) {
        switch (focusEvent.getType()) {
            case 0:
                //左侧两个键没焦点
                isDeleteBtnRequestLastFocus = false;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTargetFocusEvent(SearchTargetFocusEvent targetFocusEvent) {
        // Each type is a focus move requested by a fragment or widget; types 3 and 7 both return
        // to the keyboard, but only type 6 (leaving the song list to the left) asks for a later
        // return to the song list.
        switch (targetFocusEvent.getType()) {
            case 0:
                //返回键请求焦点
                ivBack.requestFocus();
                break;
            case 2:
                //键盘向右
                letKeyboardToRight();
                break;
            case 3:
            case 7:
                isRightSongRequestLastFocus = false;
                letKeyboardFocused();
                break;
            case 4:
                //视频列表向上
                letVideoToTop();
                break;
            case 5:
                //歌单列表向上
                letSongToTop();
                break;
            case 6:
                //歌单列表向左
                isRightSongRequestLastFocus = true;
                letKeyboardFocused();
                break;
            case 8:
                //Tab 向下
                letTabToBottom();
                break;
        }
    }

    /**
     * 键盘请求焦点
     */
    public void letKeyboardFocused() {
        if (isDeleteBtnRequestLastFocus) {
            ivDelete.requestFocus();
        } else {
            keyboardRv.letChildRequestFocus();
        }
    }

    /**
     * 键盘向右移动，判断当前Fragment
     */
    public void letKeyboardToRight() {
        if (currentFragment instanceof SearchResultFragment) {
            if (isLoading() && !resultFragment.isTabShow()) {
                return;
            }
            resultFragment.letParentKeyboardToRight();
        } else {
            if (isLoading()) {
                return;
            }
            if (isRightSongRequestLastFocus && recommendFragment.isSongShow()) {
                recommendFragment.letSongFocused();
            } else {
                if (recommendFragment.isVideoShow()) {
                    recommendFragment.letVideoFocused();
                } else if (recommendFragment.isSongShow()) {
                    recommendFragment.letSongFocused();
                }
            }
        }
    }

    /**
     * 歌单列表向上移动，判断当前 Fragment
     */
    public void letSongToTop() {
        if (currentFragment instanceof SearchResultFragment) {
            if (resultFragment.isTabShow()) {
                resultFragment.letTabFocused();
            }
        } else {
            if (recommendFragment.isVideoShow()) {
                recommendFragment.letVideoFocused();
            }
        }
    }

    /**
     * 视频列表向上移动
     */
    public void letVideoToTop() {
        if (currentFragment instanceof SearchResultFragment) {
            if (resultFragment.isTabShow()) {
                resultFragment.letTabFocused();
            }
        }
    }

    /**
     * Tab 向下移动
     */
    public void letTabToBottom() {
        if (isLoading()) {
            return;
        }
        resultFragment.letTabToBottom();
    }

    /**
     * 键盘区焦点处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (ivBack.isFocused()) {
                        letKeyboardFocused();
                        return true;
                    } else if (ivClear.isFocused() || ivDelete.isFocused()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (ivBack.isFocused()) {
                        return true;
                    } else if (ivDelete.isFocused()) {
                        isDeleteBtnRequestLastFocus = true;
                        letKeyboardToRight();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the page with the page that opened it.
        ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        // Drops image and adapter references held by the views and clears Glide's memory cache as
        // the screen is torn down.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        if (ivClear != null) {
            ivClear.setImageDrawable(null);
            ivClear = null;
        }
        if (ivDelete != null) {
            ivDelete.setImageDrawable(null);
            ivDelete = null;
        }
        if (keyboardRv != null) {
            keyboardRv.removeAllViews();
            keyboardRv.setAdapter(null);
            keyboardRv = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
