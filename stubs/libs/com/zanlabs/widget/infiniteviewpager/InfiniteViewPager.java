// Stand-in for InfiniteViewPager (not published): a ViewPager; the looping comes from the adapter's page count.
package com.zanlabs.widget.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing starts auto scrolling here, so there is nothing to stop.
     */
    public void stopAutoScroll() {
    }
}
