/*
 * Shows the user's play history on a remote-driven TV screen, split into three tabs: movies,
 * single songs and song albums. Focusing a tab button in the left menu calls clearData, which
 * drops every list adapter, shows the loading indicator and asks the presenter for that tab's
 * records. The presenter answers through setAllPlayHistory, setAllSongPlayHistory or
 * setAllSongSpecialPlayHistory, which copy the rows into a local list and build the tab's adapter
 * when none exists. dispatchKeyEvent moves focus between the menu and the list, keyed on
 * isMenuFocused and type. The adapters report the focused row through onItemSelectedListening, and
 * the play, delete and left-edge logic all read that row.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PlayHistoryListAdapter;
import cn.braletor.ott.education.adapter.SongPlayHistoryAdapter;
import cn.braletor.ott.education.adapter.SongSpecialPlayHistoryAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CollectionnListClickListener;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongPlayHistoryListClickListener;
import cn.braletor.ott.education.mvp.contract.MyPlayHistoryContract;
import cn.braletor.ott.education.mvp.interactor.MyPlayHistoryModel;
import cn.braletor.ott.education.mvp.presenter.MyPlayHistoryPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.PlayHistoryRecyclerView;
import cn.braletor.ott.education.widget.SongCollectionRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPlayHistoryActivity extends BaseActivity<MyPlayHistoryContract.Presenter>
        implements MyPlayHistoryContract.View, View.OnFocusChangeListener, CollectionnListClickListener, OnListItemSelectedListener, SongPlayHistoryListClickListener, View.OnClickListener {
    /**
     * Shown only on the song tab when it has rows; clicking it asks the presenter to delete all
     * song history (requestSongDelateAll(0)).
     */
    private Button btnEdit;
    /**
     * Shown on the movie and album tabs when they have rows; while visible, the Menu key or a held
     * centre key opens the delete popup.
     */
    private LinearLayout llEdit;
    private ImageView iv_back;
    private PlayHistoryRecyclerView movieList;
    private TextView btnMovies;
    private TextView btnSong;
    private TextView btnSongSpecial;
    private PlayHistoryRecyclerView rvSongSpecial;
    private SongCollectionRecyclerView rvSongList;
    private TextView tvNoData;

    /**
     * Index last reported by an adapter's selection callback, or -1 before any row gets focus. It
     * sets the left-edge test in dispatchKeyEvent (index % 5 on the movie grid, % 3 on the album
     * grid) and the centre of the song play window.
     */
    private int currentFocusedIndex = -1;
    private int type = -1;  //-1,初始状态， 0：电影， 1：单曲， 2：专辑
    /**
     * Picks which half of dispatchKeyEvent runs and whether onFocusChange recolours the menu
     * buttons.
     */
    private boolean isMenuFocused = true;  //左侧按钮栏是否获得焦点
    /**
     * Last focused list row, given focus again on DPAD_RIGHT; set to null when a new adapter is
     * built, so focus lands on the first child instead.
     */
    private View currentFocusView = null;
    /**
     * The tab button whose focus started the current load; focus returns here whenever it leaves
     * the list.
     */
    private View currentMenuFocusView = null;

    /**
     * Local copy of the movie rows; deletion reads and removes entries here by the adapter's
     * focused index.
     */
    private ArrayList<PlayRecordData.PlayHitstorysBean> productLists  = new ArrayList<>();

    /**
     * Shared by the song and album tabs; each load clears it and refills it with that tab's rows.
     */
    private ArrayList<PlayHistorySongData.PlayHistoryListData> songCollectionList  = new ArrayList<>();
    private int songPlayPosition=0;//点击单曲播放时的播放位置
    private PlayHistoryListAdapter listAdapter;
    private SongPlayHistoryAdapter songPlayHistoryAdapter;
    private SongSpecialPlayHistoryAdapter songSpecialPlayHistoryAdapter;
    /**
     * While this popup is showing, listItemClick ignores item clicks.
     */
    private PopupWindow popupWindow;
    /**
     * Time of the last single-item delete; list-side keys are swallowed for 1000 ms after it.
     * Example: a delete at t=5000 drops a key at 5600 and lets one at 6000 through.
     */
    private long preTime=0;

    @Override
    protected void initPresenter() {
        presenter = new MyPlayHistoryPresenter(this, new MyPlayHistoryModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_playhistory;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        llEdit = findViewById(R.id.ll_edit);
        btnEdit = (Button)findViewById(R.id.btn_edit);
        btnMovies = findViewById(R.id.btn_movies);
        btnSong = findViewById(R.id.btn_song);
        btnSongSpecial = findViewById(R.id.btn_song_special);
        movieList = (PlayHistoryRecyclerView)findViewById(R.id.movie_list);
        rvSongList =  findViewById(R.id.rv_song_list);
        rvSongSpecial = findViewById(R.id.rv_song_special);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {
        btnMovies.setOnFocusChangeListener(this);
        btnSong.setOnFocusChangeListener(this);
        btnSongSpecial.setOnFocusChangeListener(this);
        iv_back.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // onResume treats a value of 0 as a request to remove the focused row, so the flag is set
        // to 1 here to start clean.
        AppConstant.isCurrentFavorite = 1;
        ReportUtil.getInstance().Open("REC","");
        // Focusing the movie button triggers onFocusChange, which calls clearData(0), so this also
        // starts the first load.
        // Retry (pointClick(0)) reloads the current tab, which already has focus.
        if (type < 0) btnMovies.requestFocus(); else clearData(type);
    }
    @Override
    public void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> productLists) {
        // Handles the movie load. The new rows always replace productLists, but the adapter and
        // the 5-column grid are built only when no adapter exists. An empty result with no adapter
        // sends focus back to the tab and shows the no-data label.
        hideLoading();
        this.productLists.clear();
        this.productLists.addAll(productLists);
        if (productLists == null || productLists.size() == 0) {
            if (listAdapter == null) {
                // Focus goes back to the tab and currentFocusView is cleared, so the next
                // DPAD_RIGHT enters the fresh list at its first child and not at a view from the
                // old list.
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            llEdit.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // Five columns, which dispatchKeyEvent relies on when it uses currentFocusedIndex
                // % 5 to detect the leftmost column.
                GridLayoutManager manager =new GridLayoutManager(MyPlayHistoryActivity.this, 5);
                movieList.setLayoutManager(manager);
                listAdapter = new PlayHistoryListAdapter(MyPlayHistoryActivity.this);
                listAdapter.setOnItemSelectListener(this);
                listAdapter.setProductList(productLists);
                listAdapter.setListener(this);
                movieList.setAdapter(listAdapter);
            }
        }
    }

    /**
     * 获取单曲列表回调
     * @param songPlayHistoryData
     */
    @Override
    public void setAllSongPlayHistory(PlayHistorySongData songPlayHistoryData) {
        // The song tab shows btnEdit rather than llEdit, so the delete popup can't open here. Rows
        // are removed through the adapter's remove button (listItemRemoveClick) or all at once
        // through btnEdit.
        hideLoading();
        this.songCollectionList.clear();
        this.songCollectionList.addAll(songPlayHistoryData.getPlayHistoryList());
        if (this.songCollectionList == null || this.songCollectionList.size() == 0) {
            if (songPlayHistoryAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            if (songPlayHistoryAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // A vertical single-column list, so a row's index is its position from the top;
                // DPAD_UP on index 0 leaves the list for btnEdit.
                LinearLayoutManager manager =new LinearLayoutManager(MyPlayHistoryActivity.this);
                rvSongList.setLayoutManager(manager);
                songPlayHistoryAdapter = new SongPlayHistoryAdapter(MyPlayHistoryActivity.this, songPlayHistoryData.getPlayHistoryList());
                songPlayHistoryAdapter.setOnItemSelectListener(this);
                songPlayHistoryAdapter.setListener(this);
                rvSongList.setAdapter(songPlayHistoryAdapter);
            }
        }
    }
    /**
     * 获取专辑列表回调
     * @param songPlayHistoryData
     */
    @Override
    public void setAllSongSpecialPlayHistory(PlayHistorySongData songPlayHistoryData) {
        // Fills the same songCollectionList that the song tab uses, so the album delete lookups in
        // showDelect index into the album rows.
        hideLoading();
        this.songCollectionList.clear();
        this.songCollectionList.addAll(songPlayHistoryData.getPlayHistoryList());
        if (this.songCollectionList == null || this.songCollectionList.size() == 0) {
            if (songPlayHistoryAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            llEdit.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            if (songSpecialPlayHistoryAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // Three columns, matching the currentFocusedIndex % 3 left-edge test in
                // dispatchKeyEvent.
                GridLayoutManager manager =new GridLayoutManager(MyPlayHistoryActivity.this, 3);
                rvSongSpecial.setLayoutManager(manager);
                songSpecialPlayHistoryAdapter = new SongSpecialPlayHistoryAdapter(MyPlayHistoryActivity.this);
                songSpecialPlayHistoryAdapter.setOnItemSelectListener(this);
                songSpecialPlayHistoryAdapter.setProductList(songPlayHistoryData.getPlayHistoryList());
                songSpecialPlayHistoryAdapter.setListener(this);
                rvSongSpecial.setAdapter(songSpecialPlayHistoryAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 0 here means another screen cleared the flag while this one was hidden. The focused
        // movie or album row is then removed locally, with no request sent. The count is checked
        // before removal, so a count of 1 means the last row is going and the tab switches to its
        // empty state.
        if (AppConstant.isCurrentFavorite == 0) {
            AppConstant.isCurrentFavorite = 1;
            if (type == 0) {  //电影
                productLists.remove(listAdapter.getCurrentFocusedIndex());
                if (listAdapter.getItemCount() == 1) {
                    setDeleteAllPlayHistory("");
                    return;
                }
                listAdapter.removeCurrentItem();
            } else if (type == 2) {
                songCollectionList.remove(songSpecialPlayHistoryAdapter.getCurrentFocusedIndex());
                if (songSpecialPlayHistoryAdapter.getItemCount() == 1) {
                    setDeleteAllPlayHistory("");
                    return;
                }
                songSpecialPlayHistoryAdapter.removeCurrentItem();
            }
        }
    }


    @Override
    public void setDeletePlayHistory(String deleteSuccess) {
        // Stamps the delete time so dispatchKeyEvent ignores list-side keys for the next second,
        // while the adapter settles after the removal.
        preTime=0;
        preTime=System.currentTimeMillis();
        hideLoading();
        // Presenter callback after a single delete. The focused row is removed from the local list
        // first, then from the adapter. If the adapter held only one row, setDeleteAllPlayHistory
        // shows the empty state instead.
        if (type == 0) {  //电影
            productLists.remove(listAdapter.getCurrentFocusedIndex());
            if (listAdapter.getItemCount() == 1) {
                setDeleteAllPlayHistory("");
                return;
            }
            listAdapter.removeCurrentItem();
        } else if (type == 1) {  //单曲
            songCollectionList.remove(songPlayHistoryAdapter.getCurrentFocusedIndex());
            if (songPlayHistoryAdapter.getItemCount() == 1) {
                setDeleteAllPlayHistory("");
                return;
            }
            songPlayHistoryAdapter.removeCurrentItem();
        } else if (type == 2) {
            songCollectionList.remove(songSpecialPlayHistoryAdapter.getCurrentFocusedIndex());
            if (songSpecialPlayHistoryAdapter.getItemCount() == 1) {
                setDeleteAllPlayHistory("");
                return;
            }
            songSpecialPlayHistoryAdapter.removeCurrentItem();
        }
    }

    @Override
    public void setDeleteAllPlayHistory(String deleteSuccess) {
        // Puts the current tab into its empty state. Both edit controls are hidden and the tab's
        // adapter is dropped, so the next data callback builds a new one. Focus goes back to the
        // tab button. Because type already matches that button, onFocusChange does not start a
        // reload.
        hideLoading();
        isMenuFocused = true;
        btnEdit.setVisibility(View.GONE);
        llEdit.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        // Restores the normal colour on the current tab, which setTextColor(true) painted while
        // focus was in the list.
        setTextColor(false);
        if (type == 0) {  //电影
            if (listAdapter != null) {
                listAdapter.clearData();
                listAdapter = null;
            }
            btnMovies.requestFocus();
        } else if (type == 1) {  //单曲
            if (songPlayHistoryAdapter != null) {
                songPlayHistoryAdapter.clearData();
                songPlayHistoryAdapter = null;
            }
            btnSong.requestFocus();
        } else if (type == 2) {
            if (songSpecialPlayHistoryAdapter != null) {
                songSpecialPlayHistoryAdapter.clearData();
                songSpecialPlayHistoryAdapter = null;
            }
            btnSongSpecial.requestFocus();
        }
    }


    /**
     * 收藏单曲 或者取消收藏单曲回调方法
     * @param songPlayHistoryData
     */
    @Override
    public void setCollectionOrCancle(boolean songPlayHistoryData) {
        hideLoading();
        // Passes the collect/uncollect result to the song adapter, which updates the row's collect
        // state.
        songPlayHistoryAdapter.collectionNotifyItem(songPlayHistoryData);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Errors are routed by the request name carried in the exception.
        String erroName=e.getErrorName();
        if (AppConstant.CENTER_REQUEST_HISTORYDATA.equals(erroName)) {
            // A failed history load shows the error popup only when the device is offline; with a
            // connection it just shows the no-data label.
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.CENTER_REQUEST_HISTORYDATA,e.getErrorCode());
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }else if(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY.equals(erroName)||
                AppConstant.CENTER_REQUEST_CANCELALLHISTORY.equals(erroName)){
            // Errors from the single-delete and delete-all requests share the removal-failed
            // toast.
            ToastUtils.show("移除失败");
        }else{
            //收藏失败
            ToastUtils.show("收藏失败");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Menu text is recoloured only while focus belongs to the menu; while focus is in the
        // list, setTextColor keeps the active tab marked.
        if (isMenuFocused) {
            TextView textview = (TextView) v;
            if (hasFocus) {
                textview.setTextColor(getResources().getColor(R.color.color9));
            } else {
                textview.setTextColor(getResources().getColor(R.color.color23_70));
            }
        }
        switch (v.getId()) {
            case R.id.btn_movies:
                // The type check stops a reload when focus comes back to the tab that is already
                // showing, for example after leaving the list with DPAD_LEFT.
                if (hasFocus && type != 0) {
                    currentMenuFocusView = v;
                    //获取电影列表
                    clearData(0);
                }
                break;
            case R.id.btn_song:
                if (hasFocus && type != 1) {
                    currentMenuFocusView = v;
                    //获取单曲列表
                    clearData(1);
                }
                break;
            case R.id.btn_song_special:
                if (hasFocus && type != 2) {
                    currentMenuFocusView = v;
                    //获取专辑列表
                    clearData(2);
                }
                break;
        }
    }

    public void clearData(int type) {
        // type is set first because the data callbacks, delete handlers and key handling all
        // branch on it.
        this.type = type;
        btnEdit.setVisibility(View.GONE);
        llEdit.setVisibility(View.GONE);
        // All three adapters are dropped, not just the current tab's, so whichever callback
        // arrives builds its adapter from scratch.
        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter = null;
        }
        if (songPlayHistoryAdapter != null) {
            songPlayHistoryAdapter.clearData();
            songPlayHistoryAdapter = null;
        }
        if (songSpecialPlayHistoryAdapter != null) {
            songSpecialPlayHistoryAdapter.clearData();
            songSpecialPlayHistoryAdapter = null;
        }
        showLoading();
        tvNoData.setVisibility(View.GONE);
        // Request arguments differ per tab: (150, 0) for movies, (200, 0, 0) for songs and (100,
        // 0, 1) for albums. The last argument is what separates the song request from the album
        // request.
        if (this.type == 0) {
            presenter.getAllPlayHistory(150, 0);
        } else if(this.type == 1){
            presenter.getAllSongPlayHistory(200, 0, 0);
        }else if(this.type == 2){
            presenter.getAllSongPlayHistory(100, 0, 1);
        }
    }

    @Override
    public void listItemClick(String code, int position) {
        // Clicks that arrive while the delete popup is open are ignored.
        if(popupWindow!=null && popupWindow.isShowing()){
            return;
        }else {
            // A position of 0 opens OPEN_DETAIL and reports a movie play; any other value opens
            // TEMPLATE_I and reports an album play.
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("code",code);
                bundle.putString("lastPage","REC");
                doAction("OPEN_DETAIL",bundle);
                ReportUtil.getInstance().Click("REC_MOVIES_PLAY",code,"&REC",-1,-1);
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putString("code",code);
                bundle1.putString("lastPage","REC");
                doAction("TEMPLATE_I",bundle1);
                ReportUtil.getInstance().Click("REC_SPECIAL_PLAY",code,"&REC",-1,-1);
            }
        }
        AppConstant.isCurrentFavorite = 1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is examined; key-up and repeat handling otherwise fall through to the
        // default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuFocused) {
                // DPAD_RIGHT from the menu is always consumed, so the default focus search never
                // runs. Focus enters the current tab's list only when the loading indicator is
                // hidden and the list has laid out at least one child.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (ivLoading.getVisibility()!= View.VISIBLE) {
                        if (type == 0) {
                            if (movieList.getChildCount() != 0) {
                                setTextColor(true);
                                isMenuFocused = false;
                                if (currentFocusView != null) {
                                    currentFocusView.requestFocus();
                                } else {
                                    movieList.getChildAt(0).requestFocus();
                                }
                            }
                        } else if(type == 1){
                            if (rvSongList.getChildCount() != 0) {
                                setTextColor(true);
                                isMenuFocused = false;
                                if (currentFocusView != null) {
                                    currentFocusView.requestFocus();
                                } else {
                                    rvSongList.getChildAt(0).requestFocus();
                                }
                            }
                        }else if(type == 2){
                            if (rvSongSpecial.getChildCount() != 0) {
                                setTextColor(true);
                                isMenuFocused = false;
                                if (currentFocusView != null) {
                                    currentFocusView.requestFocus();
                                } else {
                                    rvSongSpecial.getChildAt(0).requestFocus();
                                }
                            }
                        }
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (btnMovies.isFocused()) {
                        setTextColor(true);
                        isMenuFocused = false;
                    }
                    if (iv_back.isFocused()) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DPAD_DOWN from iv_back sends focus straight to the movie button. DPAD_DOWN
                    // on the album button, the last menu entry, is swallowed.
                    if (iv_back.isFocused()){
                        setTextColor(false);
                        btnMovies.requestFocus();
                    }
                    if (btnSongSpecial.isFocused()) {
                        return true;
                    }
                }
            } else {
                // List-side keys. Every key is dropped within 1000 ms of a single delete (see
                // preTime).
                long currentTimeMillis = System.currentTimeMillis();
                if(preTime!=0 && currentTimeMillis - preTime < 1000 ){
                    return true;
                }
                // While the loading indicator is visible, Back is swallowed so the screen can't
                // close mid-request; other keys get the default handling.
                if (ivLoading.getVisibility() == View.VISIBLE) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        return true;
                    }
                }
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && isLoading()) {
                    return true;
                }
                // DPAD_LEFT on a grid returns to the menu only from the first column. Example on
                // the movie grid: index 10 gives 10 % 5 = 0 and goes back to the menu, while index
                // 7 gives 2 and moves left within the grid.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (iv_back.isFocused()){
                        return true;
                    }
                    if (type == 0) {
                        if (currentFocusedIndex % 5 == 0) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                    } else if(type == 1){
                        if (btnEdit.isFocused()) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                        if (currentFocusView.getId()==R.id.bt_play){
                            // recoveryItem is called on the song adapter before focus leaves the
                            // list.
                            songPlayHistoryAdapter.recoveryItem();
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                        return false;
                    }else if(type == 2){
                        if (currentFocusedIndex % 3 == 0) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                    }
                } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                    // Focus moving down from iv_back returns to the menu buttons, so the menu flag
                    // is set again and the default dispatch moves the focus.
                    if (iv_back.isFocused()){
                        setTextColor(false);
                        isMenuFocused = true;
                    }
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                    if (type == 1) {
                        // DPAD_UP on the first song row moves focus to btnEdit, and the adapter is
                        // notified through recoveryItem and setIsCanChange.
                        if (currentFocusedIndex == 0) {
                            songPlayHistoryAdapter.recoveryItem();
                            btnEdit.requestFocus();
                            songPlayHistoryAdapter.setIsCanChange();
                            return true;
                        }
                    }
                }
                int code = event.getKeyCode();
                // The Menu key, or a centre key held long enough to repeat, opens the delete
                // popup. This works only where llEdit is visible, which is the movie and album
                // tabs.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || (code == KeyEvent.KEYCODE_DPAD_CENTER && event.getRepeatCount() != 0)) {
                    if (llEdit.getVisibility() == View.VISIBLE) {
                        showDelect();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * true paints the current tab with a fixed colour that marks it while focus is in its list;
     * false restores the state-based colour used for normal menu focus.
     */
    public void setTextColor(boolean isClick){
        if(isClick){
            if(type == 0){
                btnMovies.setTextColor(getResources().getColor(R.color.color116));
            }else  if(type == 1){
                btnSong.setTextColor(getResources().getColor(R.color.color116));
            }else if(type == 2){
                btnSongSpecial.setTextColor(getResources().getColor(R.color.color116));
            }
        }else{
            if(type == 0){
                btnMovies.setTextColor(getResources().getColor(R.color.selector_order_list));
            }else  if(type == 1){
                btnSong.setTextColor(getResources().getColor(R.color.selector_order_list));
            }else if(type == 2){
                btnSongSpecial.setTextColor(getResources().getColor(R.color.selector_order_list));
            }
        }
    }

    @Override
    public void onItemSelectedListening(View selectedView, boolean isFocused, int i) {
        // Only gaining focus is recorded; losing focus is ignored, so both fields keep the last
        // focused row after focus leaves the list.
        if (isFocused) {
            currentFocusedIndex = i;
            currentFocusView = selectedView;
        }
    }


    /**
     * 点击播放的列表项
     * @param code
     */
    @Override
    public void listItemPlayClick(String code,String sinnerName,String songName){
        // Sends a window of at most 41 songs, from 20 before the focused one to 20 after, clipped
        // to the list, plus the focused song's position inside that window. Example: with 30 songs
        // and index 25, the window runs from 5 to 29 (25 songs) and the position is 20, since 25 -
        // 5 = 20. With index 3 the window starts at 0 and the position is 3.
        ArrayList<PlayHistorySongData.PlayHistoryListData> cutPlayList = new ArrayList<>();
        int cutStart = currentFocusedIndex - 20;
        int cutEnd = currentFocusedIndex + 20;
        if (cutStart < 0) {
            cutStart = 0;
        }
        if (cutEnd >= songCollectionList.size()) {
            cutEnd = songCollectionList.size() - 1;
        }
        // subList's end is exclusive, hence cutEnd + 1.
        cutPlayList.addAll(songCollectionList.subList(cutStart, cutEnd + 1));
        if (currentFocusedIndex < 20) {
            songPlayPosition = currentFocusedIndex;
        } else {
            songPlayPosition = 20;
        }
        ReportUtil.getInstance().Click("REC_SONG_PLAY",code,"&REC",-1,-1);
        Bundle bundle = new Bundle();
        bundle.putString("code",code);
        bundle.putString("name",songName);
        bundle.putString("lastPage","SPE");
        bundle.putInt("fromWhere",3);
        bundle.putInt("position",songPlayPosition);
        bundle.putSerializable("data",cutPlayList);
        doAction("OPEN_SONG_DETAIL",bundle);
    }
    /**
     * 点击删除的列表项
     * @param code
     */
    @Override
    public void listItemRemoveClick(String code,int index,String singerCode,String SubjectCode){
        // The loading indicator stays up until the presenter answers. A second argument of 0
        // selects the song list, and the result arrives in setDeletePlayHistory with type 1.
        showLoading();
        ReportUtil.getInstance().Click("REC_SONG_DEL",code,"",-1,-1);
        presenter.requestSongDelate(code, 0);
    }
    /**
     * 点击收藏的列表项
     * @param code
     */
    @Override
    public void listItemCollectClick(String code,int collectStatus,String singer,String sing){
        showLoading();
        int state;
        // Toggles the current state: a status of 0 requests collect (1), and any other status
        // requests uncollect (0).
        if(collectStatus==0){
            ReportUtil.getInstance().Click("REC_SONG_COLLECT_ADD",code,"",-1,-1);
            state=1;
        }else{
            ReportUtil.getInstance().Click("REC_SONG_COLLECT_CANCEL",code,"",-1,-1);
            state=0;
        }

        presenter.getCollectionOrCancle(code,0,state,sing,"",singer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                ReportUtil.getInstance().Click("BTN_BACK","REC","",-1,-1);
                finish();
                break;
            case R.id.btn_edit:
                // Deletes all song history (argument 0); the presenter answers through
                // setDeleteAllPlayHistory.
                showLoading();
                ReportUtil.getInstance().Click("REC_SONG_DELALL","","",-1,-1);
                presenter.requestSongDelateAll(0);
                break;
        }
    }

    /* 删除的PopupWindow*/
    public void showDelect() {
        // Builds a full-width popup at the bottom of the screen with two rows: delete the focused
        // item, or delete all. The fourth constructor argument makes the popup focusable, so it
        // takes the remote keys; the first row starts selected.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_collection_delect, null);
        RelativeLayout collection_delect_rl =  view.findViewById(R.id.collection_delect_rl);
        RelativeLayout collection_delectall_rl =  view.findViewById(R.id.collection_delectall_rl);
        TextView delect_tv = view.findViewById(R.id.delect);
        TextView delect_all_tv = view.findViewById(R.id.delect_all);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        delect_tv.setSelected(true);

        // Copies focus onto each row's text selected state, so the text restyles as the remote
        // moves between the two rows.
        View.OnFocusChangeListener onFocusChangeListener = (v12, hasFocus) -> {
            switch (v12.getId()) {
                case R.id.collection_delect_rl:
                    if (hasFocus) {
                        delect_tv.setSelected(true);
                    } else {
                        delect_tv.setSelected(false);
                    }
                    break;
                case R.id.collection_delectall_rl:
                    if (hasFocus) {
                        delect_all_tv.setSelected(true);
                    } else {
                        delect_all_tv.setSelected(false);
                    }
                    break;

            }
        };

        // The popup opens only on the movie and album tabs, so any type other than 0 is handled as
        // the album tab here. Single delete looks up the focused row through the adapter's focused
        // index and sends the movie's series code or the album's product code (argument 1). Delete
        // all uses requestDelateAll or requestSongDelateAll(1). Each path dismisses the popup
        // after sending its request.
        View.OnClickListener onClickListener = v1 -> {
            switch (v1.getId()) {
                case R.id.collection_delect_rl:
                    showLoading();
                    if (type == 0) {
                        ReportUtil.getInstance().Click("REC_MOVIES_DEL",productLists.get(listAdapter.getCurrentFocusedIndex()).getProductCode(),"",-1,-1);
                        presenter.requestDelate(productLists.get(listAdapter.getCurrentFocusedIndex()).getSeriesCode());
                    } else {
                        ReportUtil.getInstance().Click("REC_SPECIAL_DEL",songCollectionList.get(songSpecialPlayHistoryAdapter.getCurrentFocusedIndex()).getProductCode(),"",-1,-1);
                        presenter.requestSongDelate(songCollectionList.get(songSpecialPlayHistoryAdapter.getCurrentFocusedIndex()).getProductCode(), 1);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.collection_delectall_rl:
                    showLoading();
                    if (type == 0) {
                        ReportUtil.getInstance().Click("REC_MOVIES_DELALL","","",-1,-1);
                        presenter.requestDelateAll();
                    } else {
                        ReportUtil.getInstance().Click("REC_SPECIAL_DELALL","","",-1,-1);
                        presenter.requestSongDelateAll(1);
                    }
                    popupWindow.dismiss();
                    break;
            }
        };
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindow.setTouchInterceptor((v13, event) -> false);
        collection_delect_rl.setOnFocusChangeListener(onFocusChangeListener);
        collection_delectall_rl.setOnFocusChangeListener(onFocusChangeListener);
        collection_delect_rl.setOnClickListener(onClickListener);
        collection_delectall_rl.setOnClickListener(onClickListener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // rvSongList serves only as the parent view for showing the window; the position comes
        // from the bottom/centre gravity with zero offsets.
        popupWindow.showAtLocation(rvSongList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The single-delete row gets focus first, matching its preselected text.
        collection_delect_rl.requestFocus();
    }
}
