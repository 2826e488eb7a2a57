/*
 * Checks that video snapshots and bookmarks are kept apart. Two snapshots and two bookmarks are
 * first saved through DetailPlayerModel. The album screen lists the snapshots, deletes the first,
 * then clears the rest. Clearing them leaves both bookmarks stored. The bookmark screen then lists
 * its two entries, opens the first at its saved position, and deletes them the same way. listed
 * waits until loading ends and the ListView adapter holds the expected count.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Video snapshots (MyPhotoAlbumActivity) and bookmarks (MyLikeVideoActivity): listed and deleted each on its own. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotBookmarkTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
        shadowOf(getApplication()).clearNextStartedActivities();
    }

    private static ListView listed(BaseActivity screen, int count) {
        ListView list = screen.findViewById(R.id.list_view);
        // Counts adapter items, not laid-out children, so this works even for a count of 0 once
        // loading has ended.
        assertTrue(AppRun.waitUntil(10000, () -> !screen.isLoading() && list.getAdapter() != null && list.getAdapter().getCount() == count));
        return list;
    }

    private static BaseActivity open(Class<? extends BaseActivity> type, String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return AppRun.open(type, b);
    }

    @Test
    public void snapshotsAndBookmarksAreListedOpenedAndDeletedApart() {
        DetailPlayerModel player = new DetailPlayerModel();
        AppRun.await(player.requestVideoSnapShotInfo(null, "P001", "趣味数学", "P001E01", "第1集 认识数字", "1"));
        AppRun.await(player.requestVideoSnapShotInfo(null, "P001", "趣味数学", "P001E02", "第2集 加法", "2"));
        // Bookmarks are saved at positions 5000 and 7000 for P001 episode 2 and P002 episode 1.
        AppRun.await(player.requestSign("5000", "P001", "趣味数学", "P001E02", "第2集 加法", "2", null));
        AppRun.await(player.requestSign("7000", "P002", "英语启蒙", "P002E01", "第1集 字母", "1", null));

        BaseActivity photos = open(MyPhotoAlbumActivity.class, "OPEN_MY_PHOTO");
        assertEquals("第1集 认识数字", listed(photos, 2).getAdapter().getItem(0));
        photos.findViewById(R.id.btn_delete).performClick();
        // btn_delete removed the first snapshot, so the second one moves up to row 0.
        assertEquals("第2集 加法", listed(photos, 1).getAdapter().getItem(0));
        photos.findViewById(R.id.btn_delete_all).performClick();
        listed(photos, 0);
        assertTrue(photos.findViewById(R.id.tv_no_data).isShown());
        assertEquals(0, AppRun.kept(AppConstant.memberCode, "snapshots"));
        // Clearing all snapshots leaves both bookmarks stored.
        assertEquals(2, AppRun.kept(AppConstant.memberCode, "playPoints"));

        BaseActivity marks = open(MyLikeVideoActivity.class, "OPEN_LIKE_VIDEO");
        ListView list = listed(marks, 2);
        // Row 1 is the P002 bookmark: its episode name followed by two spaces and further text.
        assertTrue(((String) list.getAdapter().getItem(1)).startsWith("第1集 字母  "));
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P001", detail.getStringExtra("code"));
        // The first bookmark, saved at 5000 with episode "2", opens the detail screen with
        // position 5000 and episode 1.
        assertEquals(5000, detail.getIntExtra("position", -1));
        assertEquals(1, detail.getIntExtra("episode", -1));

        marks.findViewById(R.id.btn_delete).performClick();
        // The P001 bookmark at row 0 is removed, and P002 is left.
        assertTrue(((String) listed(marks, 1).getAdapter().getItem(0)).startsWith("第1集 字母  "));
        marks.findViewById(R.id.btn_delete_all).performClick();
        listed(marks, 0);
        assertEquals(0, AppRun.kept(AppConstant.memberCode, "playPoints"));
    }
}
