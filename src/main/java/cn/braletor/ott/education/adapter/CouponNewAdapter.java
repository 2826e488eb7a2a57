/*
 * Shows coupons in a RecyclerView, one card per entry, by comparing each coupon's start and end
 * times with a server time fixed at construction. Binding derives an expiry hint, a status label,
 * a date line and price colours from those two time differences, and setStatus decides whether the
 * hint is visible. Clicks are passed on by position to a listener that may be set at any time,
 * because it is checked only when a click happens.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class CouponNewAdapter extends RecyclerView.Adapter<CouponNewAdapter.CouponViewHolder> {

    /**
     * Null until setOnCouponItemClickListener is called; clicks are ignored while it is null.
     */
    private OnCouponItemClickListener onCouponItemClickListener;
    private Context mContext;
    private List<CouponBean.DataBean> couponList;
    /**
     * Reference time in yyyy-MM-dd HH:mm:ss form that every coupon is measured against; it is
     * never updated, so rebinding does not move the labels forward in time.
     */
    private String serverTime;
    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to it, including
     * clearData, are shared with the caller.
     */
    public CouponNewAdapter(Context mContext,String serverTime,List<CouponBean.DataBean> couponList) {
        this.mContext = mContext;
        this.serverTime = serverTime;
        this.couponList = couponList;
    }

    /**
     * Empties the shared list in place and redraws; does nothing when the adapter was built with a
     * null list.
     */
    public void clearData(){
        if (null!=couponList){
            couponList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_coupon_new, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, int position) {
        final CouponBean.DataBean dataBean = couponList.get(position);
        // The click handler below reports this bind-time position, not a position looked up at
        // click time.
        final int i = position;
        holder.tvTabName.setText(dataBean.getTagName());
        // INVISIBLE rather than GONE keeps the tag container's space in the card when there is no
        // tag name.
        if (!TextUtils.isEmpty(dataBean.getTagName())) {
            holder.ivTab.setVisibility(View.VISIBLE);
        } else {
            holder.ivTab.setVisibility(View.INVISIBLE);
        }
        holder.tvPrice.setText("" + dataBean.getDenomination() / 100);
        holder.tvPriceLimit.setVisibility(View.VISIBLE);
        holder.tvPriceLimit.setText("满" + dataBean.getMonetaryLimits() / 100 + "元可用");
        holder.tvCouponType.setText(dataBean.getShowName());
        YkDateUtils.timeStrToTimeStr(dataBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String expireHint = "";
        final String startTime = dataBean.getStartTime();
        final String endTime = dataBean.getEndTime();
        YkDateUtils.timeStrToTimeStr(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

        // Both differences are read as milliseconds from serverTime to the coupon time: time > 0
        // means the end is still ahead, and diffTime > 0 means the coupon has not started yet.
        final long time = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", endTime, "yyyy-MM-dd HH:mm:ss");
        long diffTime = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", startTime, "yyyy-MM-dd HH:mm:ss");
        // Holds the same value as time and is used only to pick the expiry hint.
        long msinDay = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", endTime, "yyyy-MM-dd HH:mm:ss");
        // The bands are compared in milliseconds, and each product fits in an int. For example, 36
        // hours left is 129,600,000 ms, which is above one day (86,400,000) but not above two days
        // (172,800,000), so the hint reads 2天后过期. Every branch sets visibility explicitly because
        // recycled holders keep the previous coupon's state.
        if (msinDay > 3 * 24 * 60 * 60 * 1000) {
            holder.tvExpireHint.setVisibility(View.GONE);
        } else if (msinDay > 2 * 24 * 60 * 60 * 1000) {
            expireHint = "3天后过期";
            holder.tvExpireHint.setText(expireHint);
            // The text is set first, and then setStatus decides visibility, which hides the hint
            // for coupons that have not started.
            setStatus(time,diffTime,holder.tvExpireHint);
        } else if (msinDay > 1 * 24 * 60 * 60 * 1000) {
            expireHint = "2天后过期";
            holder.tvExpireHint.setText(expireHint);
            setStatus(time,diffTime,holder.tvExpireHint);
        } else if (msinDay > 0) {
            expireHint = "即将过期";
            holder.tvExpireHint.setText(expireHint);
            setStatus(time,diffTime,holder.tvExpireHint);
        } else {
            expireHint = "已过期";
            holder.tvExpireHint.setText(expireHint);
            setStatus(time,diffTime,holder.tvExpireHint);
        }
        // Scope 1 selects the restricted-product text; any other value, including 0, gets the
        // platform-wide text.
        if (1 == dataBean.getScope()) {
            holder.tv_channel.setText("-限定产品使用-");
        }else{
            holder.tv_channel.setText("-全平台通用-");
        }
        // Each state sets the background, status text, date line and both price colours, so a
        // recycled card keeps none of its old values.
        if (time <= 0) {
            holder.rlBg.setBackgroundResource( R.drawable.bg_coupon_ygq_default);
            holder.tv_status.setText("已过期");
            // Dropping the last three characters turns yyyy-MM-dd HH:mm:ss into yyyy-MM-dd HH:mm;
            // endTime must be non-null and at least three characters long, or this throws.
            holder.tvDate.setText("有效期至" + endTime.substring(0, endTime.length() - 3));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.color156));
            holder.tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color157));
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_coupon_dsy_focuse_selector);
            if (diffTime > 0) {
                holder.tv_status.setText("待生效");
                // A coupon that has not started shows its whole window, with both ends cut by the
                // end time's length, which fits when start and end share one format.
                holder.tvDate.setText( "限" + startTime.substring(0, endTime.length() - 3) + "至" + endTime.substring(0, endTime.length() - 3) + "使用");
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.color154));
                holder.tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color155));
            }else{
                holder.tv_status.setText("待使用");
                holder.tvDate.setText("有效期至" + endTime.substring(0, endTime.length() - 3));
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.color154));
                holder.tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color155));
            }

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onCouponItemClickListener != null) {
                    onCouponItemClickListener.onItemClick(i);
                }
            }
        });



        // Forwards the item's focus state to the coupon-type label on every focus change.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.tvCouponType.setSelectNoColor(hasFocus);
            }
        });
    }
    /**
     * Shows the hint only for a coupon that has started and not yet ended; time <= 0 or diffTime >
     * 0 hides it. onBindViewHolder passes tvExpireHint in as tv_status.
     */
    public void setStatus(long time,long diffTime,TextView tv_status){
        if (time <= 0) {
            tv_status.setVisibility(View.GONE);
        } else  {
            if (diffTime > 0) {
                tv_status.setVisibility(View.GONE);
            }else{
                tv_status.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no binding is attempted.
        return couponList != null ? couponList.size() : 0;
    }

    /**
     * Caches the card's child views once per inflated layout so binding avoids repeated lookups.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBg;
        private RelativeLayout ivTab;
        private TextView tvPrice;
        private TextView tv_channel;
        private TextView tv_status;
        private TextView tvPriceLimit;
        private YkAutoTextView tvCouponType;
        private TextView tvDate;
        private TextView tvExpireHint;
        private TextView tvTabName;
        private TextView tv_yuan;
        public CouponViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.rl_bg);
            ivTab = itemView.findViewById(R.id.iv_tab);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPriceLimit = itemView.findViewById(R.id.tv_price_limit);
            tvCouponType = itemView.findViewById(R.id.tv_coupon_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvExpireHint = itemView.findViewById(R.id.tv_expire_hint);
            tvTabName = itemView.findViewById(R.id.tv_tab_name);
            tv_channel = itemView.findViewById(R.id.tv_channel);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_yuan = itemView.findViewById(R.id.tv_yuan);
        }
    }

    /**
     * Can be set or replaced after binding, because the click handler reads the field at click
     * time.
     */
    public void setOnCouponItemClickListener(OnCouponItemClickListener onCouponItemClickListener) {
        this.onCouponItemClickListener = onCouponItemClickListener;
    }
}
