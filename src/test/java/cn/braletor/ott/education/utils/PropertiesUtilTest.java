package cn.braletor.ott.education.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import cn.braletor.ott.education.AppConstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The shipped properties give the app's start every server address, all on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

    @Test
    public void shippedPropertiesPointEveryUrlAtThisMachine() {
        Properties p = PropertiesUtil.getProperties(getApplication());
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key);
            if (value.contains("://")) {
                assertTrue(key + "=" + value, value.startsWith("http://127.0.0.1:") || value.startsWith("ws://127.0.0.1:"));
            }
        }
        String[][] read = {{AppConstant.OMS_BASE_URL, "OMS_BASE_URL"}, {AppConstant.UMS_BASE_URL, "UMS_BASE_URL"},
                {AppConstant.BMS_BASE_URL, "BMS_BASE_URL"}, {AppConstant.CRM_BASE_URL, "CRM_BASE_URL"},
                {AppConstant.VOD_BASE_URL, "VOD_BASE_URL"}, {AppConstant.TSS_BASE_URL, "TSS_BASE_URL"},
                {AppConstant.CARD_BASE_URL, "CARD_BASE_URL"}, {AppConstant.REPORT_BASE_URL, "REPORT_BASE_URL"},
                {AppConstant.WMS_BASE_URL, "WMS_BASE_URL"}, {AppConstant.H5_ORDER_URL, "H5_ORDER_URL"},
                {AppConstant.FEED_BACK_URL, "FEED_BACK_URL"}, {AppConstant.DEBUG_SERVER_URL, "DEBUG_SERVER_URL"},
                {AppConstant.PHONE_LOGIN_URL, "PHONE_LOGIN_URL"}, {AppConstant.OUTER_IP_URL, "OUTER_IP_URL"}};
        for (String[] r : read) {
            assertEquals(r[1], p.getProperty(r[1]), r[0]);
        }
        assertEquals("0", AppConstant.businessLine);
        assertEquals("xihongshi", AppConstant.channel);
    }
}
