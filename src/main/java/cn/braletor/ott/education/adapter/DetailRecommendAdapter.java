/*
 * Lists recommended products under a title row, and pads short lists with placeholder cells so
 * that one to six products always yield eight positions. The item count and view types both come
 * from dataSize, captured once in the constructor, and product rows read the list at position - 1
 * to skip the title. Focus toggles the selected look of each card, clicks go to an optional
 * listener, and detaching releases the context and empties the list.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkImageViewFrame;

import java.util.List;

public class DetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DetailRecommendData.ListInfoBean> data;
    /**
     * Snapshot of the list size at construction; later changes to the list are not reflected in
     * the count or the view types.
     */
    private int dataSize = 0;
    private OverAllClickListener mOverAllClickListener;

    public DetailRecommendAdapter(Context context, List<DetailRecommendData.ListInfoBean> datas) {
        this.context = context;
        this.data = datas;
        if (datas != null) {
            dataSize = datas.size();
        }
    }

    public void setmOverAllClickListener(OverAllClickListener overAllClickListener) {
        this.mOverAllClickListener = overAllClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the title row, 1 a product card and any other value a placeholder cell, matching
        // getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_recomennd_title, parent, false);
            return new YkTitleViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_btm_recomennd, parent, false);
            return new YkViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_btm_recomennd_zhanwei, parent, false);
            return new ZhanweiViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is the title, so product rows read data at position - 1.
        if (position != 0 && holder instanceof YkViewHolder) {
            holder.itemView.setTag(data.get(position - 1).getTag());
        }
        if (holder instanceof YkViewHolder) {
            final YkViewHolder ykViewHolder = (YkViewHolder) holder;
            final DetailRecommendData.ListInfoBean listInfoBean = data.get(position - 1);
            ykViewHolder.tv.setText(listInfoBean.getProductName());
            GlideApp.with(context).load(ImgUtils.getAsImgUrl(listInfoBean.getPictureUrl(), 8))
                    .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(ykViewHolder.iv);
            ykViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ykViewHolder.iv.setSelected(true);
                        ykViewHolder.tv.setSelect(true);
                    } else {
                        ykViewHolder.iv.setSelected(false);
                        ykViewHolder.tv.setSelect(false);
                    }
                }
            });
            // The reported position counts the title row, so the product at list index k arrives
            // as k + 1.
            ykViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOverAllClickListener != null) {
                        mOverAllClickListener.clickItem(listInfoBean.getAction(),listInfoBean.getProductCode(),position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 4 products the count is 8: position 0 is the title, 1 to 4 are cards
        // and 5 to 7 are placeholders. With more than 6 products, every non-title position is a
        // card.
        if (position == 0) {
            return 0;
        } else if (dataSize > 6 || position <= dataSize) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows nothing, not even the title.
        if (dataSize == 0) {
            return 0;
        }
        // Seven or more products give one row per product plus the title; up to six products are
        // padded to a fixed 8 rows.
        if (dataSize > 6) {
            return dataSize + 1;
        } else {
            return 8;
        }
    }

    /**
     * 回收布局
     *
     * @param holder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing the image lets a recycled card release its previous drawable before it is
        // rebound.
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof YkViewHolder) {
            YkViewHolder ykViewHolder = (YkViewHolder) holder;
            ykViewHolder.iv.setImageDrawable(null);
        }
    }

    /**
     * 释放内存
     *
     * @param recyclerView
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The adapter cannot be bound again after this, because context is null and data is
        // released; the caller's list is cleared as well, since it is the same object.
        context = null;
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    public class YkTitleViewHolder extends RecyclerView.ViewHolder {
        public YkTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class YkViewHolder extends RecyclerView.ViewHolder {
        private YkImageViewFrame iv;
        private YkAutoTextView tv;

        public YkViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_recommend);
            tv = itemView.findViewById(R.id.tv_item_recommend);
        }
    }

    /**
     * Placeholder cell that onBindViewHolder leaves unbound.
     */
    public class ZhanweiViewHolder extends RecyclerView.ViewHolder {

        public ZhanweiViewHolder(View itemView) {
            super(itemView);
        }
    }
}
