/*
 * Shows a fixed list of six playback speeds and keeps one current index, which starts at 1.0X. A
 * click moves the current index and rebinds every item so that only that speed is selected. It
 * then hands the chosen float to the listener. Focus alone changes nothing. Text colours come from
 * the shared markColors, so focus and marking look the same as on the episode rows.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.DetailSpeedNotIfListener;

/**
 * Playback speeds of the detail page. A click makes the speed current (marked) and reports it;
 * refreshItemState, called for every new episode, makes 1.0X current again.
 */
public class DetailSpeedAdapter extends RecyclerView.Adapter<DetailSpeedAdapter.ViewHolder> {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Index of 1.0f in SPEEDS; it must be kept in step if SPEEDS changes.
     */
    private static final int NORMAL_INDEX = 2;

    private Context mContext;
    private int currentFocused = NORMAL_INDEX;
    private DetailSpeedNotIfListener listener;

    public DetailSpeedAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(DetailSpeedNotIfListener listener) {
        this.listener = listener;
    }

    public int getCurrentFocused() {
        return currentFocused;
    }

    public void refreshItemState() {
        currentFocused = NORMAL_INDEX;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_speed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Concatenating the float gives labels such as "0.5X", "1.0X" and "2.0X".
        holder.tvSpeed.setText(SPEEDS[position] + "X");
        // Unlike the episode row, the mark is kept while the item is focused; markColors still
        // shows the focused colour first.
        holder.itemView.setSelected(position == currentFocused);
    }

    @Override
    public int getItemCount() {
        return SPEEDS.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSpeed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSpeed = (TextView) itemView;
            tvSpeed.setTextColor(DetailSelectionsAdapter.markColors(mContext));
            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                // A click on a holder that has no layout position is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                currentFocused = position;
                // The full rebind clears the old mark. The listener is called after the index
                // changes, so getCurrentFocused already returns the new index inside the callback.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.clickItem(SPEEDS[position]);
                }
            });
        }
    }
}
