/*
 * Presses the detail page's collect, like, screenshot and mark buttons, first signed in and then
 * signed out. playing() opens DetailPlayerActivity for P001 and returns only once the video really
 * plays. The signed-in test reopens the page and the my-collection, photo-album and marked-video
 * screens to see each action stored. The Frame shadow, registered through @Config, makes
 * TextureView.getBitmap return a 16×9 bitmap, so the screenshot has a frame to save. Signed out,
 * every one of the four buttons must route to LoginActivity and leave no member data behind.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowToast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.widget.media.ZkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Collect, like, snapshot and mark on the detail page, seen again on the "my" screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailCollectTest.Frame.class)
public class DetailCollectTest {

    /** The frame a TextureView would hand out on a device (Robolectric has no hardware layer). */
    @Implements(TextureView.class)
    public static class Frame extends ShadowTextureView {
        @Implementation
        protected Bitmap getBitmap() {
            return Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        }
    }

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void reset() {
        AppRun.control("reset", null);
        // An empty token means signed out until AppRun.login sets one.
        AppConstant.hqhy_token = "";
    }

    private static DetailPlayerActivity playing() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_DETAIL");
        b.putString("code", "P001");
        b.putString("lastPage", "CAT");
        DetailPlayerActivity detail = AppRun.open(DetailPlayerActivity.class, b);
        ZkVideoView video = detail.findViewById(R.id.videoView);
        // Surfaces are handed to the video view before waiting; the wait below needs isPlaying to
        // become true.
        AppRun.surfaces(video);
        // Asserting here makes a page that never plays fail at this line rather than at a later
        // button check.
        assertTrue(AppRun.waitUntil(15000, video::isPlaying));
        return detail;
    }

    private static void click(DetailPlayerActivity detail, int id, String toast) {
        detail.findViewById(id).performClick();
        // Compares the text of the latest toast, so the check passes only once this click's exact
        // message is on screen.
        assertTrue(AppRun.waitUntil(10000, () -> ShadowToast.getLatestToast() != null
                && toast.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
    }

    @Test
    public void collectLikeSnapshotAndMarkAreKeptAndShownOnTheMyScreens() {
        AppRun.login("demo", "123456");
        DetailPlayerActivity detail = playing();
        // Collect and like are clicked without waiting for a toast; their results are checked
        // later on the other screens.
        detail.findViewById(R.id.btn_collect).performClick();
        detail.findViewById(R.id.mc_like).performClick();
        click(detail, R.id.mc_screenshot, "截屏成功，请到“我的-视频快照”中查看保存的快照截屏");
        click(detail, R.id.mc_sign, "标记成功，请到“我的-视频标记”中查看标记的视频");

        // A second playing() opens a fresh page, so a like count of "1" in the selected state
        // shows the like was stored and loaded back.
        TextView like = playing().findViewById(R.id.mc_like);
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());

        RecyclerView favourites = AppRun.open(MyCollectionActivity.class, new Bundle()).findViewById(R.id.movie_list);
        assertTrue(AppRun.waitUntil(10000, () -> favourites.findViewHolderForAdapterPosition(0) != null));
        // Exactly one favourite is expected, so a duplicate collect would fail here.
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("趣味数学", ((TextView) favourites.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.moive_name)).getText().toString());

        MyPhotoAlbumActivity album = AppRun.open(MyPhotoAlbumActivity.class, new Bundle());
        ListView photos = album.findViewById(R.id.list_view);
        assertTrue(AppRun.waitUntil(10000, () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1));
        // Each album entry is named by the episode title that was playing when the shot was taken.
        assertEquals("第1集 认识数字", photos.getAdapter().getItem(0));
        ImageView shot = album.findViewById(R.id.iv_photo);
        // The thumbnail loads asynchronously, hence the wait for a drawable.
        assertTrue(AppRun.waitUntil(10000, () -> shot.getDrawable() != null));

        ListView marks = AppRun.open(MyLikeVideoActivity.class, new Bundle()).findViewById(R.id.list_view);
        assertTrue(AppRun.waitUntil(10000, () -> marks.getAdapter() != null && marks.getAdapter().getCount() == 1));
        // Only the prefix is fixed: the title and two spaces; the text after it is not checked.
        assertTrue(((String) marks.getAdapter().getItem(0)).startsWith("第1集 认识数字  "));
    }

    @Test
    public void signedOutCollectLikeSnapshotAndMarkEachOpenTheLogin() {
        DetailPlayerActivity detail = playing();
        for (int id : new int[]{R.id.btn_collect, R.id.mc_like, R.id.mc_screenshot, R.id.mc_sign}) {
            detail.findViewById(id).performClick();
            // getNextStartedActivity consumes started intents one at a time, so each loop pass
            // checks the login opened by its own click.
            Intent login = shadowOf(getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("detail", login.getStringExtra("formWay"));
        }
        // No "members" entry in the state means none of the four signed-out clicks stored
        // anything.
        assertFalse(AppRun.control("state", null).contains("\"members\""));
    }
}
