/*
 * Shows a row of protocol names, one of which can be "half selected": when that item does not hold
 * focus, it shows a highlight colour and a visible bottom line. Gaining focus moves currentIndex
 * to that item, reports the position to the listener and clears the half-selected flag. The host
 * calls notifyItemHalfSelected or letCurrentItemHalfSelected to restore the highlight, for example
 * when focus leaves the list. On its first bind the first item requests focus. Detaching the
 * adapter nulls the listener and clears the list passed to the constructor.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.listener.OnProtocolNameFocusChangeListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class ProtocolAdapter extends RecyclerView.Adapter<ProtocolAdapter.MHolder> {
    /**
     * 记录当前获焦的index
     */
    private int currentIndex = 0;
    /**
     * 是否半选中
     */
    private boolean isHalfSelected = true;
    /**
     * Set to null in onDetachedFromRecyclerView, after which focus changes are no longer reported.
     */
    private OnProtocolNameFocusChangeListener listener;
    private Context mContext;
    /**
     * This is the caller's own list. It is cleared in place and dropped on detach, after which
     * getItemCount returns 0.
     */
    private List<ProtocolData> data;
    /**
     * Stays true only until any position other than 0 is bound, or until the setter changes it.
     */
    private boolean isNeedRequestFirstFocus = true;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only changes the field and does not notify, so the highlight moves at the next bind of the
     * affected rows.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setHalfSelected(boolean halfSelected) {
        isHalfSelected = halfSelected;
    }

    public void setNeedRequestFirstFocus(boolean needRequestFirstFocus) {
        isNeedRequestFirstFocus = needRequestFirstFocus;
    }

    public ProtocolAdapter(Context context, List<ProtocolData> data, OnProtocolNameFocusChangeListener listener) {
        mContext = context;
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.protocl_name_item, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.tvName.setText(data.get(position).getName());
        // The half-selected style applies only to the row at currentIndex, and only while the flag
        // is set; every other row gets the normal style. INVISIBLE keeps the bottom line's space
        // in the layout.
        if (isHalfSelected && currentIndex == position) {//半选中
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color125_protocol_name_txt));
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color99));
            holder.viewBottomLine.setVisibility(View.INVISIBLE);
        }
        // A new listener is made at each bind and captures this bind's position. Gaining focus
        // restyles only this holder; other rows pick up the cleared flag at their next bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.tvName.setSelected(hasFocus);
                if (hasFocus) {
                    if (listener != null) {
                        listener.focusedItem(position);
                    }
                    currentIndex = position;
                    // With the flag cleared, this row keeps the normal style after focus leaves
                    // it, until the host half-selects it again.
                    isHalfSelected = false;
                    holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color99));
                    holder.viewBottomLine.setVisibility(View.INVISIBLE);
                } else {
                    // If the host set the flag while this item was focused, the restyle is
                    // skipped, so the half-selected style from that rebind stays.
                    if (!isHalfSelected) {
                        holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color99));
                        holder.viewBottomLine.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });
        // Binding is usually in order, so position 0 requests focus and the bind of position 1
        // then turns the flag off for good. With a single-item list the flag stays true, and every
        // rebind of position 0 requests focus again.
        if (isNeedRequestFirstFocus && position == 0) {
            holder.itemView.requestFocus();
        } else {
            isNeedRequestFirstFocus = false;
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class MHolder extends RecyclerView.ViewHolder {
        public YkAutoTextView tvName;
        public View viewBottomLine;

        public MHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
        }
    }

    /**
     * 半选中当前index
     *
     * @param index
     */
    public void notifyItemHalfSelected(int index) {
        // Nothing happens when index equals currentIndex, even if the flag is false;
        // letCurrentItemHalfSelected covers that case. For example, with currentIndex 2 and index
        // 4, row 2 rebinds with the normal style and row 4 rebinds half selected.
        if (index != currentIndex) {
            isHalfSelected = true;
            int old = currentIndex;
            currentIndex = index;
            notifyItemChanged(old);
            notifyItemChanged(currentIndex);
        }
    }

    /**
     * Sets the flag and rebinds the current row unconditionally, so it also works when focus left
     * that same row.
     */
    public void letCurrentItemHalfSelected(){
        isHalfSelected=true;
        notifyItemChanged(currentIndex);
    }

    @Override
    public void onViewRecycled(@NonNull MHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detaching, the adapter is not reusable: its data is gone and focus changes are no
        // longer reported.
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
