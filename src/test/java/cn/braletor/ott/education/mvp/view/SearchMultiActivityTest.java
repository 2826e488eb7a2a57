/*
 * Exercises search on a 960x540 dp screen (the @Config qualifiers). The on-screen keyboard types a
 * keyword, and the result fragment's child tabs for videos and songs fill in. Opening a video
 * passes "SEA" as lastPage. find picks fragments by class, because result tabs are child fragments
 * created only once results arrive. key clicks the keyboard key by its label and then idles the
 * main looper so that queued UI work finishes. The remaining tests check the argument order of the
 * model's paging calls and the two result adapters directly.
 */
package cn.braletor.ott.education.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.adapter.SearchResultAdapter;
import cn.braletor.ott.education.adapter.SearchVideoAdapter;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.mvp.fragment.SearchRecommendFragment;
import cn.braletor.ott.education.mvp.fragment.SearchResultFragment;
import cn.braletor.ott.education.mvp.fragment.SearchSongFragment;
import cn.braletor.ott.education.mvp.fragment.SearchVideoFragment;
import cn.braletor.ott.education.mvp.interactor.SearchMultiModel;

import static cn.braletor.ott.education.mvp.view.ListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Search: keyboard, recommendations, video and song result tabs, opening a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class SearchMultiActivityTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    /**
     * Returns the first fragment of the given class in getFragments order, or null if there is
     * none yet.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static void key(SearchMultiActivity search, String key) {
        RecyclerView keyboard = search.findViewById(R.id.rv_keyall);
        // Finds the key by its tv_number label among the laid-out keyboard children. A label that
        // is not shown gives index -1, getChildAt returns null and the click throws.
        keyboard.getChildAt(texts(keyboard, R.id.tv_number).indexOf(key)).performClick();
        // Runs the tasks posted by the click so the text and search changes finish before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void typedKeywordFindsVideosAndSongsAndOpensAResult() {
        Intent intent = new Intent(getApplication(), SearchMultiActivity.class).putExtra("lastPage", "CAT").putExtra("action", "OPEN_SEARCH");
        SearchMultiActivity search = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        FragmentManager fm = search.getSupportFragmentManager();
        // Recommendations have loaded once there are 2 result tabs and the song list shows 2 rows.
        assertTrue(AppRun.waitUntil(10000, () -> search.searchResultTabCount == 2
                && ((RecyclerView) find(fm, SearchRecommendFragment.class).getView().findViewById(R.id.rv_song)).getChildCount() == 2));
        RecyclerView hot = find(fm, SearchRecommendFragment.class).getView().findViewById(R.id.rv_video);
        assertEquals(Arrays.asList("趣味数学", "英语启蒙", "数学公开课"), texts(hot, R.id.moive_name));

        key(search, "S");
        // The delete key removes the S, so after typing X the field holds only "X".
        search.findViewById(R.id.iv_delete).performClick();
        key(search, "X");
        assertEquals("X", ((EditText) search.findViewById(R.id.et_content)).getText().toString());
        SearchResultFragment result = find(fm, SearchResultFragment.class);
        // SearchVideoFragment is a child of the result fragment and is created later, so the wait
        // checks that it exists before reading its list.
        assertTrue(AppRun.waitUntil(10000, () -> find(result.getChildFragmentManager(), SearchVideoFragment.class) != null
                && ((RecyclerView) find(result.getChildFragmentManager(), SearchVideoFragment.class).getView()
                .findViewById(R.id.rv_video)).getChildCount() == 2));
        RecyclerView videos = find(result.getChildFragmentManager(), SearchVideoFragment.class).getView().findViewById(R.id.rv_video);
        assertEquals(Arrays.asList("趣味数学", "数学公开课"), texts(videos, R.id.moive_name));

        RecyclerView tabs = result.getView().findViewById(R.id.rv_tab);
        assertTrue(AppRun.waitUntil(5000, () -> tabs.getChildCount() == 2));
        // Moving focus to the second tab, without a click, is what brings the song list up.
        tabs.getChildAt(1).requestFocus();
        assertTrue(AppRun.waitUntil(10000, () -> {
            RecyclerView songs = find(result.getChildFragmentManager(), SearchSongFragment.class).getView().findViewById(R.id.rv_song);
            return songs.getVisibility() == View.VISIBLE && songs.getChildCount() == 1
                    && Arrays.asList("小星星").equals(texts(songs, R.id.tv_name));
        }));

        // The second video is P003. The detail screen gets lastPage "SEA", not the "CAT" the
        // search screen was opened with.
        videos.getChildAt(1).performClick();
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P003", detail.getStringExtra("code"));
        assertEquals("SEA", detail.getStringExtra("lastPage"));
    }

    @Test
    public void resultPagesAreAskedByNumberAndSize() {
        List<SearchResultsData> got = new ArrayList<>();
        SearchMultiModel model = new SearchMultiModel();
        // the video tab passes (page, size), the song tab (size, page), as SearchVideoFragment and SearchSongFragment do
        model.requestSearchData("", "", "", "", "", 2, 1).subscribe(got::add, e -> { });
        model.requestSearchSongData("", 1, 2).subscribe(got::add, e -> { });
        assertTrue(AppRun.waitUntil(10000, () -> got.size() == 2));
        List<String> codes = new ArrayList<>();
        for (SearchResultsData page : got) {
            assertEquals(1, page.getListInfo().size());
            codes.add(page.getListInfo().get(0).getProductCode());
        }
        // containsAll is used because the two calls may deliver their pages in either order.
        assertTrue(codes.containsAll(Arrays.asList("P002", "S002")));
    }

    @Test
    public void aLoadedPageIsAppendedToTheShownResults() {
        Intent intent = new Intent(getApplication(), SearchMultiActivity.class);
        SearchMultiActivity search = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        // Replaces the activity's content with a bare RecyclerView, so that only rows made by the
        // adapter under test are read.
        RecyclerView list = new RecyclerView(search);
        list.setLayoutManager(new LinearLayoutManager(search));
        search.setContentView(list);
        SearchResultAdapter adapter = new SearchResultAdapter(search);
        adapter.setType(1);
        adapter.setmSearchResultsData(new ArrayList<>(Arrays.asList(info("一"))));
        list.setAdapter(adapter);
        shadowOf(getMainLooper()).idle();
        // Adds the loaded page to the shown list. The first two rows must then be the existing "一"
        // followed by the first new item.
        adapter.updateSearchResultsData(Arrays.asList(info("二"), info("三")));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("一", "二"), texts(list, R.id.moive_name).subList(0, 2));
    }

    @Test
    public void videoResultsShowTheirNames() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
        SearchVideoAdapter adapter = new SearchVideoAdapter(screen);
        adapter.setResultVideos(new ArrayList<>(Arrays.asList(info("一"), info("二"))));
        list.setAdapter(adapter);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("一", "二"), texts(list, R.id.moive_name));
    }

    /**
     * Builds a result holding only productName, so every other field keeps its default. The name
     * is placed directly into the JSON text, so it must not contain quotes or backslashes.
     */
    private static SearchListInfo info(String name) {
        return new com.google.gson.Gson().fromJson("{\"productName\":\"" + name + "\"}", SearchListInfo.class);
    }
}
