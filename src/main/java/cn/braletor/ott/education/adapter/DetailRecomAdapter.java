/*
 * Binds a list of recommendation beans to poster cards, one card per bean, showing the product
 * name and a poster loaded with Glide. Each bound card gets its adapter position as its view tag.
 * Focus changes switch the selected look of the card's image and title together. The list is held
 * as given, so changes to it show only after the adapter is notified.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkImageViewFrame;

import java.util.List;

/**
 * Plain recommendation grid in the shape DetailRecommendRecyclerView expects: every item's tag is
 * its position. The detail page itself uses DetailRecommendAdapter.
 */
public class DetailRecomAdapter extends RecyclerView.Adapter<DetailRecomAdapter.RecomHolder> {
    private Context context;
    private List<DetailRecommendData.ListInfoBean> data;

    public DetailRecomAdapter(Context context, List<DetailRecommendData.ListInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecomHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_btm_recomennd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecomHolder holder, int position) {
        // The tag is rewritten on every bind because recycled holders move between positions, and
        // an old tag would point at another bean.
        holder.itemView.setTag(position);
        DetailRecommendData.ListInfoBean bean = data.get(position);
        holder.tv.setText(bean.getProductName());
        // The picture URL goes through ImgUtils.getAsImgUrl with 8; the default poster shows while
        // loading and when the load fails.
        GlideApp.with(context).load(ImgUtils.getAsImgUrl(bean.getPictureUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // The list's size is read directly, so the list given to the constructor must not be null.
        return data.size();
    }

    public class RecomHolder extends RecyclerView.ViewHolder {
        private YkImageViewFrame iv;
        private YkAutoTextView tv;

        public RecomHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_recommend);
            tv = itemView.findViewById(R.id.tv_item_recommend);
            // Focus only changes the look of the image and the title; this holder sets no click
            // listener and reports nothing.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                iv.setSelected(hasFocus);
                tv.setSelect(hasFocus);
            });
        }
    }
}
