package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.DetailDramaNotifListener;

/**
 * Episode ranges of the detail page ("1-10", "11-20", ...), GROUP_SIZE episodes each. The range
 * holding the current episode is marked (half state) while focus is elsewhere. A range gaining
 * focus becomes current and reports its first episode through dramaNotif; focus returning to the
 * current range reports nothing.
 */
public class DetailDramaAdapter extends RecyclerView.Adapter<DetailDramaAdapter.ViewHolder> {
    public static final int GROUP_SIZE = 10;

    private Context mContext;
    private int totalCount;
    private int currentDramaIndex = 0;
    private DetailDramaNotifListener listener;

    public DetailDramaAdapter(Context context) {
        this.mContext = context;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setListener(DetailDramaNotifListener listener) {
        this.listener = listener;
    }

    public int getCurrentDramaIndex() {
        return currentDramaIndex;
    }

    /**
     * Marks the range holding the episode as current.
     */
    public void notifyItemHalfed(int episode) {
        currentDramaIndex = episode / GROUP_SIZE;
        notifyDataSetChanged();
    }

    /**
     * Redraws the current range in its marked state, for when focus leaves the row.
     */
    public void notifyItemHalfed() {
        notifyItemChanged(currentDramaIndex);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_drama, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int first = position * GROUP_SIZE + 1;
        int last = Math.min(first + GROUP_SIZE - 1, totalCount);
        holder.tvDrama.setText(first == last ? String.valueOf(first) : first + "-" + last);
        holder.itemView.setSelected(position == currentDramaIndex && !holder.itemView.hasFocus());
    }

    @Override
    public int getItemCount() {
        return (totalCount + GROUP_SIZE - 1) / GROUP_SIZE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDrama;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDrama = (TextView) itemView;
            tvDrama.setTextColor(DetailSelectionsAdapter.markColors(mContext));
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                int position = getLayoutPosition();
                if (hasFocus) {
                    DetailSelectionsAdapter.clearMarks(v);
                    if (position != currentDramaIndex && position != RecyclerView.NO_POSITION) {
                        currentDramaIndex = position;
                        if (listener != null) {
                            listener.dramaNotif(position * GROUP_SIZE);
                        }
                    }
                } else {
                    v.setSelected(position == currentDramaIndex);
                }
            });
        }
    }
}
