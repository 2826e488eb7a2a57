/*
 * Shows help-center entries, each string split into a question and an answer, with the answer
 * shown only while its row has focus. onBindViewHolder stores the row's position as the view tag,
 * and the holder's focus listener reads that tag back to report the focused index to the optional
 * ListItemFocusListener.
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
import cn.braletor.ott.education.listener.ListItemFocusListener;

import java.util.ArrayList;

/**
 * Description 帮助中心问题
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mFaqList;
    private ListItemFocusListener listItemFocusListener;

    public void setListener(ListItemFocusListener listItemFocusListener) {
        this.listItemFocusListener = listItemFocusListener;
    }

    public FaqAdapter(Context context, ArrayList<String> faqList) {
        this.mContext = context;
        this.mFaqList = faqList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored so the focus listener can recover the row's index; it is an Integer here and is
        // turned back into an int through toString.
        holder.itemView.setTag(position);
        // The question ends at the first "-"; the rest, hyphens included, is the answer.
        String[] split = mFaqList.get(position).split("-", 2);
        holder.tv_faq.setText(split[0]);
        holder.tv_answer.setText(split[1]);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mFaqList != null ? mFaqList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id tells only the row's place, not which entry it holds.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_faq;
        private TextView tv_faq;
        private RelativeLayout rl_answer;
        private TextView tv_answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_faq = itemView.findViewById(R.id.rl_faq);
            tv_faq = itemView.findViewById(R.id.tv_faq);
            rl_answer = itemView.findViewById(R.id.rl_answer);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The question row and text follow focus through their selected state, so
                    // their drawables can show the focused look.
                    rl_faq.setSelected(hasFocus);
                    tv_faq.setSelected(hasFocus);
                    if (hasFocus) {
                        // Only the focused entry shows its answer; losing focus uses GONE, so the
                        // hidden answer takes no space and the list closes up.
                        rl_answer.setVisibility(View.VISIBLE);
                        if (listItemFocusListener != null) {
                            // For example, focus on the third entry reports index 2 with the
                            // focused view.
                            listItemFocusListener.selectListItem(v, Integer.parseInt(v.getTag().toString()));
                        }
                    } else {
                        rl_answer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
