/*
 * Binds song rows for a TV search screen in one of two modes: recommended songs (at most 20 rows)
 * or search results, chosen by whichever of setSongs or setResults ran last. Each row shows a
 * name, a writer, a collect label and up to two tags parsed from a bar-separated string. When a
 * row gains focus, its index is recorded and reported to the focus listener. A click either builds
 * a window of neighbouring songs and passes it, with the clicked song's offset, to the click
 * listener, or posts a collect-toggle event on the EventBus, depending on isPlayBtnFocused.
 * refreshSongCollectState then flips the cached flag so the next bind shows the new label.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.event.SearchSongItemClickEvent;
import cn.braletor.ott.education.listener.OnSearchItemFocusChangeListener;
import cn.braletor.ott.education.listener.OnSearchSongClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchSongAdapter extends RecyclerView.Adapter<SearchSongAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<SearchMultiRecommendData.MusicBean> recommendData;
    private ArrayList<SearchMultiRecommendData.MusicBean> subRecommendData;
    private ArrayList<SearchListInfo> results;
    private ArrayList<SearchListInfo> subResults;
    /**
     * Adapter position of the row that last gained focus, read from the row tag; it is not cleared
     * when focus leaves.
     */
    private int currentFocusedIndex = 0;
    /**
     * Chooses what a row click does: true plays, false toggles collect. Every focus gain resets it
     * to true, so a caller must set false through setPlayBtnFocused after focus lands in order to
     * target the collect button.
     */
    private boolean isPlayBtnFocused = true;

    /**
     * Mode values compared against type; type starts in recommend mode.
     */
    public int TYPE_RECOMMEND = 0;
    public int TYPE_RESULT = 1;
    private int type = TYPE_RECOMMEND;
    /**
     * Cap on rows shown in recommend mode; because of it, every bound recommend position is below
     * 20.
     */
    private int recommendMaxCount = 20;
    /**
     * Offset of the clicked song inside the window built by dealRecommendData or dealResultData,
     * passed to the click listener together with that window.
     */
    private int positionInSublist;
    private OnSearchItemFocusChangeListener onSearchItemFocusChangeListener;
    private OnSearchSongClickListener onSearchSongClickListener;

    public void setOnSearchItemFocusChangeListener(OnSearchItemFocusChangeListener onSearchItemFocusChangeListener) {
        this.onSearchItemFocusChangeListener = onSearchItemFocusChangeListener;
    }

    public void setOnSearchSongClickListener(OnSearchSongClickListener onSearchSongClickListener) {
        this.onSearchSongClickListener = onSearchSongClickListener;
    }

    public SearchSongAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_song, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored as the tag so the focus listener, attached once per holder, can
        // read which row it is on.
        holder.itemView.setTag(position);
        if(type == TYPE_RECOMMEND){
            SearchMultiRecommendData.MusicBean bean = recommendData.get(position);
            holder.tvName.setText(bean.getName());
            holder.tv_singer.setText(bean.getWriterDisplay());
            if (bean.isStar()) {
                holder.bt_collect.setText("已藏");
            } else {
                holder.bt_collect.setText("收藏");
            }
            // Both tag views are hidden first so a recycled row does not keep tags from an earlier
            // item; only the first two parsed tags are shown, so "a|b|c" shows a and b.
            String[] ss = dealTags(bean.getTag());
            holder.bt_tag_one.setVisibility(View.GONE);
            holder.bt_tag_two.setVisibility(View.GONE);
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    if (i == 0) {
                        holder.bt_tag_one.setVisibility(View.VISIBLE);
                        holder.bt_tag_one.setText(ss[0]);
                    } else if (i == 1) {
                        holder.bt_tag_two.setVisibility(View.VISIBLE);
                        holder.bt_tag_two.setText(ss[1]);
                    }
                }
            }
            // The play branch copies a window around this song into subRecommendData before the
            // listener call, which then reads positionInSublist and that window. The collect
            // branch sends 0 when the song is already starred and 1 otherwise.
            holder.itemView.setOnClickListener(view -> {
                if(isPlayBtnFocused) {
                    dealRecommendData(position);
                    if(onSearchSongClickListener!=null)
                        onSearchSongClickListener.setRecommendSongPlayList(positionInSublist, bean.getAction(), subRecommendData);
                }else {
                    SearchSongItemClickEvent songCollectEvent = new SearchSongItemClickEvent();
                    songCollectEvent.setSongCollect(position,bean.getAssetCode(),bean.getName(),bean.isStar()?0:1);
                    EventBus.getDefault().post(songCollectEvent);
                }
            });
        }else if(type == TYPE_RESULT){
            // Same layout as the recommend branch, but reads from results, which has no row cap.
            SearchListInfo info = results.get(position);
            holder.tvName.setText(info.getProductName());
            holder.tv_singer.setText(info.getWriterDisplay());
            if (info.isCollection()) {
                holder.bt_collect.setText("已藏");
            } else {
                holder.bt_collect.setText("收藏");
            }
            String[] ss = dealTags(info.getProductTag());
            holder.bt_tag_one.setVisibility(View.GONE);
            holder.bt_tag_two.setVisibility(View.GONE);
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    if (i == 0) {
                        holder.bt_tag_one.setVisibility(View.VISIBLE);
                        holder.bt_tag_one.setText(ss[0]);
                    } else if (i == 1) {
                        holder.bt_tag_two.setVisibility(View.VISIBLE);
                        holder.bt_tag_two.setText(ss[1]);
                    }
                }
            }
            // Same click split as above, with the window taken from results into subResults.
            holder.itemView.setOnClickListener(view -> {
                if(isPlayBtnFocused) {
                    dealResultData(position);
                    if(onSearchSongClickListener!=null)
                        onSearchSongClickListener.setResultSongPlayList(positionInSublist, info.getAction(),subResults);
                }else {
                    SearchSongItemClickEvent songCollectEvent = new SearchSongItemClickEvent();
                    songCollectEvent.setSongCollect(position,info.getProductCode(),info.getProductName(), info.isCollection()?0:1);
                    EventBus.getDefault().post(songCollectEvent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the active list is null, so an adapter with no data set shows nothing.
        int size=0;
        if(type == TYPE_RECOMMEND){
            if(recommendData != null){
                size = recommendData.size() > recommendMaxCount ? recommendMaxCount : recommendData.size();
            }
        }else if(type == TYPE_RESULT){
            if(results!=null) size = results.size();
        }
        return size;
    }

    /**
     * Neither setter notifies the adapter; the caller must refresh the view after switching mode
     * or data.
     */
    public void setSongs(ArrayList<SearchMultiRecommendData.MusicBean> songs) {
        type = TYPE_RECOMMEND;
        this.recommendData = songs;
    }

    public void setResults(ArrayList<SearchListInfo> results) {
        type = TYPE_RESULT;
        this.results = results;
    }

    /**
     * Appends to the list set by setResults, which must already be non-null, and reports only the
     * new range: with 10 rows and 5 new ones, the size becomes 15 and rows 10 to 14 are announced
     * as inserted.
     */
    public void updateSearchResultsData(List<SearchListInfo> newSearchResultDatas) {
        this.results.addAll(newSearchResultDatas);
        notifyItemRangeInserted(results.size() - newSearchResultDatas.size(), newSearchResultDatas.size());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bt_vip_tag;
        private YkAutoTextView tvName, tv_singer;
        private TextView bt_tag_one;
        private TextView bt_tag_two;
        private Button bt_play, bt_collect;
        private YkFocusRelativeLayout rl_base;

        public ViewHolder(View itemView) {
            super(itemView);
            bt_vip_tag = itemView.findViewById(R.id.bt_vip_tag);
            tvName = itemView.findViewById(R.id.tv_name);
            bt_tag_one = itemView.findViewById(R.id.bt_tag_one);
            bt_tag_two = itemView.findViewById(R.id.bt_tag_two);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            bt_play = itemView.findViewById(R.id.bt_play);
            bt_collect = itemView.findViewById(R.id.bt_collect);
            rl_base = itemView.findViewById(R.id.rl_base);
            // Registered once per holder, so it reads the row from the tag set at bind time rather
            // than from a captured position.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setBtnStatus(hasFocus, bt_play, bt_collect);
                    if (hasFocus) {
                        currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                        isPlayBtnFocused = true; // 始终聚焦在播放按钮上，通过背景色区分收藏按钮的焦点状态
                        bt_play.setSelected(true);
                    } else {
                        bt_play.setSelected(false);
                    }
                    // Collect is always deselected here; changeTargetBtnFocus selects it when
                    // isPlayBtnFocused is false.
                    bt_collect.setSelected(false);
                    tvName.setSelectNoColor(hasFocus);
                    tvName.setSelected(hasFocus);
                    tv_singer.setSelectNoColor(hasFocus);
                    tv_singer.setSelected(hasFocus);
                    bt_tag_one.setSelected(hasFocus);
                    bt_tag_two.setSelected(hasFocus);
                    if(onSearchItemFocusChangeListener!=null)
                        onSearchItemFocusChangeListener.onSearchItemFocusChange(Integer.parseInt(v.getTag().toString()),hasFocus);
                }
            });
        }
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public boolean isPlayBtnFocused() {
        return isPlayBtnFocused;
    }

    public void setPlayBtnFocused(boolean playBtnFocused) {
        isPlayBtnFocused = playBtnFocused;
    }

    /**
     * Switches both buttons between the focused and unfocused backgrounds together, so the row
     * looks active as a whole.
     */
    public void setBtnStatus(boolean selected, Button playView, Button collectButton) {
        if (selected) {
            playView.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus_two);
            collectButton.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus_two);
        } else {
            playView.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus);
            collectButton.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus);
        }

    }

    /**
     * Marks either play or collect as selected in the given row according to isPlayBtnFocused; a
     * null row or missing buttons are ignored.
     */
    public void changeTargetBtnFocus(View itemView) {
        if (itemView == null) return;
        View playBtn = itemView.findViewById(R.id.bt_play);
        View collectionBtn = itemView.findViewById(R.id.bt_collect);
        if (isPlayBtnFocused) {
            if (playBtn != null) playBtn.setSelected(true);
            if (collectionBtn != null) collectionBtn.setSelected(false);
        } else {
            if (playBtn != null) playBtn.setSelected(false);
            if (collectionBtn != null) collectionBtn.setSelected(true);
        }
    }

    /**
     * split takes a regex, so the bar is escaped to match it literally. Returns null for null or
     * empty input, which the bind code treats as no tags.
     */
    public String[] dealTags(String str) {
        String[] tags = null;
        if (!TextUtils.isEmpty(str)) {
            tags = str.split("\\|");
        }
        return tags;
    }

    /**
     * Builds a window from 20 before to just under 20 after position, clamped to the list: start
     * max(0, p-20), exclusive end min(p+20, size). Since bound recommend rows are below 20, the
     * window starts at 0 and the offset equals position; for example, p=5 with size 30 gives items
     * 0..24 with offset 5.
     */
    private void dealRecommendData(int position) {
        ArrayList<SearchMultiRecommendData.MusicBean> sub = new ArrayList<>();
        int statPosition = position - 20;
        int endPosition = position + 20;
        statPosition = statPosition<0?0:statPosition;
        endPosition = endPosition>=recommendData.size()?recommendData.size():endPosition;
        sub.addAll(recommendData.subList(statPosition,endPosition));
        this.subRecommendData = sub;
        if (position < 20) {
            positionInSublist = position;
        } else {
            positionInSublist = 20;
        }
    }

    /**
     * The end is clamped to the last index and then made exclusive by +1, so the window covers
     * p-20 through p+20 inclusive where those exist. For p=25 with 100 results it copies items
     * 5..45 (41 songs), and offset 20 points at item 25; for p=3 it starts at 0 with offset 3.
     */
    private void dealResultData(int position) {
        ArrayList<SearchListInfo> sub = new ArrayList<>();
        int statPosition = position - 20;
        int endPosition = position + 20;
        statPosition = statPosition<0?0:statPosition;
        endPosition = endPosition>=results.size()?results.size()-1:endPosition;
        sub.addAll(results.subList(statPosition,endPosition+1));
        this.subResults = sub;
        if (position < 20) {
            positionInSublist = position;
        } else {
            positionInSublist = 20;
        }
    }

    /**
     * Flips the collected flag of the item in the active list without notifying the adapter, so
     * the row label changes on the next bind; the position must lie within the active list.
     */
    public void refreshSongCollectState(int currentCheckPosition) {
        if(type == TYPE_RECOMMEND){
            if(recommendData!=null){
                recommendData.get(currentCheckPosition).setStar(!recommendData.get(currentCheckPosition).isStar());
            }
        }else if(type == TYPE_RESULT){
            if(results!=null){
                results.get(currentCheckPosition).setCollection(!results.get(currentCheckPosition).isCollection());
            }
        }

    }
}
