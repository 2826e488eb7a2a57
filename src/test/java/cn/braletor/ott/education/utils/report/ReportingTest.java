package cn.braletor.ott.education.utils.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** ReportUtil's calls reach DataReport, which posts them to the report stand-in, times in seconds. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void reset() {
        AppRun.control("reset", null);
    }

    @Test
    public void reportsReachTheStandInInItsUnits() {
        ReportUtil report = ReportUtil.getInstance();
        report.PowerOn("AA:BB:CC:00:11:22", "10.0.0.2", "U100001", "ext", "TV", AppConstant.comboCode, "AG", "1.0===0", "0", AppConstant.REPORT_BASE_URL);
        report.Open("HELP_FEEDBACK", "");
        report.Click("HOME_ITEM", "P001", "OPEN_DETAIL", 1, 2);
        report.PlayStart("P001", "P001E01", "", 90500, true);
        report.Pause(true, 30999);
        report.error("播放失败", "http://127.0.0.1:18080/media/x.mp4");
        report.PowerOff();
        assertTrue(AppRun.waitUntil(15000, () -> node("PON", null) != null && node("POFF", null) != null));

        assertEquals("U100001", first("PON").get("userCode").getAsString());
        assertNotNull(node("CLICK", "OPEN"));
        JsonObject click = node("CLICK", "HOME_ITEM");
        assertEquals(1, click.get("recommendRow").getAsInt());
        assertEquals(2, click.get("recommendCol").getAsInt());
        JsonObject start = node("HEART", null);
        assertEquals(90, start.get("total").getAsLong());
        assertEquals(0, start.get("processBar").getAsLong());
        assertEquals(30, nodeWhere("HEART", "processBar", 30).get("processBar").getAsLong());
        JsonObject err = node("ERR", null);
        assertEquals("http://127.0.0.1:18080/media/x.mp4", err.get("requestURI").getAsString());
        assertEquals("播放失败", err.get("errDesc").getAsString());
    }

    private static Iterable<JsonElement> stored() {
        return new JsonParser().parse(AppRun.control("stored?kind=report", null)).getAsJsonObject().getAsJsonArray("data");
    }

    /** The report message (body) holding the first node of this type (and click type). */
    private static JsonObject first(String type) {
        for (JsonElement e : stored()) {
            JsonObject body = e.getAsJsonObject().getAsJsonObject("body");
            if (type.equals(body.getAsJsonArray("nodes").get(0).getAsJsonObject().get("type").getAsString())) {
                return body;
            }
        }
        return null;
    }

    private static JsonObject node(String type, String clickType) {
        for (JsonElement e : stored()) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("nodes").get(0).getAsJsonObject();
            if (type.equals(n.get("type").getAsString())
                    && (clickType == null || n.has("clickType") && clickType.equals(n.get("clickType").getAsString()))) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject nodeWhere(String type, String key, long value) {
        for (JsonElement e : stored()) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("nodes").get(0).getAsJsonObject();
            if (type.equals(n.get("type").getAsString()) && n.has(key) && n.get(key).getAsLong() == value) {
                return n;
            }
        }
        throw new AssertionError("no " + type + " with " + key + "=" + value);
    }
}
