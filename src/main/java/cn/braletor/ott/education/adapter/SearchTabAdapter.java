/*
 * Shows the two fixed search tabs, video and song, and tracks which one last had focus. Gaining
 * focus selects the tab text and clears the half-selected state. On focus loss the text stays
 * selected only if a caller set halfSelected, which keeps the tab being left highlighted. Each
 * change is reported to the listener with the tab index.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.OnSearchTabFocusChangeListener;

import java.util.ArrayList;

public class SearchTabAdapter extends RecyclerView.Adapter<SearchTabAdapter.TextViewHolder> {
    private int currentNum = 0;
    /**
     * Set by callers before focus moves away, to keep the tab text selected; cleared whenever any
     * tab gains focus.
     */
    private boolean halfSelected = false;
    private Context mContext;
    private ArrayList<String> data;
    private OnSearchTabFocusChangeListener onSearchTabFocusChangeListener;

    public int getCurrentNum() {
        return currentNum;
    }

    public boolean isHalfSelected() {
        return halfSelected;
    }

    public void setHalfSelected(boolean halfSelected) {
        this.halfSelected = halfSelected;
    }

    public SearchTabAdapter(Context mContext, OnSearchTabFocusChangeListener onSearchTabFocusChangeListener) {
        this.mContext = mContext;
        this.onSearchTabFocusChangeListener = onSearchTabFocusChangeListener;
        this.data = new ArrayList<>();
        data.add("视频");
        data.add("歌曲");
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tab, parent, false);
        TextViewHolder holder = new TextViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(position);
        viewHolder.tvTab.setText(data.get(position));
        // Reads the index from the tag rather than the bound position, and that same index is what
        // the listener receives.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                viewHolder.tvTab.setActivated(hasFocus);
                int parseInt = Integer.parseInt(viewHolder.itemView.getTag().toString());
                if (hasFocus) {
                    currentNum = parseInt;
                    viewHolder.tvTab.setSelected(true);
                    viewHolder.viewHalfSelected.setSelected(false);
                    halfSelected = false;
                } else {
                    if (!halfSelected) viewHolder.tvTab.setSelected(false);
                }
                if(onSearchTabFocusChangeListener!=null)
                    onSearchTabFocusChangeListener.onSearchTabFocusChange(parseInt,hasFocus);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at two, matching the entries added in the constructor.
        return 2;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTab;
        public View viewHalfSelected;

        public TextViewHolder(View itemView) {
            super(itemView);
            tvTab = (TextView) itemView.findViewById(R.id.tv_tab);
            viewHalfSelected = (View) itemView.findViewById(R.id.view_half_select_bg);
        }
    }
}
