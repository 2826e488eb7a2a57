/*
 * Binds play-history records to cover cards in a RecyclerView and tracks which card last gained
 * focus, so that clicks and removals act on that card. onBindViewHolder stores each card's adapter
 * position in the view tag. The focus listener in ViewHolder reads that tag back into
 * currentFocusedIndex, and the click listener and removeCurrentItem both use that index.
 * setProductList must be called before any bind, because onBindViewHolder reads productList
 * without a null check.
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
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.listener.CollectionnListClickListener;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class PlayHistoryListAdapter extends RecyclerView.Adapter<PlayHistoryListAdapter.ViewHolder> {

    private List<PlayRecordData.PlayHitstorysBean> productList;
    private Context mContext;
    /**
     * Holds the position of the card that last gained focus. Losing focus does not change it, so
     * it keeps the last focused position until another card takes focus or setNullData resets it
     * to 0.
     */
    private int currentFocusedIndex = 0;
    private OnListItemSelectedListener mOnListItemSelectedListener;
    private CollectionnListClickListener listener;

    public PlayHistoryListAdapter(Context context) {
        this.mContext = context;
    }
    public int getCurrentFocusedIndex() { return currentFocusedIndex; }

    /**
     * Keeps the caller's list reference and does not notify the adapter, so the caller must
     * trigger a refresh. clearData and removeCurrentItem later change this same list object in
     * place.
     */
    public void setProductList(List<PlayRecordData.PlayHitstorysBean> list) {
        this.productList = list;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener listener) {
        this.mOnListItemSelectedListener = listener;
    }

    public void setListener(CollectionnListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list in place and refreshes the views, but leaves currentFocusedIndex unchanged,
     * unlike setNullData.
     */
    public void clearData() {
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The layout is chosen from AppConstant.uiType when each holder is created. Both layouts
        // must contain moive_name and list_pic, because ViewHolder looks up those ids.
        if (AppConstant.uiType == UITypeEnum.BIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_list_item_dfjy, parent, false);
        }

        return new PlayHistoryListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The focus listener parses this tag back into an int. The tag is refreshed only when the
        // card is rebound, which is why removeCurrentItem notifies the range after the removed
        // card.
        holder.itemView.setTag(position);
        PlayRecordData.PlayHitstorysBean data = productList.get(position);
        holder.moiveName.setText(data.getSeriesName());
        // The same default drawable is shown while the image loads and if loading fails.
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(data.getPictureUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.listPic);

    }

    @Override
    public int getItemCount() {
        if (productList != null) {
            return productList.size();
        }
        return 0;
    }

    public void setNullData() {
        currentFocusedIndex = 0;
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHolder(View itemView) {
            super(itemView);
            moiveName = itemView.findViewById(R.id.moive_name);
            listPic = itemView.findViewById(R.id.list_pic);
            // This listener is registered once per holder and reads the position from the tag
            // rather than capturing it, so it stays correct after the holder is recycled to
            // another position.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
                if (hasFocus) {
                    // For example, a card tagged 3 gaining focus sets the index to 3. On focus
                    // loss the index keeps its previous value, and that value is what the listener
                    // receives.
                    currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                }
                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, currentFocusedIndex);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Looks up the record by currentFocusedIndex, not by the clicked view's tag,
                    // so it relies on the clicked card being the one that last gained focus. The
                    // second argument is always 0.
                    listener.listItemClick(productList.get(currentFocusedIndex).getProductCode(), 0);
                }
            });
        }
    }

    /**
     * Removes the record at the focused position, then rebinds from that position onward so that
     * later cards get tags shifted down by one. For example, with 5 items and index 2 removed, the
     * old items 3 and 4 are rebound with tags 2 and 3.
     */
    public void removeCurrentItem() {
        productList.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);
        notifyItemRangeChanged(currentFocusedIndex,getItemCount());
    }

    /**
     * Returns true when the list holds 0 or 1 records, that is, when removing the current item
     * would leave nothing. Requires productList to be non-null.
     */
    public boolean isRemoveAll() {
        return productList.size()<2;
    }

}
