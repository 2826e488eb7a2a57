package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.PagerChangeListener;

import java.util.List;

/**
 * Home navigation tabs. A tab that gains focus becomes the current tab and is reported through
 * selectPage; focus coming back to the current tab reports nothing. While focus is elsewhere the
 * current tab stays marked (selected). A click reports the tab's action and code.
 */
public class MainNavAdapter extends RecyclerView.Adapter<MainNavAdapter.TextViewHolder> {
    private Context mContext;
    private List<HomeNavigationData.NavigationItemBean> mNavList;
    private PagerChangeListener pagerChangeListener;
    private OverAllClickListener overAllClickListener;
    /**
     * Tab last reported through selectPage, -1 before the first.
     */
    private int currentNav = -1;
    /**
     * Tab to be focused when it is next bound, -1 for none.
     */
    private int targetNav = -1;

    public MainNavAdapter(Context context, List<HomeNavigationData.NavigationItemBean> navList) {
        this.mContext = context;
        this.mNavList = navList;
    }

    /**
     * Makes the home tab (index 1 when the "my" tab leads the list, else 0) the one focused and
     * selected once it is laid out.
     */
    public void setCurrentNavNum() {
        currentNav = -1;
        targetNav = AppConstant.VISIBILITY_MY ? 1 : 0;
    }

    public void setPagerChangeListener(PagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
    }

    public void setOverAllClickListener(OverAllClickListener overAllClickListener) {
        this.overAllClickListener = overAllClickListener;
    }

    /**
     * Rebinds the tab at the position and focuses it, which selects its page.
     */
    public void notifyTargetItemChanged(int position) {
        targetNav = position;
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.tvName.setText(mNavList.get(position).getName());
        holder.itemView.setSelected(position == currentNav && !holder.itemView.hasFocus());
        if (position == targetNav) {
            targetNav = -1;
            // Posted, because a view being bound may not be attached yet.
            holder.itemView.post(holder.itemView::requestFocus);
        }
    }

    @Override
    public int getItemCount() {
        return mNavList.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        public ImageView ivDian;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_nav_name);
            ivDian = itemView.findViewById(R.id.iv_dian);
            tvName.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}},
                    new int[]{mContext.getResources().getColor(R.color.color22),
                            mContext.getResources().getColor(R.color.color106),
                            mContext.getResources().getColor(R.color.color23_70)}));
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                int position = getLayoutPosition();
                if (hasFocus) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(false);
                    }
                    if (position != currentNav && position != RecyclerView.NO_POSITION) {
                        currentNav = position;
                        if (pagerChangeListener != null) {
                            pagerChangeListener.selectPage(position);
                        }
                    }
                } else {
                    v.setSelected(position == currentNav);
                }
            });
            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (overAllClickListener != null && position != RecyclerView.NO_POSITION) {
                    HomeNavigationData.NavigationItemBean bean = mNavList.get(position);
                    overAllClickListener.clickItem(bean.getAction(), bean.getCode(), position);
                }
            });
        }
    }
}
