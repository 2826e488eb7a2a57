/*
 * Backs a two-page pager of search results: position 0 returns a new SearchVideoFragment, and any
 * other position returns a new SearchSongFragment. The count is fixed at 2. The second constructor
 * passes the caller's behavior flag to FragmentPagerAdapter, and the first uses the superclass
 * default.
 */
package cn.braletor.ott.education.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.braletor.ott.education.mvp.fragment.SearchSongFragment;
import cn.braletor.ott.education.mvp.fragment.SearchVideoFragment;

public class SearchResultViewPagerAdapter  extends FragmentPagerAdapter {

    public SearchResultViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public SearchResultViewPagerAdapter(FragmentManager supportFragmentManager, int behaviorResumeOnlyCurrentFragment) {
        super(supportFragmentManager,behaviorResumeOnlyCurrentFragment);
    }

    @Override
    public Fragment getItem(int position) {
        if (position ==0){
            return SearchVideoFragment.newInstance();
        }
        return SearchSongFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
