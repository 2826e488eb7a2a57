/*
 * Drives the song screens through Robolectric, with AppRun.startStandIns run once per class and a
 * signed-in member before each test. Each test opens a screen with the bundle its caller would
 * send and waits for the recycler rows to bind. It then acts through remote keys or clicks and
 * checks the views together with the member state read back from AppRun.control("state").
 * Collecting is checked on the row's collect label and in the stored favourites, and opening a
 * song is checked on the SongPlayerActivity intent the screen starts.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The song list of a category and the song album: their lists, collecting, and opening a song. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
    }

    /** The demo member's stored songs (assetType 0) or albums (1) of a kind, as the stand-in keeps them. */
    private static String stored(String kind) {
        // Walks data.members.M10001 and then the requested array in the state JSON. Gson gives
        // null for a missing array, which the next line turns into "" just as it does an empty
        // one; otherwise only the first entry's productCode is returned.
        JsonArray list = JsonParser.parseString(AppRun.control("state", null)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("members").getAsJsonObject("M10001").getAsJsonArray(kind);
        return list == null || list.size() == 0 ? "" : list.get(0).getAsJsonObject().get("productCode").getAsString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows bind asynchronously after the list data arrives, so this polls for up to 10 seconds
        // and fails the test if the holder never appears.
        assertTrue(AppRun.waitUntil(10000, () -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position);
    }

    private static boolean collected(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row that is not bound counts as not collected; otherwise the collect button's text
        // must equal the label this test expects after collecting.
        return row != null && "已藏".equals(((TextView) row.itemView.findViewById(R.id.bt_collect)).getText().toString());
    }

    private static Intent songPlayer() {
        // Robolectric queues started activities and this takes the next one, so each call consumes
        // it and a later call sees the following start.
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(SongPlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void key(SongListActivity screen, int code) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // The condition is never true, so this only lets 300 ms pass for the screen to react to
        // the key.
        AppRun.waitUntil(300, () -> false);
    }

    @Test
    public void theCategoryListsItsSongsCollectsOneAndOpensItsPlayer() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_SONG_PROGRAM_LIST");
        b.putString("code", "C_SONG_KIDS");
        b.putString("lastPage", "NAV");
        SongListActivity screen = AppRun.open(SongListActivity.class, b);
        TextView count = screen.findViewById(R.id.tv_count);
        // The count label reaching this text shows that the category's songs have loaded.
        assertTrue(AppRun.waitUntil(10000, () -> "歌曲数：0/3".equals(count.getText().toString())));
        RecyclerView list = screen.findViewById(R.id.recyclerView_list);
        assertEquals("小星星", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_order).getVisibility());

        // Right is pressed until focus reaches the list, because the number of presses needed
        // depends on where focus starts.
        assertTrue(AppRun.waitUntil(10000, () -> {
            key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
            return list.hasFocus();
        }));
        // One more right press moves focus within the row; with focus there, the row click below
        // collects the song rather than opening it.
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        View first = row(list, 0).itemView;
        first.performClick();
        assertTrue(AppRun.waitUntil(10000, () -> collected(list, 0)));
        // The first song's code, S001, must now head the member's stored songs.
        assertEquals("S001", stored("songFavourites0"));

        // Left moves focus back, so the same row view's click now opens the player.
        key(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        first.performClick();
        Intent player = songPlayer();
        // The category screen sends fromWhere 1 and the clicked position 0, with all 3 songs as
        // data.
        assertEquals(1, player.getIntExtra("fromWhere", -1));
        assertEquals(0, player.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) player.getSerializableExtra("data")).size());
    }

    @Test
    public void theAlbumListsItsSongsCollectsItselfAndASongAndOpensTheFocusedSong() {
        Bundle b = new Bundle();
        b.putString("action", "TEMPLATE_I");
        b.putString("code", "PKG_SONG");
        SongSpecialActivity screen = AppRun.open(SongSpecialActivity.class, b);
        RecyclerView list = screen.findViewById(R.id.rv_song_list);
        // Waiting for row 1 also means the adapter has its items before they are counted.
        View second = row(list, 1).itemView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("经典儿歌专辑", ((TextView) screen.findViewById(R.id.tv_special_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_order).getVisibility());

        // The page's own collect button stores the album itself, which shows up as PKG_SONG in the
        // album favourites.
        screen.findViewById(R.id.btn_collect).performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "PKG_SONG".equals(stored("songFavourites1"))));
        TextView collect = second.findViewById(R.id.bt_collect);
        collect.requestFocus();
        collect.performClick();
        assertTrue(AppRun.waitUntil(10000, () -> collected(list, 1)));
        // Collecting row 1 stores its song, S002.
        assertEquals("S002", stored("songFavourites0"));

        View play = row(list, 1).itemView.findViewById(R.id.bt_play);
        play.requestFocus();
        play.performClick();
        Intent player = songPlayer();
        // From the album, the player gets fromWhere 2 and the focused row's position 1.
        assertEquals(2, player.getIntExtra("fromWhere", -1));
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) player.getSerializableExtra("data")).size());
    }

    @Test
    public void anEarlierOrdersFlagDoesNotMarkAnUnpaidAlbumOrdered() {
        // The flag is set before the activity is built, so the page sees it from creation on.
        AppConstant.isOrderFlagTwo = true;
        ActivityController<SongSpecialActivity> album = Robolectric.buildActivity(SongSpecialActivity.class,
                new Intent(getApplication(), SongSpecialActivity.class).putExtra("action", "TEMPLATE_I").putExtra("code", "PKG_SONG")).setup();
        RecyclerView list = album.get().findViewById(R.id.rv_song_list);
        // This only waits for the first row, so that the album data has loaded before ordering.
        row(list, 0);
        album.get().findViewById(R.id.btn_order).performClick();
        assertEquals(OrderPayH5Activity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After pausing and resuming, the album is still unpaid, so a second click must again lead
        // to payment rather than count as ordered.
        album.pause().resume();
        album.get().findViewById(R.id.btn_order).performClick();
        assertEquals(OrderPayH5Activity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
