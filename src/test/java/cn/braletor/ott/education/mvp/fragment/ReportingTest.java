/*
 * Checks reports end to end. After the home screen starts, a PON node must arrive. Clicking grid
 * cell 2 must produce a CLICK node of clickType HED carrying the cell's row and column. Once the
 * detail screen's video view gets a surface, a HEART node for P003E01 must follow. node() re-reads
 * everything the report server stored through AppRun.control on every call and returns the first
 * match, so the waits poll it until the node shows up.
 */
package cn.braletor.ott.education.mvp.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.HomeTest;
import cn.braletor.ott.education.mvp.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app reports to the report server: the start, a home tile's click with its place, playback's heartbeat in seconds. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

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

    @Test
    public void theStartATilesClickAndPlaybackReachTheReportServer() {
        MainActivity main = HomeTest.home();
        assertTrue(AppRun.waitUntil(15000, () -> node("PON", null, null) != null));

        RecyclerView grid = RecommendGridTest.grid(main, 10);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DetailPlayerActivity detail = AppRun.next(DetailPlayerActivity.class, 5000);
        assertTrue(AppRun.waitUntil(10000, () -> node("CLICK", "clickType", "HED") != null));
        JsonObject click = node("CLICK", "clickType", "HED");
        // Cell 2 is the third 20-span cell, so it lies in grid row 0 at column 2.
        assertEquals(0, click.get("recommendRow").getAsInt());
        assertEquals(2, click.get("recommendCol").getAsInt());

        AppRun.surfaces(detail.findViewById(R.id.videoView));
        assertTrue(AppRun.waitUntil(15000, () -> node("HEART", "programCode", "P003E01") != null));
        // The heartbeat reports a total of 30 seconds for the episode.
        assertEquals(30, node("HEART", "programCode", "P003E01").get("total").getAsInt());
    }

    /** The first node posted of this type whose key (if given) holds value. */
    private static JsonObject node(String type, String key, String value) {
        // Only the first node of each stored body is examined, so a match later in a nodes array
        // is not found.
        for (JsonElement e : JsonParser.parseString(AppRun.control("stored?kind=report", null)).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("nodes").get(0).getAsJsonObject();
            // With key null the type alone decides. Otherwise the node must have the key and its
            // string value must equal value, which then has to be non-null.
            if (type.equals(n.get("type").getAsString()) && (key == null || n.has(key) && value.equals(n.get(key).getAsString()))) {
                return n;
            }
        }
        return null;
    }
}
