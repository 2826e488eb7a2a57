/*
 * Supplies one page per navigation item for a ViewPager, each page a full background image. Pages
 * are created on demand, added to the container, and returned as their own key, which
 * isViewFromObject checks by identity and destroyItem removes.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MainBgAdapter extends PagerAdapter {

    private List<HomeNavigationData.NavigationItemBean> mNavList;
    private Context mContext;

    public MainBgAdapter(Context context, List<HomeNavigationData.NavigationItemBean> navList) {
        this.mContext = context;
        this.mNavList = navList;
    }

    @Override
    public int getCount() {
        return mNavList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = View.inflate(container.getContext(), R.layout.item_main_bg, null);
        ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
        // Items flagged to show a background load their URL through ImgUtils.getAsImgUrl with a
        // cross-fade, and a failed load falls back to transparent; other items are transparent at
        // once.
        if (mNavList.get(position).isShowBgp()) {
            GlideApp.with(mContext)
                    .load(ImgUtils.getAsImgUrl(mNavList.get(position).getBgpUrl(), 8))
                    .error(R.color.transparent)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_bg);
        } else {
            iv_bg.setImageResource(R.color.transparent);
        }
        // The page must be added to the container here, since the pager only receives the returned
        // object.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
