package cn.braletor.ott.education.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.mvp.fragment.MyFragment;
import cn.braletor.ott.education.mvp.fragment.RecommendFragment;

import java.util.List;

/**
 * One page per navigation tab: the local "my" tab (index 0 when VISIBILITY_MY is set) shows
 * MyFragment, every other tab a RecommendFragment for the tab's code.
 */
public class MainRecomListAdapter extends FragmentStatePagerAdapter {
    private List<HomeNavigationData.NavigationItemBean> mNavList;

    public MainRecomListAdapter(FragmentManager fm, List<HomeNavigationData.NavigationItemBean> navList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNavList = navList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (AppConstant.VISIBILITY_MY && position == 0) {
            return MyFragment.newInstance();
        }
        return RecommendFragment.newInstance(mNavList.get(position).getCode());
    }

    @Override
    public int getCount() {
        return mNavList.size();
    }
}
