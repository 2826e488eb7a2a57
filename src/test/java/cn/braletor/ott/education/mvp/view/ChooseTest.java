/*
 * Opens the filter screen with action OPEN_CHOOSE, waits for its three tags, picks the first, and
 * checks that the two programs listed for it appear in order. Clicking the second program must
 * open the detail player for P003.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The filter page, opened from the list screen's filter button (doAction("OPEN_CHOOSE", null)). */
@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void aChosenTagListsItsProgramsAndOpensOne() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_CHOOSE");
        ChooseActivity screen = AppRun.open(ChooseActivity.class, b);
        ListView tags = screen.findViewById(R.id.list_tag);
        ListView results = screen.findViewById(R.id.list_result);
        // Tags load asynchronously, so the adapter is polled until it exists and holds 3 items.
        assertTrue(AppRun.waitUntil(10000, () -> tags.getAdapter() != null && tags.getAdapter().getCount() == 3));
        assertEquals("标签：数学", tags.getAdapter().getItem(0));
        // The shadow's performItemClick clicks by position without needing a laid-out row view.
        shadowOf(tags).performItemClick(0);
        // Results only get an adapter after a tag is picked, so its appearance marks the load as
        // done.
        assertTrue(AppRun.waitUntil(10000, () -> results.getAdapter() != null));
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("趣味数学", results.getAdapter().getItem(0));
        assertEquals("数学公开课", results.getAdapter().getItem(1));
        shadowOf(results).performItemClick(1);
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P003", next.getStringExtra("code"));
    }
}
