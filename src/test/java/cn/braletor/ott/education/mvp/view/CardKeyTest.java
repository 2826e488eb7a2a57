/*
 * Walks a card-key exchange for a signed-in user. exchange() opens CardKeyActivity with action
 * OPEN_CARD_KEY, types the code and presses the exchange button. pick() captures a list's rows as
 * strings, then clicks one. AppRun.next waits for each following screen: package, then course,
 * then price. Refusals are read from the latest toast.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Card key: verified and activated through the card stand-in, choosing package, course and price. */
@RunWith(RobolectricTestRunner.class)
public class CardKeyTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
    }

    private static CardKeyActivity exchange(String code) {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_CARD_KEY");
        CardKeyActivity screen = AppRun.open(CardKeyActivity.class, b);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_exchange).performClick();
        return screen;
    }

    /**
     * Rows are read before the click, since clicking may move on to the next screen.
     */
    private static ArrayList<String> pick(ListView list, int position) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        list.performItemClick(null, position, position);
        return rows;
    }

    @Test
    public void aCardIsVerifiedThenActivatedForTheChosenCourseAndPriceOnce() {
        // Asks the control endpoint to issue a key for PKG_VIP and pulls the "data" string out of
        // the JSON reply.
        Matcher issued = Pattern.compile("\"data\":\"([^\"]+)\"").matcher(AppRun.control("card?packageCode=PKG_VIP", null));
        assertTrue(issued.find());
        exchange(issued.group(1));
        assertEquals("[VIP会员]", pick(AppRun.next(CardKeySelectActivity.class, 10000).findViewById(R.id.list_view), 0).toString());
        // The second course is chosen, then the first price. After that the price screen finishes
        // and a success toast is shown.
        assertEquals("[趣味数学, 英语启蒙]", pick(AppRun.next(CardKeyCourseSelectActivity.class, 5000).findViewById(R.id.list_view), 1).toString());
        CardKeyPriceSelectActivity price = AppRun.next(CardKeyPriceSelectActivity.class, 5000);
        assertEquals("[月卡, 年卡]", pick(price.findViewById(R.id.list_view), 0).toString());
        assertTrue(AppRun.waitUntil(10000, price::isFinishing));
        assertEquals("兑换成功", AppRun.toast());
        // The server state records the order with the card-key pay type.
        assertTrue(AppRun.control("state", null).contains("\"payTypeStr\":\"卡密兑换\""));

        // The same key used a second time is refused as already used.
        exchange(issued.group(1));
        assertTrue(AppRun.waitUntil(10000, () -> "卡密已使用".equals(AppRun.toast())));
    }

    @Test
    public void anEmptyUnknownOrUsedCodeIsRefused() {
        // An empty code is refused at once with a toast. An unknown code and the key ACT-0001 are
        // refused only after the server answers.
        exchange("");
        assertEquals("请输入兑换码～", AppRun.toast());
        exchange("NOPE");
        assertTrue(AppRun.waitUntil(10000, () -> "卡密不存在".equals(AppRun.toast())));
        exchange("ACT-0001");
        assertTrue(AppRun.waitUntil(10000, () -> "卡密已使用".equals(AppRun.toast())));
    }
}
