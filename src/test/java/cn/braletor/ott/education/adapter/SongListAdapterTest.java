/*
 * Drives SongListAdapter directly, with no RecyclerView attached. The first test sets a list,
 * registers an observer and appends a page, then checks the item count and the insert
 * notification. The second test parses one song from JSON, creates a view holder and binds it,
 * then reads the first tag view.
 */
package cn.braletor.ott.education.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.ListData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The song list shows the songs loaded so far (the server's total counts all pages), a loaded page is announced, and a row shows its tags. */
@RunWith(RobolectricTestRunner.class)
public class SongListAdapterTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void rowsAreTheLoadedSongsAndALoadedPageIsInsertedAfterThem() {
        SongListAdapter adapter = new SongListAdapter(getApplication(), 0);
        // The second argument, 250, is a total, yet the count checked next is 2. So getItemCount
        // follows the list held, not that total. The ArrayList wrapper hands the adapter a list
        // that can grow, which Arrays.asList alone is not.
        adapter.setProgramListData(new ArrayList<>(Arrays.asList(new ListData.ListInfoBean(), new ListData.ListInfoBean())), 250);
        assertEquals(2, adapter.getItemCount());
        // Slot 0 takes the start of the last inserted range and slot 1 its count. An array is used
        // because the anonymous observer can only write through a final reference.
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
        // Two rows are held and three are added, so the insert starts at position 2 with a count
        // of 3, and the total becomes 5.
        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }

    @Test
    public void aTagEndingInTheSeparatorBindsWithItsFirstTag() {
        SongListAdapter adapter = new SongListAdapter(getApplication(), 0);
        // The tag text ends in the separator "|". Binding it must put the part before the
        // separator into the first tag view, with no empty trailing tag upsetting it.
        ListData.ListInfoBean song = new Gson().fromJson("{\"productTag\":\"热门|\"}", ListData.ListInfoBean.class);
        adapter.setProgramListData(new ArrayList<>(Collections.singletonList(song)), 1);
        // A plain FrameLayout is enough as the parent for inflating the row, and 0 is the only
        // view type used here.
        SongListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("热门", ((TextView) holder.itemView.findViewById(R.id.bt_tag_one)).getText().toString());
    }
}
