/*
 * Shows a paged song list: setProgramListData replaces the list and its row cap total, addData
 * appends later pages, and each row shows a name, a writer, a corner badge, up to two tags and a
 * collect label. Focus is taken by the whole row: its listener reads the row's position from the
 * view tag, stores it in currentFocusedIndex, notifies a ListItemFocusListener and resets
 * isPlayBtnFocused to play. A row click forwards the entry's action, product code and position to
 * an OverAllClickListener, and in one case a per-entry clickAble flag allows a single call until
 * changeTargetItemIsFavorite restores it. IsFavorite, getTargetName and changeTargetBtnFocus read
 * this state for the focused row.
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
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * The row count is the number of loaded rows, at most total, since binding and clicks read
 * mListInfo by position.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Null until setProgramListData runs; addData before that throws NullPointerException.
     */
    private List<ListData.ListInfoBean> mListInfo;
    /**
     * Reset to 0 by setProgramListData; otherwise set from the row tag on focus gain.
     */
    private int currentFocusedIndex = 0;
    private int total = 0;
    private ListItemFocusListener listItemFocusListener;
    private OverAllClickListener mOverAllClickListener;
    public int getCurrentFocusedIndex(){
        return  currentFocusedIndex;
    }
    /**
     * Which button is treated as the target in the focused row; each focus gain resets it to play,
     * and setPlayBtnFocused changes it.
     */
    private boolean isPlayBtnFocused = true;
    public void setOverAllClickListener(OverAllClickListener  clickListener){
        this.mOverAllClickListener = clickListener;
    }

    public void setListItemFocusListener(ListItemFocusListener listItemFocusListener) {
        this.listItemFocusListener = listItemFocusListener;
    }

    public boolean isPlayBtnFocused() {
        return isPlayBtnFocused;
    }

    public void setPlayBtnFocused(boolean playBtnFocused) {
        isPlayBtnFocused = playBtnFocused;
    }

    /**
     * 0 when the focused entry is collected, 1 otherwise; requires a loaded row at
     * currentFocusedIndex.
     */
    public int IsFavorite() {
       return mListInfo.get(currentFocusedIndex).isColletion()? 0 : 1;
    }

    public String getTargetName(){
        return   mListInfo.get(currentFocusedIndex).getProductName();
    }

    /**
     * Stored by reference, so addData and clearListData later change the caller's list.
     */
    public void setProgramListData(List<ListData.ListInfoBean> mListInfo,int total){
       this.mListInfo = mListInfo;
        this.total = total;
        // Reset because the old focused position may not exist in the new list.
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page without changing total. Rows beyond total stay hidden until
     * setProgramListData sets a larger total.
     */
    public void addData(List<ListData.ListInfoBean>  listInfoBeanArray){
        // Counts are capped rows. Example: total 30 and 20 loaded, adding 20 gives start 20 and a
        // new count of 30, so only 10 rows are announced as inserted.
        int start = getItemCount();
        mListInfo.addAll(listInfoBeanArray);
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    public void clearListData(){
       // A total of 0 hides every row; the list object itself is kept.
       total = 0;
       if (mListInfo != null && mListInfo.size()>0){
           mListInfo.clear();
       }
       notifyDataSetChanged();
    }
    public List<ListData.ListInfoBean> getListInfo() {
        return mListInfo;
    }
    /**
     * Rows stay at 0 until setProgramListData supplies a list.
     */
    public SongListAdapter(Context mContext,int total){
        this. total =  total;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_song_list_movie,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // The tag is read back by the focus and click listeners to find this row's position.
        viewHolder.itemView.setTag(i);
            final ListData.ListInfoBean listInfoBean = mListInfo.get(i);
        viewHolder.tvName.setText(listInfoBean.getProductName());
        viewHolder.tvSinger.setText(listInfoBean.getWriterDisplay());
        // changeTargetItemIsFavorite flips this flag and rebinds the row to refresh the label.
        if (listInfoBean.isColletion()){
                viewHolder.btCollect.setText("已藏");
            }else {
                viewHolder.btCollect.setText("收藏");
            }
        List<String> corners = listInfoBean.getCorners();
        // Cancels the previous row's pending badge load so a late result cannot reach this row.
        GlideApp.with(mContext).clear(viewHolder.vipTarget);
        viewHolder.vipTarget = null;
        if (null != corners && corners.size()>0){
            // Only the first corner is used, and the literal "empty" means no badge.
            if (!"empty".equals(corners.get(0))){
                // Hidden while loading so a recycled holder does not show the previous row's
                // badge.
                viewHolder.btVipTag.setVisibility(View.GONE);
                viewHolder.vipTarget = GlideApp.with(mContext).load(corners.get(0)).dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        viewHolder.btVipTag.setImageDrawable(drawable);
                        viewHolder.btVipTag.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        viewHolder.btVipTag.setVisibility(View.GONE);
                    }
                });
            }else {
                viewHolder.btVipTag.setVisibility(View.GONE);
            }
        }else {
            viewHolder.btVipTag.setVisibility(View.GONE);
        }
        String productTag = listInfoBean.getProductTag();
        if (!TextUtils.isEmpty(productTag)){
            if (productTag.contains("|")){
                // As with "|" above, a limit of -1 guarantees ts[1]; parts after the second are
                // ignored.
                String[] ts = productTag.split("\\|", -1);
                viewHolder.bt_tag_one.setText(ts[0]);
                viewHolder.bt_tag_two.setText(ts[1]);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.VISIBLE);
            }else {
                viewHolder.bt_tag_one.setText(productTag);
                viewHolder.bt_tag_one.setVisibility(View.VISIBLE);
                viewHolder.bt_tag_two.setVisibility(View.GONE);
            }

        }else {
            viewHolder.bt_tag_one.setVisibility(View.GONE);
            viewHolder.bt_tag_two.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Example: total 30 with 25 loaded gives 25; total 10 with 25 loaded gives 10.
        return mListInfo == null ? 0 : Math.min(total, mListInfo.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private YkAutoTextView tvName;
        private YkAutoTextView tvSinger;
        private Button btPlay;
        private Button btCollect;
        private ImageView btVipTag;
        private TextView bt_tag_one;
        private TextView bt_tag_two;
        private TextView bt_tag_three;
        private SimpleTarget<Drawable> vipTarget;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btVipTag = itemView.findViewById(R.id.bt_vip_tag);
            tvName = itemView.findViewById(R.id.tv_name);
            bt_tag_one = itemView.findViewById(R.id.bt_tag_one);
            bt_tag_two = itemView.findViewById(R.id.bt_tag_two);
            bt_tag_three = itemView.findViewById(R.id.bt_tag_three);
            tvSinger = itemView.findViewById(R.id.tv_singer);
            btPlay = itemView.findViewById(R.id.bt_play);
            btCollect = itemView.findViewById(R.id.bt_collect);
            // The row, not the buttons, holds focus; button focus is shown only through their
            // selected and background state.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setBtnStatus(hasFocus,btPlay,btCollect);
                    if (hasFocus){
                        // Uses the position tag set in onBindViewHolder for the row this holder
                        // shows now.
                        currentFocusedIndex = Integer.parseInt(itemView.getTag().toString());
                        if (listItemFocusListener != null){
                            listItemFocusListener.selectListItem(v,currentFocusedIndex);
                        }
                        // Every focus gain points the target back to play, overriding any earlier
                        // setPlayBtnFocused(false).
                        isPlayBtnFocused = true;
                        btPlay.setSelected(true);
                    }else{
                        btPlay.setSelected(false);
                    }
                    // Collect is unselected on both gain and loss; changeTargetBtnFocus selects it
                    // afterwards.
                    btCollect.setSelected(false);
                    tvName.setDefinedSelect(hasFocus);
                    tvSinger.setDefinedSelect(hasFocus);
                    tvName.setSelected(hasFocus);
                    tvSinger.setSelected(hasFocus);
                    bt_tag_one.setSelected(hasFocus);
                    bt_tag_two.setSelected(hasFocus);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!= mOverAllClickListener){
                        int tag = Integer.parseInt(itemView.getTag().toString());
                        ListData.ListInfoBean listInfoBean = mListInfo.get(tag);

                        // Play target or a non-empty token passes every click. Otherwise the first
                        // click clears clickAble and calls the listener, and further clicks on
                        // that entry are ignored until changeTargetItemIsFavorite sets it back.
                        if (isPlayBtnFocused || !TextUtils.isEmpty(AppConstant.hqhy_token)){
                            mOverAllClickListener.clickItem(listInfoBean.getAction(),
                                    listInfoBean.getProductCode(),tag);
                        }else {
                            if (listInfoBean.isClickAble()){
                                listInfoBean.setClickAble(false);
                                mOverAllClickListener.clickItem(listInfoBean.getAction(),
                                        listInfoBean.getProductCode(),tag);
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * true gives both buttons the "_two" selector, false the plain one.
     */
    public  void setBtnStatus(boolean b, Button bt_play, Button bt_collect){
        if (b){
            bt_play.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus_two);
            bt_collect.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus_two);
        }else {
            bt_play.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus);
            bt_collect.setBackgroundResource(R.drawable.selector_bg_song_list_btn_focus);
        }
    }

    /**
     * v is expected to be a row view; exactly one of its buttons ends up selected, following
     * isPlayBtnFocused, and missing buttons are skipped.
     */
    public  void changeTargetBtnFocus(View v){
        if (null!= v){
            View selectById = v.findViewById(R.id.bt_play);
            View viewById = v.findViewById(R.id.bt_collect);
            if (isPlayBtnFocused){
                if (selectById!= null){
                    selectById.setSelected(true);
                }
                if (viewById != null){
                    viewById.setSelected(false);
                }

            }else {
                if (selectById!= null){
                    selectById.setSelected(false);
                }
                if (viewById != null){
                    viewById.setSelected(true);
                }
            }

        }
    }

    /**
     * On success the collected flag is flipped and the row rebound; clickAble is restored whether
     * or not the request succeeded.
     */
    public  void changeTargetItemIsFavorite(boolean isSuccess,int position){
        ListData.ListInfoBean listInfoBean = mListInfo.get(position);
        if (isSuccess){
            if (listInfoBean.isColletion()){
                listInfoBean.setColletion(false);
            }else {
                listInfoBean.setColletion(true);
            }
            notifyItemChanged(position);
        }
        listInfoBean.setClickAble(true);
    }
}
