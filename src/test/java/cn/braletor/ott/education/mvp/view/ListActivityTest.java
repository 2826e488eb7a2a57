/*
 * Opens ListActivity with the same extras that the OPEN_PROGRAM_LIST action uses, then checks the
 * two-level category menu, the poster grid and opening a poster. Data arrives asynchronously, so
 * each check polls with AppRun.waitUntil. The last test calls ListModel directly to check paging.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.mvp.interactor.ListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The category list: two-level menu from the seed's category tree, the poster grid, paging and opening a poster. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    /** Opened as doAction("OPEN_PROGRAM_LIST") opens it. */
    static ListActivity open(String code) {
        // lastPage "NAV" marks this as opened from navigation; a poster opened from the list
        // reports "CAT" instead.
        Intent intent = new Intent(getApplication(), ListActivity.class)
                .putExtra("code", code).putExtra("lastPage", "NAV").putExtra("action", "OPEN_PROGRAM_LIST");
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    /**
     * Collects text only from children currently attached to the RecyclerView, not from every
     * adapter item. A textId of 0 means each child is itself the TextView.
     */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = textId == 0 ? (TextView) list.getChildAt(i) : list.getChildAt(i).findViewById(textId);
            out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void secondLevelCategoryShowsItsRowItsChildrenAndPostersAndOpensOne() {
        ListActivity list = open("C_MATH");
        RecyclerView one = list.findViewById(R.id.recycler_menu), two = list.findViewById(R.id.recyclerview_menu_two);
        RecyclerView grid = list.findViewById(R.id.recyclerView_list);
        // Waiting for the one poster means the menus have been filled as well, so they can be read
        // without further waits.
        assertTrue(AppRun.waitUntil(10000, () -> grid.getChildCount() == 1));
        assertEquals("课程", ((TextView) list.findViewById(R.id.logo_name)).getText().toString());
        assertEquals(Arrays.asList("数学", "英语"), texts(one, 0));
        assertEquals(Arrays.asList("一年级数学"), texts(two, 0));
        assertEquals(Arrays.asList("趣味数学"), texts(grid, R.id.moive_name));

        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P001", detail.getStringExtra("code"));
        // The detail screen is told it came from the category list, not the navigation page the
        // list was opened from.
        assertEquals("CAT", detail.getStringExtra("lastPage"));
    }

    @Test
    public void firstLevelWithoutChildrenHidesTheSecondLevelAndListsItself() {
        ListActivity list = open("C_MATH");
        RecyclerView one = list.findViewById(R.id.recycler_menu), grid = list.findViewById(R.id.recyclerView_list);
        assertTrue(AppRun.waitUntil(10000, () -> grid.getChildCount() == 1));
        // focus moves to 英语, whose child list is empty: after the 1 s debounce the grid lists 英语 itself
        one.getChildAt(1).requestFocus();
        // Both conditions are polled together, because the single child still shows the old poster
        // until the debounced reload replaces it.
        assertTrue(AppRun.waitUntil(10000, () -> grid.getChildCount() == 1
                && "英语启蒙".equals(texts(grid, R.id.moive_name).get(0))));
        // The right-hand container holding the second level is hidden while the focused
        // first-level entry has no children.
        assertEquals(android.view.View.GONE, list.findViewById(R.id.container_right).getVisibility());
    }

    @Test
    public void listPagesAreAskedByNumberAndSizeAndCarryTheTotal() {
        List<List<ListData.ListInfoBean>> pages = new ArrayList<>();
        // Errors are swallowed, so a failed request shows only as the wait below timing out.
        new ListModel().requestListData("C_EDU", 2, 1).subscribe(pages::add, e -> { });
        assertTrue(AppRun.waitUntil(10000, () -> pages.size() == 1));
        List<ListData.ListInfoBean> page = pages.get(0);
        assertEquals(2, page.size());
        // Each item carries the total count, 4 here, which is more than the two items on this
        // page.
        assertEquals(4, page.get(0).getCount());
        assertEquals("P002", page.get(1).getProductCode());
    }
}
