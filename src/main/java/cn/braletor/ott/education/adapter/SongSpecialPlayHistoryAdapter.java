/*
 * Shows play-history items as cover-and-name cards, using the same card layout as the favourites
 * list. Each card's focus listener stores its bound position from the view tag in
 * currentFocusedIndex and reports focus to OnListItemSelectedListener. Clicks and
 * removeCurrentItem both resolve the item through that stored index, so a card must gain focus
 * before it is clicked or removed. The list is supplied with setProductList and cleared in place
 * by clearData or setNullData.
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
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.listener.CollectionnListClickListener;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkCornerImg;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 老歌专辑二级页面 播放记录适配器
 */

public class SongSpecialPlayHistoryAdapter extends RecyclerView.Adapter<SongSpecialPlayHistoryAdapter.ViewHolder> {
    private CollectionnListClickListener listener;
    private OnListItemSelectedListener mOnListItemSelectedListener;

    private List<PlayHistorySongData.PlayHistoryListData> productList;
    private Context mContext;
    /**
     * Last focused card's position, taken from the item view tag; getCurrentFocusedIndex exposes
     * it to callers.
     */
    private int currentFocusedIndex = 0;


    public SongSpecialPlayHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Only stores the reference; the caller must notify the adapter for the new list to appear.
     */
    public void setProductList(List<PlayHistorySongData.PlayHistoryListData> productList) {
        this.productList = productList;
    }

    public void setListener(CollectionnListClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener mOnListItemSelectedListener) {
        this.mOnListItemSelectedListener = mOnListItemSelectedListener;
    }

    /**
     * Clears the caller's list in place, so the adapter keeps the same list object.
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
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song_special_collection, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The focus listener parses this tag back into an index; rebinding rewrites it after
        // positions shift.
        holder.itemView.setTag(position);
        PlayHistorySongData.PlayHistoryListData product = productList.get(position);
        holder.homeRecoName.setText(product.getProductName());


        // Center-crops, then rounds the corners by the px20 dimension truncated to int pixels; the
        // default image is used while loading and on error, with a cross-fade on arrival.
        GlideApp.with(mContext).load(product.getPictureUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.px20))))
                .placeholder(R.drawable.default_360x360)
                .error(R.drawable.default_360x360)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.homeRecoImg);
    }

    @Override
    public int getItemCount() {
        // An unset list yields zero rows instead of failing.
        return productList != null ? productList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView homeRecoImg;
        private YkAutoTextView homeRecoName;
        private YkCornerImg cornerImg;
        private ImageView frame;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            homeRecoImg = itemView.findViewById(R.id.home_reco_img);
            homeRecoName = itemView.findViewById(R.id.home_reco_name);
            cornerImg = itemView.findViewById(R.id.corner_img);
            frame = itemView.findViewById(R.id.frame);

            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
                if (hasFocus) {
                    // Example: focusing the card bound at position 1 sets the index to 1; losing
                    // focus leaves the index unchanged.
                    currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                }
                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, currentFocusedIndex);
                }
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The item is taken from the last focused index, and 1 is always passed as the
                    // second argument.
                    listener.listItemClick(productList.get(currentFocusedIndex).getProductCode(), 1);
                }
            });
        }
    }


    /**
     * Also resets the focused index to 0, which clearData does not do.
     */
    public void setNullData() {
        currentFocusedIndex = 0;
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with 3 items and index 0, item 0 is removed and rows from 0 onward are rebound, so
     * the remaining two get tags 0 and 1. Requires a set list and an index within range.
     */
    public void removeCurrentItem() {
        productList.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());
    }

    /**
     * True with 0 or 1 items left, meaning removing the current one empties the list.
     */
    public boolean isRemoveAll() {
        return productList.size() < 2;
    }
}
