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
        assertTrue(AppRun.waitUntil(15000, () -> node("PON", null, null) != null && node("POFF", null, null) != null));

        assertTrue(AppRun.control("stored?kind=report", null).contains("\"userCode\":\"U100001\""));
        assertNotNull(node("CLICK", "clickType", "OPEN"));
        JsonObject click = node("CLICK", "clickType", "HOME_ITEM");
        assertEquals(1, click.get("recommendRow").getAsInt());
        assertEquals(2, click.get("recommendCol").getAsInt());
        assertEquals(0, node("HEART", "total", "90").get("processBar").getAsLong());
        assertNotNull(node("HEART", "processBar", "30"));
        assertEquals("播放失败", node("ERR", "requestURI", "http://127.0.0.1:18080/media/x.mp4").get("errDesc").getAsString());
    }

    /** The first node posted of this type whose key (if given) holds value. */
    private static JsonObject node(String type, String key, String value) {
        for (JsonElement e : new JsonParser().parse(AppRun.control("stored?kind=report", null)).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject n = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("nodes").get(0).getAsJsonObject();
            if (type.equals(n.get("type").getAsString()) && (key == null || n.has(key) && value.equals(n.get(key).getAsString()))) {
                return n;
            }
        }
        return null;
    }
}
