/*
 * Shows the user's favourites on a D-pad-driven screen with three tabs (movies, songs, song
 * specials) and loads a tab through the presenter whenever its menu button gains focus. Results
 * come back through setAllCollection, setAllSongCollection and setAllSongSpecialCollection, each
 * of which builds a fresh adapter for that tab's RecyclerView. The field type (0 movies, 1 songs,
 * 2 specials) picks the active tab, and most handlers branch on it, so clearData must set it
 * before that tab's callbacks arrive. The isMenuFocused flag, onFocusChange and dispatchKeyEvent
 * together decide whether the left menu or the content list owns focus. Delete results trim the
 * local lists and adapters, and emptying a tab resets it to the no-data state.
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
import cn.braletor.ott.education.adapter.PersonalListAdapter;
import cn.braletor.ott.education.adapter.SongCollectionAdapter;
import cn.braletor.ott.education.adapter.SongSpecialCollectionAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CollectionnListClickListener;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongSpecialListClickListener;
import cn.braletor.ott.education.mvp.contract.MyCollectionContract;
import cn.braletor.ott.education.mvp.interactor.MyCollectionModel;
import cn.braletor.ott.education.mvp.presenter.MyCollectionPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.PlayHistoryRecyclerView;
import cn.braletor.ott.education.widget.SongCollectionRecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapters' listener interfaces so that item focus, clicks and collect presses all
 * come back here, and acts as its own focus and click listener for the menu buttons, back icon and
 * edit button.
 */
public class MyCollectionActivity extends BaseActivity<MyCollectionContract.Presenter> implements MyCollectionContract.View, View.OnFocusChangeListener, CollectionnListClickListener, OnListItemSelectedListener, SongSpecialListClickListener, View.OnClickListener {

    private ImageView iv_back;

    private LinearLayout llEdit;
    private Button btnEdit;

    private TextView btnMovies;
    private TextView btnSong;
    private TextView btnSongSpecial;

    private PlayHistoryRecyclerView movieList;

    private SongCollectionRecyclerView rvSongList;
    private PlayHistoryRecyclerView rvSongSpecial;
    private TextView tvNoData;

    /**
     * Index of the last focused item in the active list, as reported by onItemSelectedListening.
     * It is -1 until any item gains focus. The LEFT-key column checks and the song play window
     * both read it.
     */
    private int currentFocusedIndex = -1;
    /**
     * Starts at -1, so the first tab button to gain focus never matches it and always triggers a
     * load.
     */
    private int type = -1;

    /**
     * True while the left menu owns focus. onFocusChange recolours menu text only in this mode,
     * and dispatchKeyEvent picks its key handling by this flag.
     */
    private boolean isMenuFocused = true;
    /**
     * Last focused list item, restored when DPAD_RIGHT re-enters the list. It is set to null
     * whenever a new adapter is built, so the next entry lands on the first child.
     */
    private View currentFocusView = null;

    /**
     * Menu button of the active tab, recorded in onFocusChange. LEFT from the list sends focus
     * back here.
     */
    private View currentMenuFocusView = null;

    private PersonalListAdapter listAdapter;
    private SongCollectionAdapter songCollectionAdapter;
    private SongSpecialCollectionAdapter songSpecialCollectionAdapter;

    /**
     * Must stay index-aligned with the movie adapter, because deletes remove by the adapter's
     * focused index from both.
     */
    private List<MyCollectionNewData.FavoriteListBean> productLists = new ArrayList<>();
    /**
     * Shared by the songs and specials tabs; it holds whichever of the two was loaded last.
     * Deletes and the play window index into it with adapter positions.
     */
    private ArrayList<SongCollectionData.FavouriteList> songCollectionList = new ArrayList<>();

    /**
     * Position of the chosen song inside the window passed to the song detail page; see
     * listItemPlayClick.
     */
    private int songPlayPosition = 0;
    /**
     * Null until showDelect first runs. listItemClick ignores clicks while it is showing.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initPresenter() {
        presenter = new MyCollectionPresenter(this, new MyCollectionModel());
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);

        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        btnEdit = (Button) findViewById(R.id.btn_edit);

        btnMovies = (TextView) findViewById(R.id.btn_movies);
        btnSong = (TextView) findViewById(R.id.btn_song);
        btnSongSpecial = (TextView) findViewById(R.id.btn_song_special);

        movieList = (PlayHistoryRecyclerView) findViewById(R.id.movie_list);
        rvSongList = (SongCollectionRecyclerView) findViewById(R.id.rv_song_list);
        rvSongSpecial = findViewById(R.id.rv_song_special);

        tvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initListener() {

        // Only the three tab buttons get this listener, and gaining focus on one of them is what
        // loads its tab.
        btnMovies.setOnFocusChangeListener(this);
        btnSong.setOnFocusChangeListener(this);
        btnSongSpecial.setOnFocusChangeListener(this);

        iv_back.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // onResume acts only when this flag reads 0. Setting it to 1 here means the first resume
        // removes nothing.
        AppConstant.isCurrentFavorite = 1;
        ReportUtil.getInstance().Open("FAV", "");
        // This focus request also does the first load. type starts at -1, so onFocusChange sees a
        // new tab and calls clearData(0).
        // Retry (pointClick(0)) reloads the current tab, which already has focus.
        if (type < 0) btnMovies.requestFocus(); else clearData(type);
    }


    /**
     * Rebuilds productLists from the response. An adapter is created only when none exists, so a
     * repeat callback on a live adapter refreshes productLists but not the adapter. Whenever a new
     * adapter is attached, focus first goes back to the tab button and currentFocusView is
     * cleared, so the next DPAD_RIGHT starts at the first grid cell.
     */
    @Override
    public void setAllCollection(List<MyCollectionNewData.FavoriteListBean> list) {
        hideLoading();
        productLists.clear();
        productLists.addAll(list);
        // Empty result with no adapter shows the no-data text. Edit controls stay hidden because
        // clearData already hid them.
        if (list == null || list.size() == 0) {
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // llEdit being visible is what lets MENU or a held CENTER open the delete popup in
            // dispatchKeyEvent.
            llEdit.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }

                // Five columns. The LEFT check currentFocusedIndex % 5 == 0 in dispatchKeyEvent
                // depends on this count.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
                movieList.setLayoutManager(gridLayoutManager);
                listAdapter = new PersonalListAdapter(this);
                listAdapter.setOnItemSelectListener(this);
                listAdapter.setProductList(list);
                listAdapter.setListener(this);
                movieList.setAdapter(listAdapter);
            }
        }
    }

    /**
     * Songs tab. Unlike the other tabs it shows btnEdit rather than llEdit, so the popup menu is
     * never offered here. Songs are deleted through the per-row collect button
     * (listItemCollectClick) or btnEdit (delete all). The adapter gets the response list itself,
     * while songCollectionList holds a copy used for deletes and the play window.
     */
    @Override
    public void setAllSongCollection(SongCollectionData data) {
        hideLoading();
        songCollectionList.clear();
        songCollectionList.addAll(data.getFavouriteList());
        if (songCollectionList == null || songCollectionList.size() == 0) {
            if (songCollectionAdapter == null) {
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
            if (songCollectionAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // Single column, so LEFT handling for this tab checks which view has focus instead
                // of a column index.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                rvSongList.setLayoutManager(linearLayoutManager);
                songCollectionAdapter = new SongCollectionAdapter(this, data.getFavouriteList());
                songCollectionAdapter.setOnItemSelectListener(this);
                songCollectionAdapter.setListener(this);
                rvSongList.setAdapter(songCollectionAdapter);
            }
        }
    }

    /**
     * Specials tab. It fills the same songCollectionList as the songs tab and, like movies, shows
     * llEdit so the popup menu can delete items.
     */
    @Override
    public void setAllSongSpecialCollection(SongCollectionData data) {
        hideLoading();
        songCollectionList.clear();
        songCollectionList.addAll(data.getFavouriteList());
        if (songCollectionList == null || songCollectionList.size() == 0) {
            if (songCollectionAdapter == null) {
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
            if (songSpecialCollectionAdapter == null) {
                if (currentMenuFocusView != null) {
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }

                // Three columns, matching the currentFocusedIndex % 3 == 0 LEFT check in
                // dispatchKeyEvent.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
                rvSongSpecial.setLayoutManager(gridLayoutManager);
                songSpecialCollectionAdapter = new SongSpecialCollectionAdapter(this);
                songSpecialCollectionAdapter.setOnItemSelectListener(this);
                songSpecialCollectionAdapter.setProductList(data.getFavouriteList());
                songSpecialCollectionAdapter.setListener(this);
                rvSongSpecial.setAdapter(songSpecialCollectionAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        // When the flag was left at 0, the focused item of the movies or specials tab is dropped
        // just as a delete success would drop it, and the flag is reset to 1 so this happens once
        // per signal. If the adapter held exactly one item, the whole tab is reset through
        // setDeleteAllCollection instead. The songs tab has no branch here.
        super.onResume();
        if (AppConstant.isCurrentFavorite == 0) {
            AppConstant.isCurrentFavorite = 1;
            if (type == 0) {
                productLists.remove(listAdapter.getCurrentFocusedIndex());
                if (listAdapter.getItemCount() == 1) {
                    setDeleteAllCollection("");
                } else {
                    listAdapter.removeCurrentItem();
                }
            } else if (type == 2) {
                songCollectionList.remove(songSpecialCollectionAdapter.getCurrentFocusedIndex());
                if (songSpecialCollectionAdapter.getItemCount() == 1) {
                    setDeleteAllCollection("");
                } else {
                    songSpecialCollectionAdapter.removeCurrentItem();
                }
            }
        }
    }

    /**
     * Time of the last single-delete success. For 1000 ms after it, dispatchKeyEvent swallows
     * list-mode keys; 0 means no delete has happened yet.
     */
    private long preTime = 0;

    @Override
    public void setDeleteCollection(String message) {
        preTime = 0;
        preTime = System.currentTimeMillis();
        hideLoading();
        if (type == 0) {
            productLists.remove(listAdapter.getCurrentFocusedIndex());
            if (listAdapter.getItemCount() == 1) {
                setDeleteAllCollection("");
            } else {
                listAdapter.removeCurrentItem();
            }
        } else if (type == 1) {
            songCollectionList.remove(songCollectionAdapter.getCurrentFocusedIndex());
            if (songCollectionAdapter.getItemCount() == 1) {
                setDeleteAllCollection("");
            } else {
                songCollectionAdapter.removeCurrentItem();
            }
        } else if (type == 2) {
            songCollectionList.remove(songSpecialCollectionAdapter.getCurrentFocusedIndex());
            if (songSpecialCollectionAdapter.getItemCount() == 1) {
                setDeleteAllCollection("");
            } else {
                songSpecialCollectionAdapter.removeCurrentItem();
            }
        }
    }

    /**
     * Resets the active tab to its empty state: it hides both edit controls, shows the no-data
     * text, and drops the adapter so the next load builds a fresh one.
     */
    @Override
    public void setDeleteAllCollection(String message) {
        hideLoading();
        // Set before requestFocus so onFocusChange recolours the button. That button belongs to
        // the current type, so its focus gain does not reload the tab.
        isMenuFocused = true;
        btnEdit.setVisibility(View.GONE);
        llEdit.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        setTextColor(false);
        if (type == 0) {
            if (listAdapter != null) {
                listAdapter.clearData();
                listAdapter = null;
            }
            btnMovies.requestFocus();
        } else if (type == 1) {
            if (songCollectionAdapter != null) {
                songCollectionAdapter.clearData();
                songCollectionAdapter = null;
            }
            btnSong.requestFocus();
        } else if (type == 2) {
            if (songSpecialCollectionAdapter != null) {
                songSpecialCollectionAdapter.clearData();
                songSpecialCollectionAdapter = null;
            }
            btnSongSpecial.requestFocus();
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        String errorName = e.getErrorName();
        if (AppConstant.CENTER_REQUEST_COLLECTDATA.equals(errorName)) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.CENTER_REQUEST_COLLECTDATA, e.getErrorCode());
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.show("删除失败");
        }
    }

    /**
     * Applies to the three tab buttons. Text colour follows focus only in menu mode, so the colour
     * set by setTextColor(true) survives while focus is in the list. Gaining focus on a tab other
     * than the active one records it and reloads, so D-pad travel through the menu loads each tab
     * it passes. Refocusing the active tab does nothing more.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isMenuFocused) {
            if (hasFocus) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.color9));
            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.color23_70));
            }
        }
        switch (v.getId()) {
            case R.id.btn_movies:
                if (hasFocus) {
                    if (type != 0) {
                        currentMenuFocusView = v;
                        clearData(0);
                    }
                }
                break;
            case R.id.btn_song:
                if (hasFocus) {
                    if (type != 1) {
                        currentMenuFocusView = v;
                        clearData(1);
                    }
                }
                break;
            case R.id.btn_song_special:
                if (hasFocus) {
                    if (type != 2) {
                        currentMenuFocusView = v;
                        clearData(2);
                    }
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, so the tab is recorded through this.type. All three
     * adapters are cleared and nulled so that whichever setAll callback follows builds a new one.
     * Loading stays visible until a callback or onError hides it.
     */
    public void clearData(int type) {
        this.type = type;

        btnEdit.setVisibility(View.GONE);
        llEdit.setVisibility(View.GONE);

        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter = null;
        }
        if (songCollectionAdapter != null) {
            songCollectionAdapter.clearData();
            songCollectionAdapter = null;
        }
        if (songSpecialCollectionAdapter != null) {
            songSpecialCollectionAdapter.clearData();
            songSpecialCollectionAdapter = null;
        }
        showLoading();
        tvNoData.setVisibility(View.GONE);
        //发送请求
        if (this.type == 0) {
            presenter.getAllCollection(150, 0, 0L);
        } else if (this.type == 1) {
            presenter.getAllSongCollection(200, 0, 0);
        } else if (this.type == 2) {
            presenter.getAllSongCollection(100, 0, 1);
        }
    }

    /**
     * Clicks are ignored while the delete popup is up. For movies, a position argument of 2 opens
     * OPEN_MEDIA_PRODUCT and any other value opens OPEN_DETAIL; every other tab opens TEMPLATE_I.
     * Each path passes the code and FAV as lastPage, then reports the click.
     */
    @Override
    public void listItemClick(String code, int position) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            AppConstant.isCurrentFavorite = 1;
            if (type == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("lastPage", "FAV");
                if (position == 2) {
                    doAction("OPEN_MEDIA_PRODUCT", bundle);
                } else {
                    doAction("OPEN_DETAIL", bundle);
                }
                ReportUtil.getInstance().Click("FAV_MOVIES_PLAY", code, "&FAV", -1, -1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("lastPage", "FAV");
                doAction("TEMPLATE_I", bundle);
                ReportUtil.getInstance().Click("FAV_SPECIAL_PLAY", code, "&FAV", -1, -1);
            }
        }
    }


    /**
     * Only ACTION_DOWN events are inspected; ACTION_UP and anything unhandled go to the default
     * dispatch at the end. Handling splits on isMenuFocused.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuFocused) {
                // RIGHT is always consumed in menu mode. Focus moves into the active list only
                // when loading is hidden and the list has children. It goes to the remembered
                // item, or else to the first child.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (ivLoading.getVisibility() != View.VISIBLE) {
                        if (type == 0) {
                            if (movieList.getChildCount() > 0) {
                                setTextColor(true);
                                isMenuFocused = false;
                                if (currentFocusView != null) {
                                    currentFocusView.requestFocus();
                                } else {
                                    movieList.getChildAt(0).requestFocus();
                                }
                            }
                        } else if (type == 1) {
                            if (rvSongList.getChildCount() > 0) {
                                setTextColor(true);
                                isMenuFocused = false;
                                if (currentFocusView != null) {
                                    currentFocusView.requestFocus();
                                } else {
                                    rvSongList.getChildAt(0).requestFocus();
                                }
                            }
                        } else if (type == 2) {
                            if (rvSongSpecial.getChildCount() > 0) {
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
                    // Leaving the first tab upward hands focus to default navigation, so menu mode
                    // is left first and the active tab keeps its selected colour.
                    if (btnMovies.isFocused()) {
                        setTextColor(true);
                        isMenuFocused = false;
                    }
                    // UP is consumed on the back icon because nothing sits above it.
                    if (iv_back.isFocused()) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Going down from the back icon returns focus to the movies button. The event
                    // is not consumed, so default dispatch still runs.
                    if (iv_back.isFocused()) {
                        setTextColor(false);
                        btnMovies.requestFocus();
                    }
                    // DOWN is consumed on the last tab button so focus cannot leave the menu
                    // downward.
                    if (btnSongSpecial.isFocused()) {
                        return true;
                    }
                }

            } else {
                long nowTime = System.currentTimeMillis();
                // ignore keys for a second after a deletion
                if (preTime != 0 && nowTime - preTime < 1000) {
                    return true;
                }
                // While loading, BACK is swallowed and every other key gets default handling,
                // skipping the custom navigation below.
                if (ivLoading.getVisibility() == View.VISIBLE) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        return super.dispatchKeyEvent(event);
                    }
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (iv_back.isFocused()) {
                        return true;
                    }
                    if (type == 0) {
                        // Index divisible by 5 means the first column of the 5-column grid. For
                        // example, 10 returns to the menu, while 7 lets default navigation move
                        // one cell left.
                        if (currentFocusedIndex % 5 == 0) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                    } else if (type == 1) {
                        if (btnEdit.isFocused()) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                        // LEFT on the collect button returns false without calling super, so no
                        // view receives it. From any other row view, the adapter's recoveryItem
                        // runs and focus returns to the menu.
                        if (currentFocusView.getId() == R.id.bt_collect) {
                            return false;
                        } else {
                            songCollectionAdapter.recoveryItem();
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                    } else if (type == 2) {
                        // Same first-column rule as movies, for the 3-column specials grid: index
                        // 3 returns to the menu, index 4 moves left.
                        if (currentFocusedIndex % 3 == 0) {
                            setTextColor(false);
                            if (currentMenuFocusView != null) {
                                isMenuFocused = true;
                                currentMenuFocusView.requestFocus();
                            }
                            return true;
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Focus leaves the back icon downward into the menu, so menu mode and the
                    // unselected colour are restored before default navigation moves it.
                    if (iv_back.isFocused()) {
                        setTextColor(false);
                        isMenuFocused = true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (type == 1) {
                        // UP from the first song row moves focus to btnEdit explicitly after
                        // recoveryItem, then calls setIsCanChange on the adapter.
                        if (currentFocusedIndex == 0) {
                            songCollectionAdapter.recoveryItem();
                            btnEdit.requestFocus();
                            songCollectionAdapter.setIsCanChange();
                            return true;
                        }
                    }
                }

                int keyCodeTemp = event.getKeyCode();
                // MENU, or CENTER with a non-zero repeat count (a held key), opens the delete
                // popup. This happens only while llEdit is shown, which covers the movies and
                // specials tabs.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || (keyCodeTemp == KeyEvent.KEYCODE_DPAD_CENTER && event.getRepeatCount() != 0)) {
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
     * Colours only the active tab's button: color116 while focus is in the list, and the
     * selector_order_list resource when focus returns to the menu.
     */
    public void setTextColor(boolean isSelect) {
        if (isSelect) {
            if (type == 0) {
                btnMovies.setTextColor(getResources().getColor(R.color.color116));
            } else if (type == 1) {
                btnSong.setTextColor(getResources().getColor(R.color.color116));
            } else if (type == 2) {
                btnSongSpecial.setTextColor(getResources().getColor(R.color.color116));
            }
        } else {
            if (type == 0) {
                btnMovies.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (type == 1) {
                btnSong.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (type == 2) {
                btnSongSpecial.setTextColor(getResources().getColor(R.color.selector_order_list));
            }
        }
    }

    /**
     * Only focus gains are recorded, so after focus moves to the menu these still point at the
     * last list item that dispatchKeyEvent restores.
     */
    @Override
    public void onItemSelectedListening(View view, boolean hasFocus, int currentFocusedIndex) {
        if (hasFocus) {
            this.currentFocusedIndex = currentFocusedIndex;
            this.currentFocusView = view;
        }
    }

    /**
     * Passes up to 41 songs: up to 20 before the focused one, the focused song, and up to 20 after
     * it.
     */
    @Override
    public void listItemPlayClick(String productCode, String imgUrl, String name) {
        // pass up to 20 songs on each side of the selected one
        ArrayList<SongCollectionData.FavouriteList> newList = new ArrayList<>();
        int start = currentFocusedIndex - 20;
        int end = currentFocusedIndex + 20;
        start = start < 0 ? 0 : start;
        // subList's end is exclusive, so end is clamped to the last valid index and end + 1 is
        // passed. With 100 songs and index 95: start 75, end 99, 25 songs. With index 5: start 0,
        // end 25, 26 songs.
        end = end >= songCollectionList.size() ? songCollectionList.size() - 1 : end;
        newList.addAll(songCollectionList.subList(start, end + 1));
        // The song's position in the window is its index minus start. This is the index itself
        // when start was clamped to 0, otherwise 20; for example, index 50 gives position 20.
        songPlayPosition = currentFocusedIndex < 20 ? currentFocusedIndex : 20;

        ReportUtil.getInstance().Click("FAV_SONG_PLAY", productCode, "&FAV", -1, -1);

        Bundle bundle = new Bundle();
        bundle.putString("code", productCode);
        bundle.putString("name", name);
        bundle.putString("lastPage", "SPE");
        bundle.putInt("fromWhere", 4);
        bundle.putInt("position", songPlayPosition);
        bundle.putSerializable("data", newList);
        doAction("OPEN_SONG_DETAIL", bundle);
    }

    @Override
    public void listItemCollectClick(String productCode, int position, String imgUrl, String name) {
        showLoading();
        ReportUtil.getInstance().Click("FAV_SONG_DEL", productCode, "", -1, -1);
        presenter.requestSongDelate(productCode, 0);
    }

    /**
     * The back icon reports and finishes the activity. btnEdit deletes all songs, using the same 0
     * argument as the songs tab's other requests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ReportUtil.getInstance().Click("BTN_BACK", "FAV", "", -1, -1);
                finish();
                break;
            case R.id.btn_edit:
                showLoading();
                ReportUtil.getInstance().Click("FAV_SONG_DELALL", "", "", -1, -1);
                presenter.requestSongDelateAll(0);
                break;
        }
    }

    /**
     * Builds a full-width popup at the bottom of the screen with delete-one and delete-all rows.
     * It is focusable, so D-pad keys stay inside it while it is open. Any type other than 0 is
     * treated as specials, since only the movies and specials tabs show llEdit. Both actions read
     * the item through the active adapter's focused index, show loading and dismiss the popup.
     */
    public void showDelect() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_collection_delect, null);
        RelativeLayout layout = view.findViewById(R.id.collection_delect_rl);
        RelativeLayout layoutAll = view.findViewById(R.id.collection_delectall_rl);
        TextView tvDelect = view.findViewById(R.id.delect);
        TextView tvDelectAll = view.findViewById(R.id.delect_all);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        // Pre-selected because the first row receives focus once the popup is shown.
        tvDelect.setSelected(true);
        // Mirrors each row's focus onto its text's selected state, which gives the focused row its
        // highlight.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) ->
        {
            switch (v.getId()) {
                case R.id.collection_delect_rl:
                    if (hasFocus) {
                        tvDelect.setSelected(true);
                    } else {
                        tvDelect.setSelected(false);
                    }
                    break;
                case R.id.collection_delectall_rl:
                    if (hasFocus) {
                        tvDelectAll.setSelected(true);
                    } else {
                        tvDelectAll.setSelected(false);
                    }
                    break;
            }
        };
        View.OnClickListener onItemClickListener = v ->
        {
            switch (v.getId()) {
                case R.id.collection_delect_rl:
                    showLoading();
                    if (type == 0) {
                        ReportUtil.getInstance().Click("FAV_MOVIES_DEL", productLists.get(listAdapter.getCurrentFocusedIndex()).getItemCode(), "", -1, -1);
                        presenter.requestDelate(productLists.get(listAdapter.getCurrentFocusedIndex()).getProductCode());
                    } else {
                        ReportUtil.getInstance().Click("FAV_SPECIAL_DEL", songCollectionList.get(songSpecialCollectionAdapter.getCurrentFocusedIndex()).getProductCode(), "", -1, -1);
                        presenter.requestSongDelate(songCollectionList.get(songSpecialCollectionAdapter.getCurrentFocusedIndex()).getProductCode(), 1);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.collection_delectall_rl:
                    showLoading();
                    if (type == 0) {
                        ReportUtil.getInstance().Click("FAV_MOVIES_DELALL", "", "", -1, -1);
                        presenter.requestDelateAll();
                    } else {
                        ReportUtil.getInstance().Click("FAV_SPECIAL_DELALL", "", "", -1, -1);
                        presenter.requestSongDelateAll(1);
                    }
                    popupWindow.dismiss();
                    break;
            }
        };
        // Returning false lets every touch reach the popup as usual.
        popupWindow.setTouchInterceptor((v, event) ->
        {
            return false;
        });
        layout.setOnFocusChangeListener(focusChangeListener);
        layoutAll.setOnFocusChangeListener(focusChangeListener);
        layout.setOnClickListener(onItemClickListener);
        layoutAll.setOnClickListener(onItemClickListener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        // rvSongList only supplies the window to attach to; the gravity places the popup at the
        // bottom centre whichever tab is active.
        popupWindow.showAtLocation(rvSongList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layout.requestFocus();
    }
}
