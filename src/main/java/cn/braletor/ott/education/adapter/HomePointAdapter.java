/*
 * Shows exit recommendations as poster cards with their show names. The list comes through setData
 * and is held as given; before that the adapter has no rows. Focus switches the selected look of
 * the poster and the name. A click picks which field to send as the code based on the action. It
 * then posts an ItemClickEvent on the default EventBus, so the result goes to its subscribers
 * instead of to a listener set on the adapter.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Recommendations of the exit dialogs. A click posts ItemClickEvent type 0 (handled by the home
 * screen) with the item's action, its code (the open URL for H5 and player actions, else the
 * asset code) and its name.
 */
public class HomePointAdapter extends RecyclerView.Adapter<HomePointAdapter.ViewHolder> {
    private Context mContext;
    private List<ExitRecommendData> data;

    public HomePointAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ExitRecommendData> data) {
        this.data = data;
        // A full refresh, because the new list replaces the old one entirely.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_point, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExitRecommendData bean = data.get(position);
        holder.tvName.setText(bean.getShowName());
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPosterUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.ivPoster);
    }

    @Override
    public int getItemCount() {
        // Before setData is called, the null data shows no cards.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPoster;
        private YkAutoTextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_point_poster);
            tvName = itemView.findViewById(R.id.tv_point_name);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                ivPoster.setSelected(hasFocus);
                tvName.setSelect(hasFocus);
            });
            itemView.setOnClickListener(v -> {
                // The position can be NO_POSITION during layout changes, and the click is ignored
                // then.
                if (getLayoutPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ExitRecommendData bean = data.get(getLayoutPosition());
                String action = bean.getAction();
                // Example: the action OPEN_TV_PLAYER sends getOpenUrl, while any other action,
                // including null, sends getAssetCode. TextUtils.equals accepts a null action
                // without throwing.
                String code = TextUtils.equals(action, "OPEN_H5") || TextUtils.equals(action, "OPEN_LIVE_PLAYER")
                        || TextUtils.equals(action, "OPEN_TV_PLAYER") ? bean.getOpenUrl() : bean.getAssetCode();
                // The raw poster URL is passed too, not the one converted by getAsImgUrl.
                EventBus.getDefault().post(new ItemClickEvent(0, action, code, bean.getShowName(), bean.getPosterUrl()));
            });
        }
    }
}
