/*
 * Shows favourite items as cover-and-name cards, with the list supplied through setProductList.
 * Each card's focus listener records its bound position from the view tag in currentFocusedIndex
 * and reports focus to OnListItemSelectedListener. Clicks and removeCurrentItem act on that index,
 * not on the clicked holder's own position, so a card must gain focus before it is clicked or
 * removed.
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
import cn.braletor.ott.education.entity.SongCollectionData;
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

public class SongSpecialCollectionAdapter extends RecyclerView.Adapter<SongSpecialCollectionAdapter.ViewHolder> {

    private CollectionnListClickListener listener;
    private OnListItemSelectedListener mOnListItemSelectedListener;

    private List<SongCollectionData.FavouriteList> productList;
    private Context mContext;
    /**
     * Last focused card's position, read back from the item view tag; getCurrentFocusedIndex
     * exposes it to callers.
     */
    private int currentFocusedIndex = 0;


    public SongSpecialCollectionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Does not notify the adapter; the caller has to call a notify method before the new list is
     * drawn.
     */
    public void setProductList(List<SongCollectionData.FavouriteList> productList) {
        this.productList = productList;
    }

    public void setListener(CollectionnListClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener mOnListItemSelectedListener) {
        this.mOnListItemSelectedListener = mOnListItemSelectedListener;
    }

    /**
     * Empties the caller's list in place, so the same list object stays attached to the adapter.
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
        // The tag carries the bound position for the focus listener; rebinding after a removal
        // rewrites it so positions stay correct.
        holder.itemView.setTag(position);
        SongCollectionData.FavouriteList product = productList.get(position);
        holder.homeRecoName.setText(product.getProductName());


        // Crops to fill, then rounds the corners by the px20 dimension cast to whole pixels; the
        // default image shows while loading and on failure, and the result cross-fades in.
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
        // A list that was never set counts as empty rather than failing.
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
                    // Tag example: a card bound at position 4 sets currentFocusedIndex to 4 when
                    // it gains focus; on losing focus the index is kept.
                    currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                }
                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, currentFocusedIndex);
                }
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Looks the item up by the last focused index and always passes 1 as the
                    // second argument.
                    listener.listItemClick(productList.get(currentFocusedIndex).getProductCode(), 1);
                }
            });
        }
    }


    /**
     * Unlike clearData, also resets the focused index to 0.
     */
    public void setNullData() {
        currentFocusedIndex = 0;
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with 5 items and index 2, item 2 is removed and the range from 2 is rebound, so
     * former items 3 and 4 get tags 2 and 3. Requires a set list and an index within range.
     */
    public void removeCurrentItem() {
        productList.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());
    }

    /**
     * True when 0 or 1 items remain, so removing the current item leaves the list empty.
     */
    public boolean isRemoveAll() {
        return productList.size() < 2;
    }
}
