/*
 * Lists child categories as menu rows and keeps one current row index, shared by binding, the
 * focus listener and the page through its setter and getter. Each row learns its position from a
 * tag written at bind time. The focus listener reads that tag back to move the index and to report
 * the category's code, name and position together with menuType. The list comes from
 * notifyMenuData, so clearMenuData empties the caller's list as well.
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

/**
 * Category menu of the list page. Each row is a single YkAutoTextView. A row gaining focus
 * becomes current and is reported to the OverAllFocusedListener with the menu type given to the
 * constructor; focus returning to the current row reports nothing.
 */
public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.MenuHolder> {

    private List<ChildCategoryData> mCategoryBeanList;
    private Context mContext;
    private OverAllFocusedListener mOverAllFocusedListener;
    /**
     * Passed back unchanged with every focus report, so one listener can tell several menus apart.
     */
    private int menuType;
    private int currentFocusedIndex = 0;

    public ListMenuAdapter(Context mContext, int menuType) {
        this.mContext = mContext;
        this.menuType = menuType;
    }

    public void setCurrentFocusedIndex(int index) {
        // No rebind happens here; the new mark shows when rows are next bound, and the next focus
        // on this row is not reported.
        currentFocusedIndex = index;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public void notifyMenuData(List<ChildCategoryData> list) {
        mCategoryBeanList = list;
        // A full rebind; unlike clearMenuData, this does not reset currentFocusedIndex.
        notifyDataSetChanged();
    }

    /**
     * Empties the list given to notifyMenuData (held by reference) and makes row 0 current.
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
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The tag is written on each bind because holders are recycled; the focus listener parses
        // it back into the position.
        holder.itemView.setTag(position);
        holder.menuTitle.setText(mCategoryBeanList.get(position).getName());
        // The current row keeps the color106 mark after focus has left the menu.
        if (position == currentFocusedIndex) {
            holder.menuTitle.setTextColor(mContext.getResources().getColor(R.color.color106));
        } else {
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
            menuTitle = (YkAutoTextView) view;
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // The selected look follows focus on every row, including the current one.
                menuTitle.setSelect(hasFocus);
                if (hasFocus) {
                    // The tag holds the Integer set in onBindViewHolder, so toString followed by
                    // parseInt gives the bound position.
                    int position = Integer.parseInt(view.getTag().toString());
                    // Focus coming back to the current row reports nothing. For example, with the
                    // index at 2, focusing row 2 again is silent, while focusing row 3 reports
                    // position 3.
                    if (currentFocusedIndex != position) {
                        currentFocusedIndex = position;
                        if (mOverAllFocusedListener != null) {
                            // The category is looked up at focus time in the list held now.
                            ChildCategoryData data = mCategoryBeanList.get(position);
                            mOverAllFocusedListener.focusedItem(menuType, data.getCode(), data.getName(), position);
                        }
                    }
                }
            });
        }
    }

}
