/*
 * Binds a list of favourite entries to rows that show a name, a writer, an icon loaded through
 * Glide, up to two tags taken from a "|"-separated string, and play and collect buttons whose
 * clicks pass the entry's product code and name to a SongSpecialListClickListener. Focus on either
 * button records the row in currentFocusedIndex, stores the focus flag on the entry, and zooms the
 * row's rl_base out while zooming the previous row back in through lastView. fouseItem and
 * isCanChange are shared by all rows and decide whether a focus event may zoom. recoveryItem and
 * removeCurrentItem reset fouseItem and make the next focus event skip zooming. removeCurrentItem
 * deletes the row at currentFocusedIndex, so it depends on the focus listeners having set that
 * index.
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
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.listener.OnListItemSelectedListener;
import cn.braletor.ott.education.listener.SongSpecialListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 描述：我的收藏适配器
 */
public class SongCollectionAdapter extends RecyclerView.Adapter<SongCollectionAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Stored by reference, so clearData and removeCurrentItem change the caller's list as well.
     */
    private List<SongCollectionData.FavouriteList> data;
    /**
     * Container zoomed out most recently; when another row gains focus it is unselected and zoomed
     * back in before being replaced; null when no row is zoomed.
     */
    private YkFocusRelativeLayout lastView;
    private boolean isCanChange = true;//为false时跳过下一次焦点变化的放大缩小处理
    private SongSpecialListClickListener listener;
    /**
     * Example: play on row 2 gains focus and sets this to 2; moving to collect on row 2 fires
     * play's loss and collect's gain with position 2, both skip the zoom block, so the row stays
     * zoomed without flicker.
     */
    private int fouseItem  = -1;//焦点始终在一个时不允许再次放大，缩小
    /**
     * Updated only when a button gains focus, so it keeps the last focused row after focus leaves
     * the list; starts at 0.
     */
    private int currentFocusedIndex = 0;
    private OnListItemSelectedListener mOnListItemSelectedListener;
    public SongCollectionAdapter(Context mContext,List<SongCollectionData.FavouriteList> data){
        this.mContext = mContext;
        this.data = data;
    }
    public int getCurrentFocusedIndex(){
        return  currentFocusedIndex;
    }
    public void setListener(SongSpecialListClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener onItemSelectListener) {
        mOnListItemSelectedListener  = onItemSelectListener;
    }

    /**
     * Does nothing when the list is null; lastView and fouseItem are left as they are.
     */
    public void clearData(){
        if (null != data){
            data.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_collection,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder,final int position) {
        // bean and position are captured by the listeners below, so each listener keeps the values
        // from its last bind until the row is bound again.
        final SongCollectionData.FavouriteList bean = data.get(position);
        viewHolder.itemView.setTag(position);
        viewHolder.bt_play.setTag(position);
        viewHolder.bt_collect.setTag(position);

        viewHolder.tvName.setText(bean.getProductName());
        viewHolder.tv_singer.setText(bean.getWriterDisplay());
        String icons = bean.getIcons();
        // Recycled holders keep the previous row's backgrounds, so they are reset from the entry's
        // stored focus flag.
        setBtnStatus(bean.isFocus(), viewHolder.bt_play, viewHolder.bt_collect);
        // Cancels any pending icon load started for the row this holder showed before, so a late
        // result cannot set another row's icon.
        GlideApp.with(mContext).clear(viewHolder.vipTarget);
        viewHolder.vipTarget = null;
        if (!TextUtils.isEmpty(icons)){

            // Until this load succeeds or fails, the icon view keeps the drawable and visibility
            // the holder last had.
            viewHolder.vipTarget = GlideApp.with(mContext).load(icons).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    viewHolder.bt_vip_tag.setImageDrawable(drawable);
                    viewHolder.bt_vip_tag.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    viewHolder.bt_vip_tag.setVisibility(View.GONE);
                }
            });

        }else {
            viewHolder.bt_vip_tag.setVisibility(View.GONE);
        }

        String tags = bean.getTags();
        if (!TextUtils.isEmpty(tags)){
            // A limit of -1 keeps empty parts, so "pop|" gives ["pop", ""] and ts[1] exists
            // whenever "|" is present; parts after the second are not shown.
            if (tags.contains("|")){
                String[] ts = tags.split("\\|", -1);
                viewHolder.bt_tag_one.setText(ts[0]);
                viewHolder.bt_tag_two.setText(ts[1]);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.VISIBLE);
            }else{
                viewHolder.bt_tag_one.setText(tags);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.GONE);
            }

        }else {
            viewHolder.bt_tag_one.setVisibility(View.GONE);
            viewHolder.bt_tag_two.setVisibility(View.GONE);
        }

        // Sends the fixed values 1 and "" along with the product code and name.
        viewHolder.bt_collect.setOnClickListener(v -> {
            if (null != listener){
                listener.listItemCollectClick(bean.getProductCode(), 1, bean.getProductName(), "");
            }
        });

        viewHolder.bt_play.setOnClickListener(v -> {
            if (null != listener){
                listener.listItemPlayClick(bean.getProductCode(), "", bean.getProductName());
            }
        });

        // Mirrors the collect listener below; the two must stay in step.
        viewHolder.bt_play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    SongCollectionAdapter.this.currentFocusedIndex = position;
                }
                // Kept on the entry so a rebind restores the button backgrounds through
                // setBtnStatus.
                bean.setFocus(hasFocus);
                setBtnStatus(hasFocus,viewHolder.bt_play,viewHolder.bt_collect);

                viewHolder.tvName.setSelectNoColor(hasFocus);
                viewHolder.tv_singer.setSelectNoColor(hasFocus);
                viewHolder.bt_tag_one.setSelected(hasFocus);
                viewHolder.bt_tag_two.setSelected(hasFocus);
                // When false, this event only re-arms the flag: no zoom and no rl_base selection
                // change happen, but the listener below is still told.
                if (isCanChange){
                    // Example: from row 1 to row 3, row 1's loss event is skipped since fouseItem
                    // is 1; row 3's gain sets it to 3 and zooms row 1 back in via lastView, then
                    // zooms row 3 out.
                    if (fouseItem != position){
                        fouseItem = position;
                        viewHolder.rl_base.setSelected(hasFocus);
                        if (hasFocus){
                            if(lastView!= null){
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = viewHolder.rl_base;
                            viewHolder.rl_base.zoomOut();
                        }else {
                            viewHolder.rl_base.zoomIn();
                        }
                    }

                }else{
                    isCanChange = true;
                }

                if (mOnListItemSelectedListener != null){
                    mOnListItemSelectedListener.onItemSelectedListening(v,hasFocus,position);
                }

            }
        });

        // Same handling as the play button listener above.
        viewHolder.bt_collect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    SongCollectionAdapter.this.currentFocusedIndex = position;
                }
                bean.setFocus(hasFocus);
                setBtnStatus(hasFocus,viewHolder.bt_play,viewHolder.bt_collect);

                viewHolder.tvName.setSelectNoColor(hasFocus);
                viewHolder.tv_singer.setSelectNoColor(hasFocus);
                viewHolder.bt_tag_one.setSelected(hasFocus);
                viewHolder.bt_tag_two.setSelected(hasFocus);

                if (isCanChange){
                    if (fouseItem!= position){
                        fouseItem = position;
                        viewHolder.rl_base.setSelected(hasFocus);
                        if (hasFocus){
                            if(lastView!= null){
                                lastView.setSelected(false);
                                lastView.zoomIn();
                                lastView = null;
                            }
                            lastView = viewHolder.rl_base;
                            viewHolder.rl_base.zoomOut();
                        }else {
                            viewHolder.rl_base.zoomIn();
                        }
                    }

                }else{
                    isCanChange = true;
                }


                if (mOnListItemSelectedListener != null){
                    mOnListItemSelectedListener.onItemSelectedListening(v,hasFocus,position);
                }

            }
        });
    }
    /**
     * true gives both buttons the "_two" selector, false the plain one; both buttons always share
     * a background.
     */
    public  void setBtnStatus(boolean b, Button bt_play, Button bt_collect){
        if (b){
            bt_play.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
            bt_collect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector_two);
        }else {
            bt_play.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
            bt_collect.setBackgroundResource(R.drawable.bg_song_special_play_focuse_selector);
        }
    }

    @Override
    public int getItemCount() {
        // Requires data to be non-null.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView bt_vip_tag;
        /**
         * Pending icon request kept so the next bind can clear it.
         */
        private SimpleTarget<Drawable> vipTarget;
        private YkAutoTextView tvName;
        private TextView bt_tag_one;
        private TextView bt_tag_two;
        private TextView bt_tag_three;
        private YkAutoTextView tv_singer;
        private Button bt_play;
        private Button bt_collect;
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
            rl_base  =itemView.findViewById(R.id.rl_base);
        }

    }

    /**
     * 恢复放大的条目，并跳过下一次焦点变化的缩放处理
     */
    public  void  recoveryItem(){

        // -1 matches no position, so the next focus on any row passes the fouseItem check.
        fouseItem = -1;
        isCanChange = false;
        if(lastView != null){
            lastView.zoomIn();
            lastView.setSelected(false);
            lastView = null;
        }
    }

    /**
     * Re-arms zooming without consuming a focus event.
     */
    public void setIsCanChange(){
        isCanChange = true;
    }

    /**
     * With an empty list or an index past the end, remove throws IndexOutOfBoundsException. The
     * next focus event skips zooming, and lastView is not cleared here.
     */
    public void removeCurrentItem(){
        fouseItem = -1;
        isCanChange = false;
        data.remove(currentFocusedIndex);
        notifyItemRemoved(currentFocusedIndex);//通知演示删除一条数据
        notifyItemRangeChanged(currentFocusedIndex, getItemCount());//通知数据与界面重新绑定
    }
}
