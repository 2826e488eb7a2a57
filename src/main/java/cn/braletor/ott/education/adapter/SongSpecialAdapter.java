/*
 * Binds a list of SpecialData.ListInfoBean items into rows showing name, singer, an optional
 * corner badge loaded through Glide, up to two text tags, and play and collect buttons whose
 * clicks go to SongSpecialListClickListener. Focus on either button highlights that row and zooms
 * its YkFocusRelativeLayout background. The row-level state (lastView, fouseItem, isCanChange) is
 * shared by every row and is reset by recoveryItem. currentFocusedIndex remembers the last focused
 * row, so collectionNotifyItem can flip that row's collected flag and rebind it.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongSpecialListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 老歌专辑二级页面音频列表适配器
 */

public class SongSpecialAdapter extends RecyclerView.Adapter<SongSpecialAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference: collectionNotifyItem updates entries in place and getItemCount reads its
     * size, so callers that replace or resize the list must notify the adapter themselves.
     */
    private List<SpecialData.ListInfoBean> data;
    /**
     * Background of the row currently shown selected and zoomed out; a focus handler reverses it
     * when a different row gains focus, and recoveryItem resets it.
     */
    private YkFocusRelativeLayout lastView;

    /**
     * When false, the next focus change on any button skips the row highlight step once and sets
     * this back to true; only recoveryItem sets it false.
     */
    private boolean isCanChange = true;
    /**
     * Position of the row whose highlight was last changed, -1 after recoveryItem; moving focus
     * between the play and collect buttons of one row leaves the highlight alone because the
     * position matches.
     */
    private int fouseItem = -1;
    private OnListItemSelectedListener mOnListItemSelectedListener;

    private SongSpecialListClickListener listener;

    /**
     * Set whenever either button of a row gains focus; collectionNotifyItem uses it to pick the
     * row to update.
     */
    private int currentFocusedIndex = 0;
    /**
     * Lets the first bind of position 0 take focus only once per adapter instance.
     */
    private boolean isFirst = true;

    public SongSpecialAdapter(Context mContext, List<SpecialData.ListInfoBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener mOnListItemSelectedListener) {
        this.mOnListItemSelectedListener = mOnListItemSelectedListener;
    }

    public void setListener(SongSpecialListClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song_special, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecialData.ListInfoBean music = data.get(position);

        holder.bt_play.setTag(position);
        holder.bt_collect.setTag(position);

        holder.tvName.setText(music.getProductName());
        holder.tv_singer.setText(music.getWriterDisplay());

        // The label follows isCollection, so rebinding after collectionNotifyItem is what switches
        // it between the two texts.
        if (music.isCollection()) {
            holder.bt_collect.setText("已藏");
        } else {
            holder.bt_collect.setText("收藏");
        }

        List<String> corners = music.getCorners();
        // Cancels the badge load started for whatever item this recycled holder showed before, so
        // a late result for that item cannot set this row's badge.
        GlideApp.with(mContext).clear(holder.vipTarget);
        holder.vipTarget = null;
        if (corners != null && corners.size() > 0) {
            // A first corner equal to "empty" means no badge; otherwise it is used as the image
            // source, and the badge is shown on success and hidden on failure.
            if (!"empty".equals(corners.get(0))) {
                holder.vipTarget = GlideApp.with(mContext).load(corners.get(0)).dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.bt_vip_tag.setImageDrawable(resource);
                        holder.bt_vip_tag.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.bt_vip_tag.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.bt_vip_tag.setVisibility(View.GONE);
            }
        } else {
            holder.bt_vip_tag.setVisibility(View.GONE);
        }

        String productTag = music.getProductTag();
        if (!TextUtils.isEmpty(productTag)) {
            // Splitting with limit -1 always yields at least two parts when "|" is present: "A|B"
            // fills both tags, "A|" gives an empty second tag, and "A|B|C" drops "C".
            if (productTag.contains("|")) {
                String[] split = productTag.split("\\|", -1);
                holder.bt_tag_one.setText(split[0]);
                holder.bt_tag_two.setText(split[1]);
                holder.bt_tag_one.setVisibility(View.VISIBLE);
                holder.bt_tag_two.setVisibility(View.VISIBLE);
            } else {
                holder.bt_tag_one.setText(productTag);
                holder.bt_tag_one.setVisibility(View.VISIBLE);
                holder.bt_tag_two.setVisibility(View.GONE);
            }
        } else {
            holder.bt_tag_one.setVisibility(View.GONE);
            holder.bt_tag_two.setVisibility(View.GONE);
        }

        //收藏按钮点击监听
        holder.bt_collect.setOnClickListener(v -> {
            if (listener != null) {
                // Passes 0 when the item is currently collected and 1 when it is not, together
                // with its code, name and picture URL.
                listener.listItemCollectClick(music.getProductCode(), music.isCollection() ? 0 : 1, music.getProductName(),music.getPictureUrl());
            }
        });
        //播放按钮点击监听
        holder.bt_play.setOnClickListener(v -> {
            if (listener != null) {
                listener.listItemPlayClick(music.getProductCode(), music.getAction(), music.getProductName());
            }
        });
        // Example: focus moves from row 2 to row 3. Row 2's button loses focus first, but
        // fouseItem is already 2, so its highlight is kept. Then row 3's button gains focus:
        // fouseItem becomes 3, row 2's background is deselected and zoomed back in, and row 3's
        // background is selected and zoomed out.
        holder.bt_play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // position is captured when the row is bound, so the value recorded is the
                    // row's position at that bind.
                    currentFocusedIndex = position;
                }
                setBtnStatus(hasFocus, holder.bt_play, holder.bt_collect);
                holder.tvName.setSelectNoColor(hasFocus);
                holder.tv_singer.setSelectNoColor(hasFocus);
                holder.bt_tag_one.setSelected(hasFocus);
                holder.bt_tag_two.setSelected(hasFocus);

                if (isCanChange) {
                    if (fouseItem != position) {
                        fouseItem = position;
                        holder.rl_base.setSelected(hasFocus);

                        if (hasFocus) {
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = holder.rl_base;
                            holder.rl_base.zoomOut();
                        } else {  // 恢复视图
                            holder.rl_base.zoomIn();
                        }
                    }
                } else {
                    // Consumes the one-shot skip set by recoveryItem, so the change after this one
                    // highlights rows again.
                    isCanChange = true;
                }

                if (mOnListItemSelectedListener != null) {
                    // Called on both gain and loss of focus, after the highlight handling above.
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, position);
                }
            }
        });
        // Same handling as the play button's focus listener, so focus on either button counts as
        // focus on the row.
        holder.bt_collect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusedIndex = position;
                }
                setBtnStatus(hasFocus, holder.bt_play, holder.bt_collect);
                holder.tvName.setSelectNoColor(hasFocus);
                holder.tv_singer.setSelectNoColor(hasFocus);
                holder.bt_tag_one.setSelected(hasFocus);
                holder.bt_tag_two.setSelected(hasFocus);

                if (isCanChange) {
                    if (fouseItem != position) {
                        fouseItem = position;
                        holder.rl_base.setSelected(hasFocus);

                        if (hasFocus) {
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = holder.rl_base;
                            holder.rl_base.zoomOut();
                        } else {  // 恢复视图
                            holder.rl_base.zoomIn();
                        }
                    }
                } else {
                    isCanChange = true;
                }

                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, position);
                }

            }
        });


        // Gives the first row initial focus on the adapter's first bind of position 0; later
        // rebinds do not steal focus.
        if (position == 0 && isFirst) {
            isFirst = false;
            holder.bt_play.requestFocus();
        }



    }

    /**
     * Both buttons share one background state, so the row's buttons switch to the focused variant
     * together when either one has focus.
     */
    public void setBtnStatus(boolean hasFocus, Button btPlay, Button btCollect) {
        if (hasFocus) {
            btPlay.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
            btCollect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
        } else {
            btPlay.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
            btCollect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bt_vip_tag;
        private SimpleTarget<Drawable> vipTarget;
        //歌曲名称
        private YkAutoTextView tvName;
        //标签
        private TextView bt_tag_one;
        private TextView bt_tag_two;
        private TextView bt_tag_three;
        // 歌手
        private YkAutoTextView tv_singer;
        //播放按钮
        private Button bt_play;
        //收藏按钮
        private Button bt_collect;
        //背景
        private YkFocusRelativeLayout rl_base;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bt_vip_tag = itemView.findViewById(R.id.bt_vip_tag);
            tvName = itemView.findViewById(R.id.tv_name);
            bt_tag_one = itemView.findViewById(R.id.bt_tag_one);
            bt_tag_two = itemView.findViewById(R.id.bt_tag_two);
            bt_tag_three = itemView.findViewById(R.id.bt_tag_three);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            bt_play = itemView.findViewById(R.id.bt_play);
            bt_collect = itemView.findViewById(R.id.bt_collect);
            rl_base = itemView.findViewById(R.id.rl_base);
        }
    }

    /**
     * Clears every row highlight: forgets the last row, zooms its background back in, and makes
     * the next focus change skip highlighting once.
     */
    public void recoveryItem() {
        fouseItem = -1;
        isCanChange = false;

        if (lastView != null) {
            lastView.zoomIn();
            lastView.setSelected(false);
            lastView = null;
        }
    }

    /**
     * 刷新某一项(局部刷新)
     * @param isCollection
     */
    public void collectionNotifyItem(boolean isCollection) {
        // Relies on currentFocusedIndex still pointing at the row the user acted on. The payload
        // is ignored by the two-argument onBindViewHolder, so RecyclerView rebinds the whole row,
        // which refreshes the collect label.
        SpecialData.ListInfoBean listInfoBean = data.get(currentFocusedIndex);
        listInfoBean.setCollection(isCollection);
        data.set(currentFocusedIndex, listInfoBean);
        notifyItemChanged(currentFocusedIndex,R.id.bt_collect);

    }
}
