/*
 * Exercises the message screen, opened with the extras the "my" page's message tile sends. Opening
 * it zeroes the two unread counters in preferences. A click opens the message's target screen and
 * is reported as read, which the test checks in AppRun.control("state"). Focus near the end of a
 * full page of 20 loads the next page, and a refused request shows the no-data view.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** My messages, opened from the "my" page's message tile. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
    }

    /**
     * Builds the extras used by every test in this class; only "action" changes between tests.
     */
    static Bundle tile(String action) {
        Bundle b = new Bundle();
        b.putInt("fromWhere", 7);
        b.putString("lastPage", "EDU_USER_PROFILE");
        b.putString("action", action);
        return b;
    }

    @Test
    public void openingClearsTheDotsAndAMessageOpensItsActionAndIsReportedRead() {
        // The counters are seeded non-zero so that reading 0 right after opening shows the screen
        // cleared them.
        YkSPUtil.putInt(getApplication(), "MESSAGE_OTHER", 2);
        YkSPUtil.putInt(getApplication(), "MESSAGE_COUPON", 1);
        MyMessageActivivy screen = AppRun.open(MyMessageActivivy.class, tile("OPEN_MESSAGE"));
        assertEquals(0, YkSPUtil.getInt(getApplication(), "MESSAGE_OTHER"));
        assertEquals(0, YkSPUtil.getInt(getApplication(), "MESSAGE_COUPON"));
        RecyclerView list = screen.findViewById(R.id.recyclerView_list);
        // Waits for both the item count and a view holder at position 0, because
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_message_unread).getVisibility());
        newest.performClick();
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        // The newest row is MSG02. Its click must reach the recorded state as a read message.
        assertTrue(AppRun.waitUntil(10000, () -> AppRun.control("state", null).contains("\"readMessages\":[\"MSG02\"]")));
    }

    @Test
    public void focusNearTheEndOfAFullPageLoadsTheNextPage() {
        for (int i = 0; i < 21; i++) {
            // Adds 21 messages for the member before the screen opens.
            AppRun.control("message?memberCode=M10001&title=T" + i, null);
        }
        MyMessageActivivy screen = AppRun.open(MyMessageActivivy.class, tile("OPEN_MESSAGE"));
        RecyclerView list = screen.findViewById(R.id.recyclerView_list);
        // The first page stops at 20 rows.
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter().getItemCount() == 20));
        // Selecting row 18, close to the end of a full page of 20, requests the next page. That
        // page adds 3 rows: 20 + 3 = 23.
        screen.selectListItem(null, 18);
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter().getItemCount() == 23));
        screen.selectListItem(null, 21);
        // Waits 1500 ms with a condition that never holds. The count must still be 23, because the
        // last page came back short and focus at 21 asks for nothing more.
        AppRun.waitUntil(1500, () -> false);
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedListShowsNoData() {
        // This token makes the message request refused, and the screen must then show tv_no_data.
        cn.braletor.ott.education.AppConstant.hqhy_token = "expired";
        MyMessageActivivy screen = AppRun.open(MyMessageActivivy.class, tile("OPEN_MESSAGE"));
        assertTrue(AppRun.waitUntil(10000, () -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }
}
