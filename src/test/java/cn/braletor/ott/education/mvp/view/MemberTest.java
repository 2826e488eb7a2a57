/*
 * Signs in through AppRun before each test, opens member screens with AppRun.open and polls what
 * they show once their requests return. The first test compares the member centre and the course
 * list before and after AppRun.buyVip. The second edits student data, saves it and reopens the
 * screen to see the saved values. The third records a play through the API for the statistics
 * screen, switches carousel channels and checks that the news title comes from the extras.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.RetrofitService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Member centre, my courses, student data, data statistics, carousel channels, the H5 and news pages. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
    }

    private static ArrayList<String> rows(ListView list) {
        ArrayList<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so an unset adapter gives an empty list; rows are
        // compared through each item's String.valueOf.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void memberCentreAndMyCoursesFollowThePaidOrders() {
        // The flag is set only while the centre opens and is cleared right after, so screens
        // opened later see it false.
        AppConstant.VISIBILITY_MEMBER_QY = true;
        MemberCenterActivity centre = AppRun.open(MemberCenterActivity.class, new Bundle());
        AppConstant.VISIBILITY_MEMBER_QY = false;
        // Before any purchase the tier text ends with the ordinary-member label and the list holds
        // only the upgrade row.
        assertTrue(AppRun.waitUntil(10000, () -> text(centre, R.id.tv_vip).endsWith("普通会员")
                && rows(centre.findViewById(R.id.list_view)).equals(java.util.Collections.singletonList("升级VIP会员"))));
        centre.findViewById(R.id.btn_rights).performClick();
        CommonH5Activity rights = AppRun.next(CommonH5Activity.class, 10000);
        assertEquals("http://127.0.0.1:18080/h5/vip_rights/", shadowOf((WebView) rights.findViewById(R.id.web_view)).getLastLoadedUrl());
        MyCourseActivity none = AppRun.open(MyCourseActivity.class, new Bundle());
        // Without a paid order, My Courses shows its empty view.
        assertTrue(AppRun.waitUntil(10000, () -> none.findViewById(R.id.tv_no_data).getVisibility() == android.view.View.VISIBLE));

        AppRun.buyVip();
        MemberCenterActivity vip = AppRun.open(MemberCenterActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> text(vip, R.id.tv_vip).endsWith("VIP会员")));
        MyCourseActivity courses = AppRun.open(MyCourseActivity.class, new Bundle());
        ListView list = courses.findViewById(R.id.list_view);
        assertTrue(AppRun.waitUntil(10000, () -> rows(list).toString().equals("[趣味数学, 英语启蒙]")));
        // Row 1 is the second paid course, so the detail screen is given P002.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P002", detail.getStringExtra("code"));
    }

    @Test
    public void studentDataIsReadEditedAndSaved() {
        StudentDataActivity screen = AppRun.open(StudentDataActivity.class, new Bundle());
        EditText name = screen.findViewById(R.id.et_name);
        assertTrue(AppRun.waitUntil(10000, () -> "演示用户".equals(name.getText().toString())));
        name.setText("小明");
        // The click sits inside the condition, so the grade button is clicked again on each poll
        // until its label shows the expected grade.
        assertTrue(AppRun.waitUntil(10000, () -> screen.findViewById(R.id.btn_grade).performClick()
                && "年级：学前".equals(text(screen, R.id.btn_grade))));
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the screen and shows a success toast.
        assertTrue(AppRun.waitUntil(10000, screen::isFinishing));
        assertEquals("保存成功", AppRun.toast());
        // A fresh screen must load the saved name and grade back from the server.
        StudentDataActivity again = AppRun.open(StudentDataActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> "小明".equals(((EditText) again.findViewById(R.id.et_name)).getText().toString())
                && "年级：学前".equals(text(again, R.id.btn_grade))));
    }

    @Test
    public void statisticsCarouselAndNewsShowWhatTheyAreGiven() {
        RetrofitService api = RemoteDataSource.getInstance().Apiservice();
        // blockingFirst waits for the play record to be stored, so the statistics screen below
        // lists that one product.
        api.addPlayHistoryInfoByMember(AppConstant.memberCode, AppConstant.userCode, null, AppConstant.comboCode, AppConstant.serviceGroupCode,
                null, null, "趣味数学", "P001", "P001E01", null, "P001", "1000", 0, 0, null, null, null, null, 0f, null).blockingFirst();
        DataStatisticsActivity stats = AppRun.open(DataStatisticsActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> rows(stats.findViewById(R.id.list_view)).toString().equals("[趣味数学]")));

        Bundle math = new Bundle();
        math.putString("code", "C_MATH");
        CarouselActivity carousel = AppRun.open(CarouselActivity.class, math);
        ListView channels = carousel.findViewById(R.id.list_view);
        assertTrue(AppRun.waitUntil(10000, () -> rows(channels).toString().equals("[趣味数学, 数学公开课]")));
        // The list selects its first channel itself: wait for its programme, or its late reply overwrites the second's.
        assertTrue(AppRun.waitUntil(10000, () -> text(carousel, R.id.tv_program).contains("第1集 认识数字")));
        // Calls the selection listener directly to select channel 1.
        channels.getOnItemSelectedListener().onItemSelected(channels, null, 1, 1);
        // The programme label starts with a start time in HH:MM:SS form, then two spaces, then the
        // title.
        assertTrue(AppRun.waitUntil(10000, () -> text(carousel, R.id.tv_program).matches("\\d\\d:\\d\\d:\\d\\d  公开课")));
        channels.performItemClick(null, 1, 1);
        Intent tv = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), tv.getComponent().getClassName());
        // The code extra is a stream URL checked by prefix only, so anything appended after it is
        // accepted.
        assertTrue(tv.getStringExtra("code"), tv.getStringExtra("code").startsWith("http://127.0.0.1:18080/hls/P003E01/index.m3u8"));

        Bundle b = new Bundle();
        b.putString("name", "开学通知");
        // The title comes straight from the "name" extra, so no wait is needed.
        assertEquals("开学通知", text(AppRun.open(NewsDetailActivity.class, b), R.id.tv_title));
    }
}
