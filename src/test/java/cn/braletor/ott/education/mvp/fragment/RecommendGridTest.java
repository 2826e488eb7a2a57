/*
 * Checks the home tab's recommendation grid: the span sizes it gives the server's cells, how
 * RecomFrgModel.dealRemdData flattens server rows into fixed-size cells, and where each tile's
 * action leads. grid() waits for RecommendFragment's list to reach a given size. tiles() swaps in
 * cells parsed from test JSON through setRecommendData. click() presses one cell and returns the
 * next started activity. ReportingTest reuses these static helpers, so their signatures are
 * shared.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.event.DownLoadEvent;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.view.CommonH5Activity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.HomeTest;
import cn.braletor.ott.education.mvp.view.ListActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.PlayerActivity;
import cn.braletor.ott.education.mvp.view.SpecialEntranceActivity;
import cn.braletor.ott.education.service.UpgradeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's recommendation grid and what its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGridTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void loggedOut() {
        AppRun.loggedOut();
    }

    @After
    public void leaveLoggedOut() {
        AppRun.leaveLoggedOut();
    }

    /** The home tab's grid once it holds count cells. */
    static RecyclerView grid(MainActivity main, int count) {
        // The fragment and its view appear asynchronously, so both are polled before the list is
        // looked up.
        assertTrue(AppRun.waitUntil(10000, () -> HomeTest.page(main, RecommendFragment.class) != null
                && HomeTest.page(main, RecommendFragment.class).getView() != null));
        RecyclerView grid = HomeTest.page(main, RecommendFragment.class).getView().findViewById(R.id.recycler_recommend);
        // Waiting for the holder at position 0 as well means callers can click the first cell as
        // soon as this returns.
        assertTrue(AppRun.waitUntil(10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
                && grid.findViewHolderForAdapterPosition(0) != null));
        return grid;
    }

    /** Gives the home tab the cells the test makes, as the presenter hands them over. */
    static RecyclerView tiles(MainActivity main, String json) {
        // Waits for the server's own 10 cells first, so that data has already arrived before the
        // injected cells replace it.
        grid(main, 10);
        // A TypeToken is needed because the element type of List is erased at runtime.
        List<ContentListBean> cells = new Gson().fromJson(json, new TypeToken<List<ContentListBean>>() {}.getType());
        HomeTest.page(main, RecommendFragment.class).setRecommendData(cells);
        return grid(main, cells.size());
    }

    static Intent click(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.waitUntil(0, () -> true);
        // Null when the click started no activity, as with the download and same-app tiles.
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    @Test
    public void theHomeTabShowsTheServerRowsFlattenedByCellSize() {
        MainActivity main = HomeTest.home();
        RecyclerView grid = grid(main, 10);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The spans of each visual row add up to 60: 20+20+20, then 60 for a full-width title,
        // then 30+30, then 15×4.
        int[] expected = {20, 20, 20, 60, 30, 30, 15, 15, 15, 15};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("cell " + i, expected[i], spans.getSpanSize(i));
        }
        // Cell 3 is the full-width cell, and its item view is a TextView holding the row title.
        assertEquals("会员专区", ((TextView) grid.findViewHolderForAdapterPosition(3).itemView).getText().toString());
        assertFalse(main.isLoading());
    }

    @Test
    public void rowsAreCutOrPaddedToTheCellCountOfTheirSizeAndOddSizesDropped() {
        // Six server rows. A is 553 wide with one item, X has the unsupported width 200, E is
        // empty, B is 405 wide with six items, the unnamed row is 257 wide with one item, and N is
        // 924 wide with two items.
        HomeRecommendData data = new Gson().fromJson("{remdList:[{remmendList:["
                + "{name:'A',width:553,height:376,contentList:[{code:'a1'}]},"
                + "{name:'X',width:200,height:100,contentList:[{code:'x'}]},"
                + "{name:'E',width:405,height:376,contentList:[]},"
                + "{name:'B',width:405,height:376,contentList:[{code:'b1'},{code:'b2'},{code:'b3'},{code:'b4'},{code:'b5'},{code:'b6'}]},"
                + "{name:'',width:257,height:376,contentList:[{code:'c1'}]},"
                + "{name:'N',width:924,height:400,contentList:[{code:'n1'},{code:'n2'}]}]}]}", HomeRecommendData.class);
        // dealRemdData is private, so it is called by reflection with the raw row list.
        List<ContentListBean> cells = ReflectionHelpers.callInstanceMethod(new RecomFrgModel(), "dealRemdData",
                ReflectionHelpers.ClassParameter.from(List.class, data.getRemdList()));
        List<String> shape = new ArrayList<>();
        for (ContentListBean c : cells) {
            // Each cell is encoded as its width followed by one marker and then "r" plus its row.
            // The marker is the name for 1920-wide title cells, "+" for padding cells, "n" plus
            // the item count when the cell carries a news list, and otherwise the code.
            shape.add(c.getWidth() + (c.getWidth() == 1920 ? c.getName() : c.isNewCreate() ? "+" : c.getNewsList() != null
                    ? "n" + c.getNewsList().size() : c.getCode()) + "r" + c.getRow());
        }
        // A is padded from 1 to 3 cells as row 0, without a title cell. X and the empty E produce
        // nothing. B gets a 1920 title, then is cut from 6 cells to 4 as row 1. The unnamed row
        // has no title and is padded from 1 to 5 cells as row 2. N gets a title and one 924 cell
        // holding both items as row 3. Title cells carry row 0.
        assertEquals("[553a1r0, 553+r0, 553+r0, 1920Br0, 405b1r1, 405b2r1, 405b3r1, 405b4r1, 257c1r2, 257+r2, 257+r2, 257+r2, 257+r2,"
                + " 1920Nr0, 924n2r3]", shape.toString());
    }

    @Test
    public void aTileOpensWhatItsActionNames() {
        MainActivity main = HomeTest.home();
        RecyclerView grid = tiles(main, "[{width:405,height:376,action:'OPEN_DETAIL',code:'P001',showName:'趣味数学',assetType:'1'},"
                + "{width:405,height:376,action:'OPEN_PROGRAM_LIST',code:'C_EDU'},"
                + "{width:405,height:376,action:'OPEN_SPECIAL_TEMPLATE_0',code:'PKG_TOPIC'},"
                + "{width:405,height:376,action:'OPEN_H5',code:'http://127.0.0.1:18080/h5/act/'},"
                + "{width:405,height:376,action:'OPEN_FREE_ZONE',code:'P001',assetCode:'P001',showName:'趣味数学',"
                + "playUrl:'http://127.0.0.1:18080/media/P001E01.mp4',params:{jumpUrl:'OPEN_DETAIL',jumpType:'1'}},"
                + "{width:405,height:376,action:'OPEN_APP',showName:'别的应用',apkName:'com.example.other',apkUrl:'http://127.0.0.1:18080/apk/other.apk'},"
                + "{width:405,height:376,action:'OPEN_APP',apkName:'" + AppConstant.packageName + "'}]");
        // The first four actions each open a screen with fromWhere 7 and lastPage "NAV".
        Class<?>[] screens = {DetailPlayerActivity.class, ListActivity.class, SpecialEntranceActivity.class, CommonH5Activity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent opened = click(grid, i);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(7, opened.getIntExtra("fromWhere", 0));
            assertEquals("NAV", opened.getStringExtra("lastPage"));
        }
        // The free-zone tile opens the player in trial mode. It passes playUrl as "code", the
        // asset code as "seriesCode", and the params object as a Serializable extra.
        Intent trial = click(grid, 4);
        assertEquals(PlayerActivity.class.getName(), trial.getComponent().getClassName());
        assertTrue(trial.getBooleanExtra("isTryTvPlay", false));
        assertEquals("http://127.0.0.1:18080/media/P001E01.mp4", trial.getStringExtra("code"));
        assertEquals("P001", trial.getStringExtra("seriesCode"));
        assertEquals("OPEN_DETAIL", ((HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams)
                trial.getSerializableExtra("params")).getJumpUrl());

        View tips = main.findViewById(R.id.rl_download_tips);
        // Clears earlier services, so the next getNextStartedService reads only the one this click
        // starts.
        shadowOf(getApplication()).clearStartedServices();
        // OPEN_APP for another package starts no activity. It starts UpgradeService with a
        // versionName of apkName plus ".apk" and the apkUrl as location, and shows the download
        // tips with the tile's showName.
        assertNull(click(grid, 5));
        Intent download = shadowOf(getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        UpgradeData.ListInfoBean apk = (UpgradeData.ListInfoBean) download.getSerializableExtra("upgradeInfoList");
        assertEquals("com.example.other.apk", apk.getVersionName());
        assertEquals("http://127.0.0.1:18080/apk/other.apk", apk.getPackageLocation());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("别的应用", ((TextView) main.findViewById(R.id.app_name)).getText().toString());
        // A second click on the same package starts no further service.
        click(grid, 5);
        assertNull("one download per package", shadowOf(getApplication()).getNextStartedService());
        // A DownLoadEvent with the same versionName and true hides the tips again.
        EventBus.getDefault().post(new DownLoadEvent("com.example.other.apk", true));
        assertEquals(View.GONE, tips.getVisibility());

        // OPEN_APP naming this app's own package starts nothing and only shows a toast.
        assertNull(click(grid, 6));
        assertEquals("已是当前应用，无需重复打开", AppRun.toast());
    }
}
