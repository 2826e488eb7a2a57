package cn.braletor.ott.education.adapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.ListData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The song list shows the songs loaded so far (the server's total counts all pages), and a loaded page is announced. */
@RunWith(RobolectricTestRunner.class)
public class SongListAdapterTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void rowsAreTheLoadedSongsAndALoadedPageIsInsertedAfterThem() {
        SongListAdapter adapter = new SongListAdapter(getApplication(), 0);
        adapter.setProgramListData(new ArrayList<>(Arrays.asList(new ListData.ListInfoBean(), new ListData.ListInfoBean())), 250);
        assertEquals(2, adapter.getItemCount());
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        adapter.addData(Arrays.asList(new ListData.ListInfoBean(), new ListData.ListInfoBean(), new ListData.ListInfoBean()));
        assertEquals(5, adapter.getItemCount());
        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }
}
