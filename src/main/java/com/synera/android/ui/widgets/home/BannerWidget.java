/*
 * Shows a board's images in a ViewPager whose height comes from the board's aspect ratio, one
 * image per page. A runnable posted on the pager advances one page every 4 seconds, wraps from the
 * last page to the first and reposts itself; it is restarted on attach and by setupBanner and
 * removed on detach. Tapping an image logs the click and, when the item has both a key and a
 * value, redirects to it. setBannerLayout should run before setupBanner, because the height uses
 * the stored margin.
 */
package com.synera.android.ui.widgets.home;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.homepage.HomepageWidget;

import java.util.List;

/**
 * Pager of banner images that moves on by itself every few seconds while on screen.
 */
public class BannerWidget extends RecyclerView.ViewHolder {

    private static final long AUTO_SCROLL_DELAY = 4000;
    private final ViewPager mBannerPager;
    private int mMargin;
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mBannerPager.getAdapter();
            // With 0 or 1 page there is nothing to move to, but the runnable still reposts itself,
            // so a later adapter is picked up.
            if (adapter != null && adapter.getCount() > 1) {
                mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            mBannerPager.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    private BannerWidget(View itemView) {
        super(itemView);
        mBannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                restartAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mBannerPager.removeCallbacks(mAutoScroll);
            }
        });
    }

    public static BannerWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_banner, parent, false);
        return new BannerWidget(v);
    }

    private void restartAutoScroll() {
        // Removing first keeps a single pending post, so calling this on both attach and setup
        // doesn't speed up paging.
        mBannerPager.removeCallbacks(mAutoScroll);
        mBannerPager.postDelayed(mAutoScroll, AUTO_SCROLL_DELAY);
    }

    /** Side margin of the banner in dp. */
    public void setBannerLayout(int marginDp) {
        // Stored in pixels for setupBanner, which subtracts it twice from the screen width.
        mMargin = DensityUtils.getPxFromDp(marginDp);
        ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(mMargin, 0, mMargin, 0);
    }

    public void setupBanner(final HomepageWidget widget, final String tabName) {
        final List<BoardItem> items = widget.getBoardItems();
        // A missing or non-positive ratio falls back to 2, twice as wide as high.
        float ratio = widget.getAspectRatio() > 0 ? widget.getAspectRatio() : 2f;
        int width = itemView.getResources().getDisplayMetrics().widthPixels - 2 * mMargin;
        // The screen width minus both margins, divided by the ratio: 1080 px wide with 16 px
        // margins and ratio 2 gives 1048 / 2 = 524 px.
        mBannerPager.getLayoutParams().height = (int) (width / ratio);
        mBannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, since instantiateItem returns the view
                // it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BoardItem item = items.get(position);
                SimpleDraweeView banner = new SimpleDraweeView(container.getContext());
                banner.setImageURI(Uri.parse(BlockWidget.getPhotoUrl(item)));
                banner.setOnClickListener(v -> {
                    HomePageEvents.tagBoardItemClicked(item, widget.getId(), widget.getType(), tabName);
                    if (!StringUtils.isBlank(item.getKey()) && !StringUtils.isBlank(item.getValue()))
                        HomePageRedirectionUtil.redirect(v.getContext(), item.getName(), item.getKey(), item.getValue());
                });
                container.addView(banner);
                return banner;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        restartAutoScroll();
    }
}
