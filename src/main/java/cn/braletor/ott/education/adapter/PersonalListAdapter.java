/*
 * Each bind tags the root with its position. On gaining focus, that tag is parsed into
 * currentFocusedIndex, which clicks and removeCurrentItem then use. The layout is chosen from
 * AppConstant.uiType when holders are created. setProductList does not notify, so the caller must
 * refresh the view after setting the data.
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
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.listener.CollectionnListClickListener;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * Collected programs, in the shape of PlayHistoryListAdapter. The focused row is tracked so that
 * clicks and removal act on it; a click passes the favourite's product code and type (2 is a
 * multimedia product).
 */
public class PersonalListAdapter extends RecyclerView.Adapter<PersonalListAdapter.ViewHolder> {

    private List<MyCollectionNewData.FavoriteListBean> productList;
    private Context mContext;
    /**
     * Starts at 0, so a click or removal before any row has gained focus acts on row 0.
     */
    private int currentFocusedIndex = 0;
    private OnListItemSelectedListener mOnListItemSelectedListener;
    private CollectionnListClickListener listener;

    public PersonalListAdapter(Context context) {
        this.mContext = context;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Keeps the caller's list by reference; clearData and removeCurrentItem change that list.
     */
    public void setProductList(List<MyCollectionNewData.FavoriteListBean> list) {
        // No notify call is made here, so rows appear only after the caller refreshes the adapter.
        this.productList = list;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener listener) {
        this.mOnListItemSelectedListener = listener;
    }

    public void setListener(CollectionnListClickListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // With no list set, nothing happens and no refresh is sent.
        if (productList != null) {
            productList.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // BIG uses personal_list_item, and every other UI type uses personal_list_item_dfjy.
        int layout = AppConstant.uiType == UITypeEnum.BIG ? R.layout.personal_list_item : R.layout.personal_list_item_dfjy;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag must be set on every bind, so a recycled row carries its new position into the
        // focus handler.
        holder.itemView.setTag(position);
        MyCollectionNewData.FavoriteListBean data = productList.get(position);
        holder.moiveName.setText(data.getProductName());
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(data.getPictureUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.listPic);
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView moiveName;
        private ImageView listPic;

        public ViewHolder(View itemView) {
            super(itemView);
            moiveName = itemView.findViewById(R.id.moive_name);
            listPic = itemView.findViewById(R.id.list_pic);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
                if (hasFocus) {
                    // The index is updated only on gain; on loss the listener receives whatever
                    // index is current at that moment.
                    currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                }
                // The listener is told about both gaining and losing focus, with hasFocus passed
                // through.
                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, currentFocusedIndex);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // This uses the tracked focus index, not this holder's position, so it relies
                    // on the clicked row being the focused one.
                    MyCollectionNewData.FavoriteListBean data = productList.get(currentFocusedIndex);
                    listener.listItemClick(data.getProductCode(), data.getType());
                }
            });
        }
    }

    /**
     * Removes the focused row and rebinds the rows after it so their position tags shift down.
     */
    public void removeCurrentItem() {
        // The list must contain currentFocusedIndex; on an empty list remove throws
        // IndexOutOfBoundsException.
        productList.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);
        // For example, removing index 1 from [a, b, c] leaves [a, c], and c is rebound with tag 1.
        // currentFocusedIndex stays 1 until focus moves.
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());
    }
}
