/*
 * Opens the special-topic page with the bundle a home tile sends and checks how it shows the
 * loaded topic. Group headings and their items appear in one list, and only an item starts another
 * screen. An unknown code must end in a visible error dialog.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The special-topic page, opened from a home tile (RecommendFragment.globalClick's bundle). */
@RunWith(RobolectricTestRunner.class)
public class SpecialEntranceTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    private static SpecialEntranceActivity open(String code) {
        Bundle b = new Bundle();
        b.putInt("fromWhere", 7);
        b.putString("code", code);
        b.putString("lastPage", "NAV");
        b.putString("action", "OPEN_SPECIAL_TEMPLATE_0");
        return AppRun.open(SpecialEntranceActivity.class, b);
    }

    @Test
    public void aTopicListsItsGroupsAndOpensAnItem() {
        SpecialEntranceActivity screen = open("PKG_TOPIC");
        ListView list = screen.findViewById(R.id.list_view);
        // The adapter is set only once the topic has loaded, hence the wait.
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter() != null));
        assertEquals("开学专题", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Bracketed entries are group headings, each followed by its group's items, all flattened
        // into one list in order.
        String[] rows = {"【数学】", "趣味数学", "数学公开课", "【英语】", "英语启蒙"};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], list.getAdapter().getItem(i));
        }
        // Clicking a heading starts no activity.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        // Clicking row 4 opens its program, code P002, in DetailPlayerActivity.
        shadowOf(list).performItemClick(4);
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P002", next.getStringExtra("code"));
    }

    @Test
    public void anUnknownTopicShowsTheErrorPopup() {
        open("NO_SUCH_TOPIC");
        // The dialog comes after the failed load, so the check waits for it to be both present and
        // showing.
        assertTrue(AppRun.waitUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
    }
}
