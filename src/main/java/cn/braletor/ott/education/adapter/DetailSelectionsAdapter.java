/*
 * Shows one row item per program, with its name and an optional trial tag, and tracks one current
 * episode index. That index, currentFocused, is shared by binding, the focus listener and the page
 * through getCurrentFocused and setCurrentFocused. On focus the listener unmarks every sibling,
 * moves the index and notifies the listener; on blur it marks the item again if it is still
 * current. The static helpers give the rows a common marking scheme: markColors is shared with the
 * episode-range and speed adapters, and clearMarks with the range adapter.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;

import java.util.List;

/**
 * Episode row of the detail page. The current episode is marked while focus is elsewhere; an
 * episode gaining focus becomes current and is reported through selectionNotif, a click through
 * clickItem. For an unordered course (orderState 0) with trial episodes, the first tryPlayNum
 * episodes carry a "试看" tag.
 */
public class DetailSelectionsAdapter extends RecyclerView.Adapter<DetailSelectionsAdapter.ViewHolder> {
    private Context mContext;
    private List<DetailData.ProgramListBean> programList;
    /**
     * Number of leading episodes that get the trial tag; zero or less shows no tag.
     */
    private int tryPlayNum;
    /**
     * Only the value 0 allows the trial tag; any other value hides it on every row.
     */
    private int orderState;
    /**
     * Starts at 0, so the first episode is marked before anything gains focus.
     */
    private int currentFocused = 0;
    private DetailSelectionNotIfListener listener;

    public DetailSelectionsAdapter(Context context, List<DetailData.ProgramListBean> programList, int tryPlayNum, int orderState) {
        this.mContext = context;
        this.programList = programList;
        this.tryPlayNum = tryPlayNum;
        this.orderState = orderState;
    }

    public void setListener(DetailSelectionNotIfListener listener) {
        this.listener = listener;
    }

    public int getCurrentFocused() {
        return currentFocused;
    }

    public void setCurrentFocused(int position) {
        // A full rebind clears the old mark and draws the new one; unlike a focus change, this
        // calls no listener.
        currentFocused = position;
        notifyDataSetChanged();
    }

    /**
     * Makes the first episode current again.
     */
    public void restState() {
        setCurrentFocused(0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_selections, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(programList.get(position).getProgramName());
        // Example: with orderState 0 and tryPlayNum 3, positions 0, 1 and 2 show the tag. Position
        // 3 and later get GONE, which also resets recycled holders that showed it before.
        holder.tvTag.setVisibility(orderState == 0 && position < tryPlayNum ? View.VISIBLE : View.GONE);
        // The current item is marked only while it is unfocused; when focus leaves it, the blur
        // branch of the focus listener marks it again.
        holder.itemView.setSelected(position == currentFocused && !holder.itemView.hasFocus());
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_selection_name);
            tvTag = itemView.findViewById(R.id.tv_selection_tag);
            tvName.setTextColor(markColors(mContext));
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                // The layout position can be NO_POSITION while the holder is being laid out or
                // removed, hence the guard below.
                int position = getLayoutPosition();
                if (hasFocus) {
                    // Siblings are unmarked before currentFocused moves, so no old mark stays on
                    // the previous episode while this one holds focus.
                    clearMarks(v);
                    // Focus coming back to the current episode sends nothing. For example, focus
                    // on 2, then elsewhere, then on 2 again reports 2 only once.
                    if (position != currentFocused && position != RecyclerView.NO_POSITION) {
                        currentFocused = position;
                        if (listener != null) {
                            listener.selectionNotif(position);
                        }
                    }
                } else {
                    // On blur the item stays marked only if it is still the current one.
                    v.setSelected(position == currentFocused);
                }
            });
            itemView.setOnClickListener(v -> {
                // A click does not change currentFocused; only focus moves it.
                if (listener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    listener.clickItem(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Unmarks every item of the row, before the focused one becomes current.
     */
    static void clearMarks(View item) {
        // The item's direct parent must be a ViewGroup, normally the RecyclerView. Only its
        // current children are reached, and holders bound later get their mark from
        // onBindViewHolder.
        ViewGroup parent = (ViewGroup) item.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Text colours: focused color22, marked (selected) color106, otherwise color23_70.
     */
    static ColorStateList markColors(Context context) {
        // State sets are matched in order, so a focused item takes the focused colour even when it
        // is also selected, and the empty set is the fallback.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}},
                new int[]{context.getResources().getColor(R.color.color22),
                        context.getResources().getColor(R.color.color106),
                        context.getResources().getColor(R.color.color23_70)});
    }
}
