/*
 * Lists play-history songs. Each row has play, collect and remove buttons, a badge image, up to
 * two tags, and a zoom effect while focused. onBindViewHolder fills a row from its
 * PlayHistoryListData, sends button clicks to SongPlayHistoryListClickListener, and attaches three
 * identical focus listeners. These record currentFocusedIndex and move the selected, zoomed state
 * from lastView to the newly focused row. removeCurrentItem and collectionNotifyItem act on the
 * row at currentFocusedIndex. recoveryItem and removeCurrentItem reset the zoom bookkeeping before
 * the next focus change.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongPlayHistoryListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class SongPlayHistoryAdapter extends RecyclerView.Adapter<SongPlayHistoryAdapter.ViewHolder> {

    private List<PlayHistorySongData.PlayHistoryListData> data;
    private Context mContext;

    /**
     * While false, the next focus event on any button skips the select and zoom steps and only
     * sets this back to true; recoveryItem and removeCurrentItem set it to false.
     */
    private boolean isCanChange = true; //焦点是否可以移动

    /**
     * Position of the row that last went through the zoom step, or -1 for none. Focus moving
     * between the buttons of one row leaves it unchanged, so that row stays zoomed.
     */
    private int fouseItem = -1; //当前对焦条目
    /**
     * Layout of the zoomed row, kept so the next row to gain focus can shrink and deselect it.
     */
    private YkFocusRelativeLayout lastView; //上一个对焦条目

    private SongPlayHistoryListClickListener listener;
    private OnListItemSelectedListener mOnListItemSelectedListener;

    //当前对焦索引
    private int currentFocusedIndex = 0;

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public void setListener(SongPlayHistoryListClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener mOnListItemSelectedListener) {
        this.mOnListItemSelectedListener = mOnListItemSelectedListener;
    }

    /**
     * The list is stored as given and must not be null, because getItemCount and onBindViewHolder
     * use it without a check.
     */
    public SongPlayHistoryAdapter(Context context, List<PlayHistorySongData.PlayHistoryListData> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Empties the list passed to the constructor in place; with a null list it does nothing, not
     * even a notify.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_play_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final PlayHistorySongData.PlayHistoryListData bean = data.get(position);
        viewHolder.itemView.setTag(position);
        viewHolder.bt_play.setTag(position);
        viewHolder.bt_collect.setTag(position);
        viewHolder.bt_remove.setTag(position);
        viewHolder.tvName.setText(bean.getProductName());
        viewHolder.tv_singer.setText(bean.getWriterDisplay());
        // Restores the button backgrounds from the focus flag stored on the item, so a row rebound
        // while one of its buttons has focus keeps the focused look.
        setBtnStatus(bean.isFocus(), viewHolder.bt_remove, viewHolder.bt_play, viewHolder.bt_collect);
        // Only "1" counts as collected and shows 已藏; any other value, null included, shows 收藏.
        if ("1".equals(bean.getIsCollect())) {
            viewHolder.bt_collect.setText("已藏");
        } else {
            viewHolder.bt_collect.setText("收藏");
        }
        String picture = bean.getIcons();
        // Cancels any badge load started by an earlier bind of this reused holder, so a late image
        // cannot land on the row now shown here.
        GlideApp.with(mContext).clear(viewHolder.vipTarget);
        viewHolder.vipTarget = null;
        if (!TextUtils.isEmpty(picture)) {
            // The badge is made visible only when the image is ready and hidden when loading fails
            // or there is no icon URL.
            viewHolder.vipTarget = GlideApp.with(mContext).load(picture).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    viewHolder.bt_vip_tag.setImageDrawable(resource);
                    viewHolder.bt_vip_tag.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    viewHolder.bt_vip_tag.setVisibility(View.GONE);
                }

            } );
        } else {
            viewHolder.bt_vip_tag.setVisibility(View.GONE);
        }

        String tags = bean.getTags();
        if (!TextUtils.isEmpty(tags)) {
            // Splitting with limit -1 keeps empty parts, so a string containing "|" always yields
            // at least two entries. For example, "pop|kids" shows pop and kids, "pop|" shows pop
            // and an empty second tag, and "a|b|c" drops c.
            if (tags.contains("|")) {
                String[] split = tags.split("\\|", -1);
                viewHolder.bt_tag_one.setText(split[0]);
                viewHolder.bt_tag_two.setText(split[1]);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bt_tag_one.setText(tags);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bt_tag_one.setVisibility(View.GONE);
            viewHolder.bt_tag_two.setVisibility(View.GONE);
        }

        // The click listeners read the bean captured at this bind. collectionNotifyItem changes
        // that same object, so the collect flag sent here is current.
        viewHolder.bt_collect.setOnClickListener(v -> {
            if (listener != null) {
                // "1" means collected; any other value, null included, is passed as 0.
                listener.listItemCollectClick(bean.getProductCode(), "1".equals(bean.getIsCollect()) ? 1 : 0, bean.getProductName(), bean.getPictureUrl());
            }
        });

        viewHolder.bt_remove.setOnClickListener(v -> {
            if (listener != null) {
                listener.listItemRemoveClick(bean.getProductCode(), 1, bean.getProductName(), "");
            }
        });

        viewHolder.bt_play.setOnClickListener(v -> {
            if (listener != null) {
                listener.listItemPlayClick(bean.getProductCode(), "", bean.getProductName());
            }
        });
        // Gaining focus records the row in currentFocusedIndex. The flag is stored on the bean for
        // later binds, and the row's text, tags and button backgrounds follow focus.
        viewHolder.bt_play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusedIndex = position;
                }
                bean.setFocus(hasFocus);
                setBtnStatus(hasFocus, viewHolder.bt_remove, viewHolder.bt_play, viewHolder.bt_collect);
                viewHolder.tvName.setSelectNoColor(hasFocus);
                viewHolder.tv_singer.setSelectNoColor(hasFocus);
                viewHolder.bt_tag_one.setSelected(hasFocus);
                viewHolder.bt_tag_two.setSelected(hasFocus);
                // Trace: focus on row 0 play sets fouseItem to 0 and zooms row 0 out. Moving to
                // row 0 collect changes nothing, since the loss on play and the gain on collect
                // both see fouseItem 0. Moving then to row 1 play sets fouseItem to 1, shrinks and
                // deselects row 0 through lastView, and zooms row 1 out.
                if (isCanChange) {
                    if (fouseItem != position) {
                        fouseItem = position;

                        viewHolder.rl_base.setSelected(hasFocus);
                        if (hasFocus) {
                            // The previously zoomed row is deselected and shrunk before this row
                            // is enlarged and stored in its place.
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = viewHolder.rl_base;
                            viewHolder.rl_base.zoomOut();
                        } else {
                            // A loss of focus reaches this branch only when fouseItem names
                            // another row, such as -1 after recoveryItem plus setIsCanChange; the
                            // row is then shrunk and fouseItem points at it.
                            viewHolder.rl_base.zoomIn();
                        }
                    }
                } else {
                    // A skipped event only re-arms the flag, so after recoveryItem or
                    // removeCurrentItem the first focus change, gain or loss, leaves zoom and
                    // selection as they are.
                    isCanChange = true;
                }
                // Reported for gains and losses alike, with the position captured at this bind.
                if (mOnListItemSelectedListener != null) {
                    mOnListItemSelectedListener.onItemSelectedListening(v, hasFocus, position);
                }
            }
        });
        // Same steps as the play button's listener, so focus on any of the three buttons keeps the
        // row's look and zoom state in step.
        viewHolder.bt_collect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusedIndex = position;
                }
                bean.setFocus(hasFocus);
                setBtnStatus(hasFocus, viewHolder.bt_remove, viewHolder.bt_play, viewHolder.bt_collect);
                viewHolder.tvName.setSelectNoColor(hasFocus);
                viewHolder.tv_singer.setSelectNoColor(hasFocus);
                viewHolder.bt_tag_one.setSelected(hasFocus);
                viewHolder.bt_tag_two.setSelected(hasFocus);
                if (isCanChange) {
                    if (fouseItem != position) {
                        fouseItem = position;

                        viewHolder.rl_base.setSelected(hasFocus);
                        if (hasFocus) {
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = viewHolder.rl_base;
                            viewHolder.rl_base.zoomOut();
                        } else {
                            viewHolder.rl_base.zoomIn();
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
        viewHolder.bt_remove.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusedIndex = position;
                }
                bean.setFocus(hasFocus);
                setBtnStatus(hasFocus, viewHolder.bt_remove, viewHolder.bt_play, viewHolder.bt_collect);
                viewHolder.tvName.setSelectNoColor(hasFocus);
                viewHolder.tv_singer.setSelectNoColor(hasFocus);
                viewHolder.bt_tag_one.setSelected(hasFocus);
                viewHolder.bt_tag_two.setSelected(hasFocus);
                if (isCanChange) {
                    if (fouseItem != position) {
                        fouseItem = position;

                        viewHolder.rl_base.setSelected(hasFocus);
                        if (hasFocus) {
                            if (lastView != null) {
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = viewHolder.rl_base;
                            viewHolder.rl_base.zoomOut();
                        } else {
                            viewHolder.rl_base.zoomIn();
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
    }

    /**
     * Sets one selector on all three buttons at once, the _two variant while focused, so a row's
     * buttons change look together.
     */
    public void setBtnStatus(boolean focusStatus, Button bt_remove, Button bt_play, Button bt_collect) {
        if (focusStatus) {
            bt_remove.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
            bt_play.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
            bt_collect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
        } else {
            bt_remove.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
            bt_play.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
            bt_collect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private YkFocusRelativeLayout rl_base;
        private ImageView bt_vip_tag;
        /**
         * Glide target of this holder's badge load, kept so the next bind can clear it; null when
         * the bound row had no icon URL.
         */
        private SimpleTarget<Drawable> vipTarget;
        private YkAutoTextView tvName;
        private TextView bt_tag_one, bt_tag_two, bt_tag_three;
        private YkAutoTextView tv_singer;
        private Button bt_play, bt_collect, bt_remove;

        public ViewHolder(View view) {
            super(view);
            bt_vip_tag = view.findViewById(R.id.bt_vip_tag);
            tvName = view.findViewById(R.id.tv_name);
            bt_tag_one = view.findViewById(R.id.bt_tag_one);
            bt_tag_two = view.findViewById(R.id.bt_tag_two);
            bt_tag_three = view.findViewById(R.id.bt_tag_three);
            tv_singer = view.findViewById(R.id.tv_singer);
            bt_play = view.findViewById(R.id.bt_play);
            bt_collect = view.findViewById(R.id.bt_collect);
            bt_remove = view.findViewById(R.id.bt_remove);
            rl_base = view.findViewById(R.id.rl_base);
        }
    }

    /**
     * 复位对焦条目状态
     */
    public void recoveryItem() {
        // With fouseItem at -1 any row counts as new. Because isCanChange is false, the next focus
        // event only re-arms the flag, and zooming resumes from the event after it unless
        // setIsCanChange re-arms it sooner.
        fouseItem = -1;
        isCanChange = false;
        if (lastView != null) {
            lastView.zoomIn();
            lastView.setSelected(false);
            lastView = null;
        }
    }

    public void setIsCanChange() {
        isCanChange = true;
    }


    /**
     * 删除项
     */
    public void removeCurrentItem() {
        // Requires an item at currentFocusedIndex; on an empty list, for example, remove throws
        // IndexOutOfBoundsException.
        fouseItem = -1;
        isCanChange = false;
        data.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);
        // Rebinds rows from the removed index on, because each row's focus listeners captured
        // their old position. Removing index 2 of 5 moves the rows at 3 and 4 to 2 and 3; without
        // this rebind their listeners would still report 3 and 4.
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());
    }
    /**
     * Requires an item at currentFocusedIndex. The item is changed in place, so set stores the
     * same object back. With no payload-aware onBindViewHolder override, RecyclerView rebinds the
     * whole row despite the payload, which updates the collect label.
     */
    public void collectionNotifyItem(boolean isCollect) {
        PlayHistorySongData.PlayHistoryListData playHistoryListData = data.get(currentFocusedIndex);
        playHistoryListData.setIsCollect(isCollect?"1":"0");
        data.set(currentFocusedIndex,playHistoryListData);
        notifyItemChanged(currentFocusedIndex, R.id.bt_collect);
    }

}
