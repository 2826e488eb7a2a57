package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager that holds only the current page: neighbours are never built in advance, and the page
 * left behind is destroyed. Pages change only through setCurrentItem, not by swiping.
 */
public class NoPreloadViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem = -1;
    private Object mCurObject;

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the page of the previous adapter and shows page 0 of the new one.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurObject != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
        }
        mAdapter = adapter;
        mCurItem = -1;
        mCurObject = null;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) {
            return;
        }
        mAdapter.startUpdate(this);
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurObject = mAdapter.instantiateItem(this, item);
        mCurItem = item;
        mAdapter.setPrimaryItem(this, item, mCurObject);
        mAdapter.finishUpdate(this);
    }

    public int getCurrentItem() {
        return mCurItem;
    }
}
