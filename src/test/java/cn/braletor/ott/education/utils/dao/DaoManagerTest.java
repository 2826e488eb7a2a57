package cn.braletor.ott.education.utils.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device's store of pushed messages and play records (initialised by the app's start). */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private final DaoManager dao = DaoManager.getInstance();

    private static DataBean data(String uuid, String time, String content) {
        DataBean bean = new DataBean();
        bean.setUUID(uuid);
        bean.setServerTime(time);
        bean.setContent(content);
        return bean;
    }

    private static MessageInfo message(String uuid, String type, String content) {
        MessageInfo info = new MessageInfo();
        info.setUUID(uuid);
        info.setMsgType(type);
        info.setMsgContent(content);
        return info;
    }

    @Test
    public void messagesAreKeptByUuidNewestFirstAndCleared() {
        dao.insertTypeDataBean(data("u1", "2026-01-02 10:00:00", "新"));
        dao.insertTypeDataBean(data("u2", "2026-01-01 10:00:00", "旧"));
        DataBean read = data("u1", "2026-01-02 10:00:00", "新");
        read.setIsRead(true);
        dao.insertTypeDataBean(read);
        DataBean near = dao.queryNearDataBean();
        assertEquals("新", near.getContent());
        assertTrue(near.getIsRead());
        dao.deleteDataBean(DataBean.class);
        assertNull(dao.queryNearDataBean());

        dao.insertTypeMessageInfo(message("p1", "PAPPER", "{\"md5\":\"a\"}"));
        dao.insertTypeMessageInfo(message("p2", "PAPPER", "{\"md5\":\"b\"}"));
        dao.insertMessageInfo(message("m1", "NOTICE", "x' OR '1'='1"));
        assertEquals("p2", dao.querySpecialMessageInfoList("PAPPER").getUUID());
        assertEquals("x' OR '1'='1", dao.querySpecialMessageInfoList("NOTICE").getMsgContent());
        assertNull(dao.querySpecialMessageInfoList("HOTFIX"));
        dao.deleteAll(MessageInfo.class);
        assertNull(dao.querySpecialMessageInfoList("PAPPER"));
    }

    @Test
    public void playRecordsComeBackInOrderAndAreCleared() {
        dao.insertMultPlayRecordInfo(Arrays.asList(new PlayRecordInfo("pic1", "P001", "趣味数学"),
                new PlayRecordInfo("pic2", "P002", "英语启蒙")));
        List<PlayRecordInfo> records = dao.queryPlayRecordInfo();
        assertEquals(2, records.size());
        assertEquals("P001", records.get(0).getProductCode());
        assertEquals("英语启蒙", records.get(1).getProductName());
        dao.deleteAll(PlayRecordInfo.class);
        assertTrue(dao.queryPlayRecordInfo().isEmpty());
    }
}
