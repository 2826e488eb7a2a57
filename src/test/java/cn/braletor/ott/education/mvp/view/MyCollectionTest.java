/*
 * Exercises the favourites and play-history screens under Robolectric, end to end. Each test first
 * creates records through the app's own models (favour, played), then opens a screen with an
 * "action" extra and waits in listed until the list shows the expected number of rows. It then
 * drives focus keys, clicks and the delete popup, and checks the intent that was started and the
 * per-member counts from AppRun.kept. Tests change AppConstant's static flags and the token, and
 * they queue started activities. signIn therefore resets the flags and clears the queue before
 * every test.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;
import cn.braletor.ott.education.mvp.interactor.MultimediaModel;
import cn.braletor.ott.education.mvp.interactor.PlayHistoryModel;
import cn.braletor.ott.education.mvp.presenter.PlayHistoryPresenter;
import cn.braletor.ott.education.utils.dao.DaoManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** My collections and my play history: list, open, delete one, delete all, and retry after an offline failure. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    /**
     * Runs once for the class, before signIn runs for any test.
     */
    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
        // Reset on every test because the first test sets isCurrentFavorite to 0 and the last test
        // switches the network flag off.
        AppConstant.isNetConnect = true;
        AppConstant.isCurrentFavorite = 1;
        // Clears the queue so that getNextStartedActivity in a test returns only an activity that
        // test started.
        shadowOf(getApplication()).clearNextStartedActivities();
    }

    /** Favours (1) or un-favours (0) as the detail and multimedia pages do. */
    private static void favour(String code, String name, int operFlag) {
        // The code is passed twice, for both code arguments. AppRun.await is used so the record
        // exists before any screen that lists it is opened.
        AppRun.await(new MultimediaModel().requestCollectOrCancle(AppConstant.memberCode, AppConstant.comboCode, code, code,
                "1", 0, operFlag, AppConstant.serviceGroupCode, "", "", name, 1));
    }

    /**
     * The programme code is the series with "E01" appended, so "P001" gives "P001E01".
     */
    private static void played(String series, String name) {
        // in DetailPlayerActivity's order: pictures, name, series, programme, product, time, count
        AppRun.await(new DetailPlayerModel().requestPlayHistoryInfoByMember("", "", name, series, series + "E01", "第1集",
                series, "1000", "1", 1, 0f));
    }

    private static <T extends BaseActivity> ActivityController<T> open(Class<T> type, String action) {
        // setup takes the activity through create, start and resume. The controller is returned so
        // the test can pause and resume the screen later.
        return Robolectric.buildActivity(type, new Intent(getApplication(), type).putExtras(bundle(action))).setup();
    }

    private static Bundle bundle(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    private static RecyclerView listed(BaseActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.movie_list);
        // Requires both the adapter count and the laid-out child count: name() and delete read
        // children, which exist only after layout. The isLoading check stops a stale list from
        // matching while a reload is still running.
        assertTrue(AppRun.waitUntil(10000, () -> !screen.isLoading() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count));
        return list;
    }

    private static String name(RecyclerView list, int position) {
        // The position is a child index. It equals the adapter position only while every row is on
        // screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.moive_name)).getText().toString();
    }

    private static void key(BaseActivity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** MENU on a focused item opens the delete popup; picks "delete" or "delete all". */
    private static void delete(BaseActivity screen, int row) {
        // The condition is never true and the result is ignored, so this call only lets 1100 ms
        // pass before MENU is sent.
        AppRun.waitUntil(1100, () -> false);
        key(screen, KeyEvent.KEYCODE_MENU);
        // Reads the most recent popup, so the MENU key must have opened the delete popup.
        // Otherwise an older popup, or none, is used.
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    @Test
    public void collectionsListOpenDeleteOneAndClearAll() {
        favour("P001", "趣味数学", 1);
        favour("P002", "英语启蒙", 1);
        favour("P003", "数学公开课", 1);
        ActivityController<MyCollectionActivity> controller = open(MyCollectionActivity.class, "OPEN_FAVOR");
        MyCollectionActivity screen = controller.get();
        RecyclerView list = listed(screen, 3);
        // P003 was favoured last and is listed first.
        assertEquals("数学公开课", name(list, 0));

        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P003", detail.getStringExtra("code"));
        // the detail page un-favours it; back here the row goes, once
        favour("P003", "数学公开课", 0);
        AppConstant.isCurrentFavorite = 0;
        // Leaving the screen and coming back lets the screen drop the un-favoured row: 3
        // favourites minus P003 leaves 2.
        controller.pause().resume();
        listed(screen, 2);
        // A second round trip must still show 2 rows. A repeated removal would show 1.
        controller.pause().resume();
        listed(screen, 2);

        delete(screen, R.id.collection_delect_rl);
        listed(screen, 1);
        // One of the two remaining favourites is still stored for the member after a single
        // delete.
        assertEquals(1, AppRun.kept("M10001", "favourites"));
        delete(screen, R.id.collection_delectall_rl);
        assertTrue(AppRun.waitUntil(10000, () -> screen.findViewById(R.id.tv_no_data).isShown()));
        assertEquals(0, AppRun.kept("M10001", "favourites"));
    }

    @Test
    public void historyListOpenDeleteOneAndClearAll() {
        played("P001", "趣味数学");
        played("P002", "英语启蒙");
        // P002 was played last, so the click on row 0 below is expected to open P002.
        MyPlayHistoryActivity screen = open(MyPlayHistoryActivity.class, "OPEN_PLAY_HISTORY").get();
        RecyclerView list = listed(screen, 2);

        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P002", detail.getStringExtra("code"));

        delete(screen, R.id.collection_delect_rl);
        listed(screen, 1);
        assertEquals(1, AppRun.kept("M10001", "playHistory"));
        delete(screen, R.id.collection_delectall_rl);
        assertTrue(AppRun.waitUntil(10000, () -> screen.findViewById(R.id.tv_no_data).isShown()));
        assertEquals(0, AppRun.kept("M10001", "playHistory"));
    }

    @Test
    public void aLoadedHistoryIsKeptLocallyAndShownWhenTheRequestIsRefused() {
        played("P001", "趣味数学");
        // Collects each list the presenter hands to the view, in order, so the second load can be
        // checked separately from the first.
        List<List<PlayRecordData.PlayHitstorysBean>> shown = new ArrayList<>();
        PlayHistoryPresenter presenter = new PlayHistoryPresenter(new PlayHistoryContract.View() {
            public void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> list) { shown.add(list); }
            public void setDeletePlayHistory(String result) { }
            public void setDeleteAllPlayHistory(String result) { }
            public void onError(ApiException e) { }
        }, new PlayHistoryModel());
        // The presenter is given an activity as its lifecycle owner before the first request is
        // made.
        presenter.setLifecycleOwner(open(MyPlayHistoryActivity.class, "OPEN_PLAY_HISTORY").get());
        presenter.getAllPlayHistory(1, 10);
        // After the first load succeeds, its record is expected in the local database.
        assertTrue(AppRun.waitUntil(10000, () -> DaoManager.getInstance().queryPlayRecordInfo().size() == 1));
        // With this token the second request is refused. The list it delivers (shown.get(1)) still
        // holds P001, read from the local copy.
        AppConstant.hqhy_token = "expired";
        presenter.getAllPlayHistory(1, 10);
        assertTrue(AppRun.waitUntil(10000, () -> shown.size() == 2));
        assertEquals("P001", shown.get(1).get(0).getProductCode());
    }

    @Test
    public void retryAfterAnOfflineFailureReloadsTheList() {
        favour("P001", "趣味数学", 1);
        played("P001", "趣味数学");
        // The working token is saved before the loop so that each pass can restore it after
        // forcing a failure.
        String token = AppConstant.hqhy_token;
        for (Class<? extends BaseActivity> type : new Class[]{MyCollectionActivity.class, MyPlayHistoryActivity.class}) {
            AppConstant.hqhy_token = "expired";
            AppConstant.isNetConnect = false;
            // Both screen types are opened with "OPEN_FAVOR". The expired token and the offline
            // flag make the first load fail and show pointDialog.
            BaseActivity screen = open(type, "OPEN_FAVOR").get();
            assertTrue(AppRun.waitUntil(10000, () -> screen.pointDialog != null && screen.pointDialog.isShowing()));
            AppConstant.hqhy_token = token;
            AppConstant.isNetConnect = true;
            // The token and the network flag are restored before the retry button is clicked, so
            // the reload succeeds and shows the single record.
            screen.pointDialog.findViewById(R.id.pop_button_enter).performClick();
            listed(screen, 1);
        }
    }
}
