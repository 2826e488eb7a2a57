/*
 * Rows come from setProductList, and until it is called the count is 0. Each holder wires its
 * focus and click listeners once, then looks up its row through getLayoutPosition when the event
 * arrives, so recycled holders always act on their current row. Both listeners are optional and
 * are read at event time.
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
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * My messages: title, time and an unread dot (isReade "0"). A focused row is reported to the
 * ListItemFocusListener (paging), a click hands the message to the MyMessageListClickListener.
 * Item ids are positions, for stable ids.
 */
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {
    private List<MyMessageData> productList;
    private MyMessageListClickListener clickListener;
    private ListItemFocusListener focusListener;

    public MyMessageAdapter(Context context) {
    }

    public void setListener(MyMessageListClickListener clickListener, ListItemFocusListener focusListener) {
        this.clickListener = clickListener;
        this.focusListener = focusListener;
    }

    public void setProductList(List<MyMessageData> list) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every row. A null list
        // is allowed and yields no rows.
        this.productList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyMessageData data = productList.get(position);
        holder.tvTitle.setText(data.getTitle());
        holder.tvTime.setText(data.getCreateTime());
        // Only the exact string "0" shows the dot; null or any other value hides it with GONE, so
        // it takes no space.
        holder.ivUnread.setVisibility("0".equals(data.getIsReade()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView tvTitle;
        private TextView tvTime;
        private View ivUnread;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_message_title);
            tvTime = itemView.findViewById(R.id.tv_message_time);
            ivUnread = itemView.findViewById(R.id.iv_message_unread);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                // The title marquee runs only while the row has focus.
                tvTitle.setSelect(hasFocus);
                // NO_POSITION means the holder has no current row, for example while it is being
                // removed, so no stale position is reported.
                if (hasFocus && focusListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    focusListener.selectListItem(v, getLayoutPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (clickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    // The message is fetched at click time from the current list, so the click
                    // reports the row this holder shows now.
                    clickListener.listItemClick(productList.get(getLayoutPosition()));
                }
            });
        }
    }
}
