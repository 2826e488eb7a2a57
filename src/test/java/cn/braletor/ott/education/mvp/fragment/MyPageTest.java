/*
 * Exercises the home screen's first tab for three account states: a logged-in member, a visitor,
 * and a member who has bought VIP. Each test reaches the tab through my(), fetches rows with
 * row(), and checks where a click leads with opened(). card() checks which ID-card image the
 * header shows. Login state is reset through AppRun before and after every test, so a login made
 * in one test does not carry into the next.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.HomeTest;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.MemberCenterActivity;
import cn.braletor.ott.education.mvp.view.MyCollectionActivity;
import cn.braletor.ott.education.mvp.view.MyCourseActivity;
import cn.braletor.ott.education.mvp.view.MyLikeVideoActivity;
import cn.braletor.ott.education.mvp.view.MyMessageActivivy;
import cn.braletor.ott.education.mvp.view.MyPhotoAlbumActivity;
import cn.braletor.ott.education.mvp.view.MyPlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.OrderListActivity;
import cn.braletor.ott.education.mvp.view.StudentDataActivity;
import cn.braletor.ott.education.mvp.view.WallpaperActivity;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The "my" page, the home screen's local first tab. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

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

    /** Opens the "my" tab and waits for its list of count rows. */
    private static RecyclerView my(MainActivity main, int count) {
        // Focusing the first navigation entry selects this tab. The fragment appears only after
        // that, so the wait below polls until HomeTest.page finds it with a view.
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        nav.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        assertTrue(AppRun.waitUntil(10000, () -> HomeTest.page(main, MyFragment.class) != null
                && HomeTest.page(main, MyFragment.class).getView() != null));
        RecyclerView list = HomeTest.page(main, MyFragment.class).getView().findViewById(R.id.recycle_my);
        // count is the row total expected for the account state, for example 11 for a member or 9
        // for a visitor with one tile hidden. If the list never reaches that size within 10 s, the
        // assert fails the test rather than returning a short list.
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter().getItemCount() == count));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets RecyclerView bind the row. A position that is off screen has no
        // holder, and the wait would then time out.
        list.scrollToPosition(position);
        assertTrue(AppRun.waitUntil(3000, () -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String opened(View view) {
        view.performClick();
        // Each call takes one intent from Robolectric's record of started activities. The result
        // is null when the click started nothing, which lets callers assert that no navigation
        // happened.
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Compares pixel content with Bitmap.sameAs, because the view's background and a freshly
     * loaded drawable are different objects.
     */
    private static boolean card(View header, int drawable) {
        return ((BitmapDrawable) header.findViewById(R.id.iv_person_bg).getBackground()).getBitmap()
                .sameAs(((BitmapDrawable) header.getContext().getDrawable(drawable)).getBitmap());
    }

    @Test
    public void aMemberSeesTheirPageOpensItsTilesAndLogsOut() {
        AppRun.login("demo", "123456");
        // Keeps the token so the end of the test can check that the server state no longer holds
        // it after logout.
        String token = AppConstant.hqhy_token;
        // Seeds one play record with code P001, so the list shows it at row 8 under the title row
        // at 7.
        DaoManager.getInstance().insertMultPlayRecordInfo(Collections.singletonList(new PlayRecordInfo("", "P001", "趣味数学")));
        MainActivity main = HomeTest.home();
        // A member gets 11 rows: the header at 0, six tiles at 1 to 6, a title and the seeded
        // record at 7 and 8, and the logout row at 10.
        RecyclerView list = my(main, 11);
        View header = row(list, 0);
        assertEquals("ID:  M10001", ((TextView) header.findViewById(R.id.tv_user_id)).getText().toString());
        // A member without VIP shows the registered-user card, not the VIP card.
        assertTrue(card(header, R.drawable.mine_image_idcard_registeredusers));
        assertFalse(card(header, R.drawable.vip_image_idcard));
        Class<?>[] tiles = {MyMessageActivivy.class, MyCourseActivity.class, MyPhotoAlbumActivity.class,
                MyLikeVideoActivity.class, WallpaperActivity.class, OrderListActivity.class};
        // Tile i sits at position 1 + i because position 0 is the header.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i].getName(), opened(row(list, 1 + i)));
        }
        assertEquals("精选内容", ((TextView) row(list, 7).findViewById(R.id.home_reco_name)).getText().toString());
        assertEquals("趣味数学", ((TextView) row(list, 8).findViewById(R.id.home_reco_name)).getText().toString());
        // Clicking the record opens the detail player with the program code and "EDU_USER_PROFILE"
        // as the page the user came from.
        row(list, 8).performClick();
        Intent course = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("P001", course.getStringExtra("code"));
        assertEquals("EDU_USER_PROFILE", course.getStringExtra("lastPage"));

        // Row 10 logs out. Afterward the token is empty both in AppConstant and in preferences,
        // the play-record table is empty, and the server state no longer contains the old token.
        row(list, 10).performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "退出成功".equals(AppRun.toast())));
        assertEquals("", AppConstant.hqhy_token);
        assertEquals("", YkSPUtil.getString(getApplication(), "hqhy_token"));
        assertTrue(DaoManager.getInstance().queryPlayRecordInfo().isEmpty());
        assertFalse("the stand-in still knows the token", AppRun.control("state", null).contains(token));
        // Logout takes the list from 11 rows to 10, and the header switches to the tourist card.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(card(row(list, 0), R.drawable.mine_image_idcard_tourist));
        assertFalse(main.isLoading());
    }

    @Test
    public void aVisitorMustLogInForAllButWallpaperAndCoursesAndHiddenTilesAreLeftOut() {
        MainActivity main = HomeTest.home();
        // VISIBILITY_MY_SPKZ is static and is read when the list is built, so it must be cleared
        // before my(). Clearing it drops one tile, taking a visitor from 10 rows to 9. The finally
        // block restores it for later tests in the same JVM.
        AppConstant.VISIBILITY_MY_SPKZ = false;
        try {
            RecyclerView list = my(main, 9);
            View header = row(list, 0);
            assertEquals("请先登录，获得完整体验", ((TextView) header.findViewById(R.id.tv_person_info_one)).getText().toString());
            assertTrue(card(header, R.drawable.mine_image_idcard_tourist));
            // Every one of these header buttons sends a visitor to the login screen.
            for (int id : new int[]{R.id.iv_login_gif, R.id.iv_mem_data, R.id.btn_my_history, R.id.btn_my_cou, R.id.btn_my_collect}) {
                assertEquals(LoginActivity.class.getName(), opened(header.findViewById(id)));
            }
            // The redirect to login also leaves AppConstant.isClickLogin set.
            assertTrue(AppConstant.isClickLogin);
            // With one tile hidden, later tiles sit one position earlier than in the member list:
            // liked videos at 3 and wallpaper at 4.
            assertEquals(LoginActivity.class.getName(), opened(row(list, 1)));
            assertEquals(MyLikeVideoActivity.class.getName() + " needs login", LoginActivity.class.getName(), opened(row(list, 3)));
            assertEquals(WallpaperActivity.class.getName(), opened(row(list, 4)));
            assertEquals(DetailPlayerActivity.class.getName(), opened(row(list, 7)));
        } finally {
            AppConstant.VISIBILITY_MY_SPKZ = true;
        }
    }

    @Test
    public void aVipMembersHeaderShowsTheVipCardAndItsButtonsOpenTheirScreens() {
        // Logging in and then buying VIP gives a member whose header carries the VIP card and
        // whose order flag is set.
        AppRun.login("vip", "654321");
        AppRun.buyVip();
        MainActivity main = HomeTest.home();
        View header = row(my(main, 11), 0);
        assertTrue(AppConstant.isOrderFlag);
        assertTrue(card(header, R.drawable.vip_image_idcard));
        int[] buttons = {R.id.iv_edit_data, R.id.iv_mem_data, R.id.btn_my_history, R.id.btn_my_cou, R.id.btn_my_collect};
        Class<?>[] screens = {StudentDataActivity.class, MemberCenterActivity.class, MyPlayHistoryActivity.class,
                CouponActivity.class, MyCollectionActivity.class};
        // buttons[i] must open screens[i]; the two arrays are paired by index.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), opened(header.findViewById(buttons[i])));
        }
    }
}
