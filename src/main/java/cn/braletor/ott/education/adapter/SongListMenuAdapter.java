/*
 * Shows category names as a focusable menu and reports focus moves to a listener. notifyMenuData
 * supplies the list. onBindViewHolder tags each row with its position and colours the row at
 * currentFocusedIndex. The holder's focus listener reads that tag back, updates
 * currentFocusedIndex and calls focusedItem with this menu's type, the item's code and name, and
 * the index.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class SongListMenuAdapter extends RecyclerView.Adapter<SongListMenuAdapter.MenuHolder> {

    private List<ChildCategoryData> mCategoryBeanList;
    private Context mContext;
    private OverAllFocusedListener mOverAllFocusedListener;
    /**
     * Passed as the first argument of focusedItem so one listener can tell which menu moved; the
     * constructor overwrites this default.
     */
    private int type = 1;
    //当前对焦条目索引
    private int currentFocusedIndex = 0;

    public SongListMenuAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

    public void setCurrentFocusedIndex(int index){
        currentFocusedIndex = index;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    /**
     * Keeps the given list object itself, so changes the caller later makes to it appear after the
     * next notify call.
     */
    public void notifyMenuData(List<ChildCategoryData> list) {
        mCategoryBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the caller's list because it is the same
     * object, and moves the highlight back to row 0.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_menu_item, parent, false);
        MenuHolder holder = new MenuHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The focus listener learns its row only from this tag, so it must be set on every bind,
        // since holders are reused for other positions.
        holder.itemView.setTag(position);
        holder.menuTitle.setText(mCategoryBeanList.get(position).getName());
        // Only the highlighted row gets the color106 text colour; every other row is just
        // deselected.
        if(position == currentFocusedIndex){
            holder.menuTitle.setTextColor(mContext.getResources().getColor(R.color.color106));
        }else {
            holder.menuTitle.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryBeanList != null ? mCategoryBeanList.size() : 0;
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        public YkAutoTextView menuTitle;

        public MenuHolder(final View view) {
            super(view);
            menuTitle = view.findViewById(R.id.menu_title);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                menuTitle.setSelect(hasFocus);
                if (hasFocus) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Refocusing the current row sends nothing, and without a listener the index
                    // is not moved either, so currentFocusedIndex follows focus only while a
                    // listener is set.
                    if(currentFocusedIndex != position) {
                        if (mOverAllFocusedListener != null) {
                            currentFocusedIndex = position;
                            mOverAllFocusedListener.focusedItem(type, mCategoryBeanList.get(currentFocusedIndex).getCode(), mCategoryBeanList.get(currentFocusedIndex).getName(), currentFocusedIndex);
                        }
                    }
                }
            });
        }
    }

}
