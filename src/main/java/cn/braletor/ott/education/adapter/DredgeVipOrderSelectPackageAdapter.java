/*
 * Binds package price beans to cards that show the package name and a background image loaded with
 * Glide. Focus only switches the selected look of the image and the name. A click looks the bean
 * up again by its layout position. It then passes the background image, the package code, the
 * position and the bean itself to the PackageClickListener. Without a listener nothing is
 * reported, and a null list shows no cards.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

/**
 * VIP packages in the horizontal row of the VIP page. A click reports the package with its
 * image, its code and its position.
 */
public class DredgeVipOrderSelectPackageAdapter extends RecyclerView.Adapter<DredgeVipOrderSelectPackageAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderPricesData.PackagePriceListBean> packageList;
    private PackageClickListener mOverAllClickListener;

    public DredgeVipOrderSelectPackageAdapter(Context context, List<OrderPricesData.PackagePriceListBean> packageList) {
        this.mContext = context;
        this.packageList = packageList;
    }

    /**
     * Replaces any earlier listener; passing null turns off click reports.
     */
    public void setmOverAllClickListener(PackageClickListener listener) {
        this.mOverAllClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_order_select_package, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderPricesData.PackagePriceListBean bean = packageList.get(position);
        holder.tvName.setText(bean.getPackageName());
        // The image URL goes through ImgUtils.getAsImgUrl with 8; the default drawable shows while
        // loading and when the load fails.
        GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(bean.getBackgroundImage(), 8))
                .placeholder(R.drawable.default_257x375).error(R.drawable.default_257x375).into(holder.ivPackage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives; binding
        // still needs a non-null list.
        return packageList != null ? packageList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPackage;
        private YkAutoTextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPackage = itemView.findViewById(R.id.iv_package);
            tvName = itemView.findViewById(R.id.tv_package_name);
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                ivPackage.setSelected(hasFocus);
                tvName.setSelect(hasFocus);
            });
            itemView.setOnClickListener(v -> {
                // The layout position may be NO_POSITION during layout changes, and such clicks
                // are dropped.
                int position = getLayoutPosition();
                if (mOverAllClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The bean is read at click time, so it matches the list as currently laid out
                    // rather than as it was when the holder was bound.
                    OrderPricesData.PackagePriceListBean bean = packageList.get(position);
                    mOverAllClickListener.clickItem(bean.getBackgroundImage(), bean.getPackageCode(), position, bean);
                }
            });
        }
    }
}
