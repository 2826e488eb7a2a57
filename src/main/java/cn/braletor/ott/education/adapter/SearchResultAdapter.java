/*
 * Feeds one grid from either of two lists, chosen by type: 0 shows hot-search entries, and any
 * other value shows search results. Item count, binding and clicks all consult type again on each
 * call, so the type and the matching list must agree. Gaining focus posts a SearchFocusEvent with
 * the position and 1 and records the position. Every focus gain or loss also goes to the optional
 * listener. A click posts an ItemClickEvent built from the record's action, codes and image URL.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;
import cn.braletor.ott.education.listener.OnSearchItemFocusChangeListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHlolder> {

    /**
     * 0 selects mSearchHotData; any other value selects mSearchResultsData.
     */
    private int type = 0;

    private Context mContext;
    private List<SearchHotData> mSearchHotData;
    private List<SearchListInfo> mSearchResultsData;
    private int currentFocusedIndex = 0;
    private OnSearchItemFocusChangeListener onSearchItemFocusChangeListener;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnSearchItemFocusChangeListener(OnSearchItemFocusChangeListener onSearchItemFocusChangeListener) {
        this.onSearchItemFocusChangeListener = onSearchItemFocusChangeListener;
    }

    /**
     * Does not notify, so a switch takes effect on the next refresh, such as the one triggered by
     * either data setter.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Triggers a full refresh whatever the current type is.
     */
    public void setmSearchHotData(List<SearchHotData> mSearchHotData) {
        this.mSearchHotData = mSearchHotData;
        notifyDataSetChanged();
    }

    public void setmSearchResultsData(List<SearchListInfo> mSearchResultsData) {
        this.mSearchResultsData = mSearchResultsData;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the list set by setmSearchResultsData, which must have been called
     * first.
     */
    public void updateSearchResultsData(List<SearchListInfo> mSearchResultsData) {
        this.mSearchResultsData.addAll(mSearchResultsData);
        // For example, with 20 results already shown and 10 appended, the list becomes 30 long and
        // the insert is reported at start 20 with count 10.
        notifyItemRangeInserted(this.mSearchResultsData.size() - mSearchResultsData.size(), mSearchResultsData.size());
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    @NonNull
    @Override
    public ViewHlolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
        return new ViewHlolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHlolder holder, int position) {
        holder.itemView.setTag(position);
        // Both branches overwrite these defaults.
        String imgUrl = "";
        String name = "";
        if (type == 0) {
            SearchHotData data = mSearchHotData.get(position);
            name = data.getName();
            imgUrl = data.getPosterUrl();

        } else {
            SearchListInfo data = mSearchResultsData.get(position);
            name =data.getProductName();
            imgUrl = data.getPictureUrl();

        }
        holder.moiveName.setText(name);
        // Uses the item view's context, so binding does not depend on mContext, which is set to
        // null on detach.
        GlideApp.with(holder.itemView.getContext()).load(ImgUtils.getAsImgUrl(imgUrl, 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.listPic);

        // A new listener is made at each bind and captures this bind's position. Hot-search clicks
        // post event type 4 with the asset code and poster URL. Result clicks post type 5 with the
        // product code and picture URL.
        holder.itemView.setOnClickListener(view -> {
            if (type == 0){
                SearchHotData data = mSearchHotData.get(position);
                EventBus.getDefault().post(new ItemClickEvent(4, data.getAction(), data.getAssetCode(), data.getItemCode(), data.getPosterUrl()));
            }else {
                SearchListInfo data = mSearchResultsData.get(position);
                EventBus.getDefault().post(new ItemClickEvent(5, data.getAction(), data.getProductCode(), data.getItemCode(), data.getPictureUrl()));
            }
        });
    }



    @Override
    public int getItemCount() {
        // The count comes from whichever list type selects, and is 0 while that list is null.
        if (type ==0){
            return mSearchHotData != null ? mSearchHotData.size() : 0;
        }else {
            return mSearchResultsData != null ? mSearchResultsData.size() : 0;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mContext = null;
    }

    class ViewHlolder extends RecyclerView.ViewHolder {
        private ImageView listPic;
        private YkAutoTextView moiveName;

        public ViewHlolder(@NonNull View itemView) {
            super(itemView);
            listPic = itemView.findViewById(R.id.list_pic);
            moiveName = itemView.findViewById(R.id.moive_name);
            // Registered once per holder; the position comes from the tag set in onBindViewHolder.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus){
                    int index = Integer.parseInt(view.getTag().toString());
                    EventBus.getDefault().post(new SearchFocusEvent(index,1));
                    // Stores the same position just posted in the event, parsed again from the
                    // tag.
                    currentFocusedIndex = Integer.valueOf(itemView.getTag().toString());
                }
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
                // Called on both gain and loss of focus, with this card's tagged position.
                if (onSearchItemFocusChangeListener != null) {
                    onSearchItemFocusChangeListener.onSearchItemFocusChange(Integer.parseInt(itemView.getTag().toString()), hasFocus);
                }
            });
        }
    }
}
