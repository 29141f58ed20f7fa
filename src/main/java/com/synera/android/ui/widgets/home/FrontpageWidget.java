/*
 * Shows a home page widget as a titled card holding a two-column grid of blocks. viewInflate
 * builds the holder, and setupBlock sets the title, installs a new CustomGridLayoutManager with
 * vertical scrolling turned off, and attaches a FrontpageBlockAdapter built from the widget and
 * source. FrontpageItemDecoration spaces the cells, giving gaps between columns and rows but none
 * along the outer edges. The two-column layout and the decoration's even/odd column test depend on
 * each other.
 */
package com.synera.android.ui.widgets.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Utils.CardUtils;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.StringUtils;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.ui.adapters.home.FrontpageBlockAdapter;

public class FrontpageWidget extends RecyclerView.ViewHolder{

    private TextView widgetTitle;
    private RecyclerView blockLayout;
    private FrontpageWidget.FrontpageItemDecoration decor;


    private FrontpageWidget(View itemView) {
        super(itemView);
        CardView cardLayout = (CardView) itemView.findViewById(R.id.card_layout);
        widgetTitle = (TextView) itemView.findViewById(R.id.widget_title);
        blockLayout = (RecyclerView) itemView.findViewById(R.id.block_layout);
        CardUtils.setPreLollipopConfig(cardLayout);
    }

    /**
     * Creates the decoration on first use and caches it in decor; later calls return the cached
     * one and ignore any different padding.
     */
    private FrontpageWidget.FrontpageItemDecoration getDecoration(int padding){
        if(decor == null){
            decor = new FrontpageWidget.FrontpageItemDecoration(padding);
        }
        return decor;
    }

    private void setupLayoutManager(){
        // The span count of 2 matches FrontpageItemDecoration, which treats even positions as the
        // left column and odd positions as the right column.
        FrontpageWidget.CustomGridLayoutManager lm = new FrontpageWidget.CustomGridLayoutManager(blockLayout.getContext(), 2);
        lm.setScrollEnabled(false);
        blockLayout.setLayoutManager(lm);
    }

    public static FrontpageWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_frontpage, parent, false);
        return new FrontpageWidget(v);
    }

    /**
     * A blank title hides the title view rather than leaving an empty gap.
     */
    public void setTitle(String title) {
        if (StringUtils.isBlank(title)) {
            widgetTitle.setVisibility(View.GONE);
        } else {
            widgetTitle.setVisibility(View.VISIBLE);
            widgetTitle.setText(title);
        }
    }

    public void setupBlock(HomepageWidget widget, String source){
        setTitle(widget.getName());
        // Each bind installs a new layout manager and below a new adapter, replacing those from
        // any earlier bind of this holder.
        setupLayoutManager();
        widget.getBoardItems();
        blockLayout.setAdapter(new FrontpageBlockAdapter(widget, source));

    }

    public class FrontpageItemDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        FrontpageItemDecoration(int padding) {
            // The padding is given in dp and converted to pixels once, here.
            offset = DensityUtils.getPxFromDp(padding);
        }

        /**
         * Zeroes all four sides of the outRect passed in, so the branches below start from a known
         * state and only set the sides they need.
         */
        private Rect reformatRect(Rect rect) {
            rect.right = 0;
            rect.left = 0;
            rect.top = 0;
            rect.bottom = 0;
            return rect;
        }


        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int count = parent.getAdapter().getItemCount(),
                    itemPosition = parent.getChildAdapterPosition(view);
            Rect r = reformatRect(outRect);
            // Example with an offset of 8 px: position 0 gets right 8 and position 1 gets left 8,
            // so the two columns are 16 px apart and the outer edges have no gap.
            if (itemPosition % 2 == 0) {
                r.left = 0;
                r.right = offset;
            }
            else {
                r.left = offset;
                r.right = 0;
            }
            // Rows follow the same pattern: a top offset on every row after the first and a bottom
            // offset on every row before the last, so rows are also two offsets apart.
            if (itemPosition != 0 && itemPosition != 1) {  // not in the first row
                r.top = offset;
            }
            // The last row is taken to be the last two positions; with 6 items, positions 4 and 5
            // get no bottom offset.
            if (itemPosition != (count - 1) && itemPosition != (count - 2)) { // not in the last row
                r.bottom = offset;
            }
        } // getItemOffsets ends

    }

    public class CustomGridLayoutManager extends GridLayoutManager {

        private boolean isScrollEnabled = true;

        CustomGridLayoutManager(Context c, int spanCount) {
            super(c, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling is allowed only when the flag is set and GridLayoutManager itself allows
            // it, so setScrollEnabled(false) always blocks vertical scrolling.
            return isScrollEnabled && super.canScrollVertically();
        }

        void setScrollEnabled(boolean scrollEnabled) {
            this.isScrollEnabled = scrollEnabled;
        }
    }
}
