/*
 * Shows the second-level menu of category names. It works like SongListMenuAdapter but always
 * reports type 2 and marks the current row with a triangle icon and a selector background. Each
 * bind tags the row with its position and styles it by whether it equals currentFocusedIndex. The
 * focus listener reads the tag back, moves currentFocusedIndex only when a listener is set, and
 * then calls focusedItem with the type, code, name and index.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class SongListSecondMenuAdapter extends RecyclerView.Adapter<SongListSecondMenuAdapter.MenuHolder> {

    private List<ChildCategoryData> mCategoryBeanList;
    private Context mContext;
    private OverAllFocusedListener mOverAllFocusedListener;
    //当前对焦条目索引
    private int currentFocusedIndex = 0;
    /**
     * Fixed at 2 and sent as the first argument of focusedItem, so a listener shared with
     * SongListMenuAdapter can tell the two menus apart.
     */
    private int type = 2;

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Only changes which row is styled as current on its next bind. It notifies nothing, so
     * notifyMenuData or another notify call must follow for the change to show.
     */
    public void setCurrentFocusedIndex(int currentFocusedIndex) {
        this.currentFocusedIndex = currentFocusedIndex;
    }

    public SongListSecondMenuAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void notifyMenuData(List<ChildCategoryData> list) {
        mCategoryBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list in place, which is the same object passed to notifyMenuData, and
     * resets the current row to 0.
     */
    public void clearMenuData() {
        if (mCategoryBeanList != null) mCategoryBeanList.clear();
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    public void setmOverAllFocusedListener(OverAllFocusedListener mOverAllFocusedListener) {
        this.mOverAllFocusedListener = mOverAllFocusedListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_second_menu_item, parent, false);
        MenuHolder holder = new MenuHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // Reset on every bind because holders move between positions and the focus listener reads
        // the row index from this tag.
        holder.itemView.setTag(position);
        holder.menuTitle.setText(mCategoryBeanList.get(position).getName());
        // The current row keeps the color106 text and a visible triangle even while focus is
        // elsewhere. Every other row gets the focus selector background, a deselected title and no
        // triangle.
        if(position == currentFocusedIndex){
            holder.menuTitle.setTextColor(mContext.getResources().getColor(R.color.color106));
            holder.ivTriangle.setVisibility(View.VISIBLE);
        }else {
            holder.tvContainer.setBackgroundResource(R.drawable.selector_song_list_second_menu_btn_focus);
            holder.menuTitle.setSelect(false);
            holder.ivTriangle.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryBeanList != null ? mCategoryBeanList.size() : 0;
    }

    public class MenuHolder extends RecyclerView.ViewHolder{
        private LinearLayout tvContainer;
        public YkAutoTextView menuTitle;
        private ImageView ivTriangle;

        public MenuHolder(final View itemView) {
            super(itemView);
            tvContainer = itemView.findViewById(R.id.tv_container);
            menuTitle = itemView.findViewById(R.id.menu_title);
            ivTriangle = itemView.findViewById(R.id.iv_triangle);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    menuTitle.setSelect(hasFocus);
                    // Title and container follow focus so the selector background set in
                    // onBindViewHolder shows its focused state.
                    tvContainer.setSelected(hasFocus);
                    if (hasFocus) {
                        int position = Integer.parseInt(itemView.getTag().toString());
                        // Moving onto the row that is already current sends nothing. A change of
                        // row is recorded and reported only while a listener is set.
                        if(currentFocusedIndex != position) {
                            if (mOverAllFocusedListener != null) {
                                currentFocusedIndex = position;
                                mOverAllFocusedListener.focusedItem(type, mCategoryBeanList.get(currentFocusedIndex).getCode(), mCategoryBeanList.get(currentFocusedIndex).getName(), currentFocusedIndex);
                            }
                        }
                        // The triangle follows focus here, so on a row that loses focus it stays
                        // hidden until a later bind shows it again for the current row.
                        ivTriangle.setVisibility(View.VISIBLE);
                    }else {
                        ivTriangle.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}
