/*
 * Holds the programs of a list page as poster cards. setProgramListData swaps in a new list and
 * resets the focus index. addData appends a page and notifies only the inserted range, and
 * clearListData empties the list in place. Each card's position is kept in its tag, written at
 * bind time. The focus listener reads the tag to update currentFocusedIndex and tell the
 * ListItemFocusListener. The click listener reads it to pass the bean's action and product code to
 * the OverAllClickListener.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * Program poster grid of the list page. Rows are the programs loaded so far (the server total
 * only drives paging in the page). Each row's tag is its position; the focused row is reported
 * to the ListItemFocusListener and a click passes the program's action and code.
 */
public class ListMovieAdapter extends RecyclerView.Adapter<ListMovieAdapter.ViewHolder> {
    private Context mContext;
    private List<ListData.ListInfoBean> mListInfo;
    /**
     * The last focused position; unlike the menu adapter, every focus gain updates it, even when
     * the same row is focused again.
     */
    private int currentFocusedIndex = 0;
    private ListItemFocusListener listItemFocusListener;
    private OverAllClickListener mOverAllClickListener;

    public ListMovieAdapter(Context mContext, int total) {
        this.mContext = mContext;
    }

    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    public void setmOverAllClickListener(OverAllClickListener clickListener) {
        this.mOverAllClickListener = clickListener;
    }

    public void setListItemFocusListener(ListItemFocusListener listItemFocusListener) {
        this.listItemFocusListener = listItemFocusListener;
    }

    /**
     * New data resets the focused index to row 0. The list is held by reference.
     */
    public void setProgramListData(List<ListData.ListInfoBean> mListInfo, int total) {
        // Later calls to addData and clearListData act on this same list object.
        this.mListInfo = mListInfo;
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    public void addData(List<ListData.ListInfoBean> listInfoBeanArray) {
        // Insertion starts at the old size. For example, with 20 programs loaded, adding 10
        // notifies positions 20 to 29, so the cards already shown keep their state. A list must
        // have been set by setProgramListData first.
        int start = mListInfo.size();
        mListInfo.addAll(listInfoBeanArray);
        notifyItemRangeInserted(start, listInfoBeanArray.size());
    }

    public void clearListData() {
        // When no list has been set yet, clearing only resets the index and refreshes.
        if (mListInfo != null) {
            mListInfo.clear();
        }
        currentFocusedIndex = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag is rewritten on every bind because recycled holders change position; both
        // listeners parse it.
        holder.itemView.setTag(position);
        ListData.ListInfoBean bean = mListInfo.get(position);
        holder.moiveName.setText(bean.getProductName());
        // The URL goes through ImgUtils.getAsImgUrl with 8; the default poster shows while loading
        // and when the load fails.
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getPictureUrl(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.listPic);
    }

    @Override
    public int getItemCount() {
        // Before any data is set, the null list counts as no rows.
        return mListInfo != null ? mListInfo.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView listPic;
        private YkAutoTextView moiveName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            listPic = itemView.findViewById(R.id.list_pic);
            moiveName = itemView.findViewById(R.id.moive_name);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                listPic.setSelected(hasFocus);
                moiveName.setSelect(hasFocus);
                if (hasFocus) {
                    // Parsed from the tag set in onBindViewHolder, so it is the bound position;
                    // focusing the same row again still reports it.
                    currentFocusedIndex = Integer.parseInt(v.getTag().toString());
                    if (listItemFocusListener != null) {
                        listItemFocusListener.selectListItem(v, currentFocusedIndex);
                    }
                }
            });
            itemView.setOnClickListener(v -> {
                // Without a click listener, a click does nothing.
                if (mOverAllClickListener != null) {
                    int position = Integer.parseInt(v.getTag().toString());
                    // The position comes from the tag rather than getLayoutPosition, so it is the
                    // position the card was last bound at.
                    ListData.ListInfoBean bean = mListInfo.get(position);
                    mOverAllClickListener.clickItem(bean.getAction(), bean.getProductCode(), position);
                }
            });
        }
    }
}
