/*
 * Shows a grid of search keyboard keys from a list of strings, and reports key activity through
 * the default EventBus rather than through a listener. Gaining focus records the position and
 * posts a SearchFocusEvent with that position and 0. A click posts an ItemClickEvent with 3,
 * "CHANGE_EDITTEXT" and the key's string. The key at position 14 takes focus whenever it is bound.
 * Detaching clears the list and drops the context.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchKeyboardAdapter extends RecyclerView.Adapter<SearchKeyboardAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> data;
    /**
     * Updated only when a key gains focus, from the position stored in the view tag.
     */
    private int currentFocusedIndex = 0;

    public SearchKeyboardAdapter(Context context, List<String> data) {
        mContext = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_search_keyboard, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.tvNumber.setText(data.get(position));
        // Every bind of position 14 requests focus, including rebinds after recycling. This can
        // happen only when the list has at least 15 keys.
        if (position == 14) {
            holder.itemView.requestFocus();
        }
    }


    public int getCurrentFocusedIndex() {
        return currentFocusedIndex;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        RelativeLayout rlBg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            rlBg = itemView.findViewById(R.id.rl_bg);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                tvNumber.setSelected(hasFocus);
                if (hasFocus) {
                    // The tag holds the adapter position set in onBindViewHolder; this listener is
                    // registered once per holder, so it reads the position from the tag.
                    int pos = Integer.parseInt(v.getTag().toString());
                    currentFocusedIndex = pos;
                    EventBus.getDefault().post(new SearchFocusEvent(pos, 0));
                }
            });
            itemView.setOnClickListener(v -> {
                int pos = Integer.parseInt(v.getTag().toString());
                // The key text is read from the list at click time, using the position stored in
                // the tag.
                EventBus.getDefault().post(new ItemClickEvent(3, "CHANGE_EDITTEXT", data.get(pos)));
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            // Clears the background of the rl_bg layout each time a holder is recycled.
            holder.rlBg.setBackground(null);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (data != null) {
            data.clear();
            data = null;
        }
        // The list passed to the constructor is cleared in place before both references are
        // dropped.
        mContext = null;
    }

    public interface OnItemFocusChangeListener {
        void onItemClick(int position);
    }
}
