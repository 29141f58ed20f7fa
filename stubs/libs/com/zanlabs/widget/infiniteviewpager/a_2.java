// Stand-in for InfiniteViewPager's pager adapter (not published): pages from getItemCount/getView, reusing removed page views.
package com.zanlabs.widget.infiniteviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;

public abstract class a_2 extends PagerAdapter {
    private final ArrayDeque<View> mRecycled = new ArrayDeque<>();

    public abstract int getItemCount();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, mRecycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mRecycled.push((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
