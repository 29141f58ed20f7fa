/*
 * Variant of HorizontalScrollWidget for design products: it inflates the same horizontal scroll
 * layout but fills it with the widget's design list instead of its board items. setupItems sets
 * the title and the more button through the parent class, adds the spacing decoration and swaps in
 * a HorizontalRecyclerAdapter.
 */
package com.synera.android.ui.widgets.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synera.android.R;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.models.searchResults.Design;
import com.synera.android.ui.adapters.home.HorizontalRecyclerAdapter;
import com.synera.android.ui.decorations.HorizontalBlockItemDecoration;

import java.util.List;

public class HorizontalScrollDesignWidget extends HorizontalScrollWidget {

    private HorizontalScrollDesignWidget(View itemView) {
        super(itemView);
    }

    public static HorizontalScrollDesignWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_horizontal_scroll, parent, false);
        return new HorizontalScrollDesignWidget(v);
    }

    public void setupItems(HomepageWidget widget, String source) {
        setTitle(widget.getName());
        setupWidgetButton(widget);
        List<Design> boardItems = widget.getDesignItems();
        // The value 3 is passed in the orientation position, and story ids are null because design
        // items have none.
        HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(
                3, boardItems, widget, null,source);
        // The parent's addItemDecoration adds this decoration only when the list has none yet, so
        // rebinding the holder does not stack spacing.
        addItemDecoration(new HorizontalBlockItemDecoration(0.445f,
                (int) itemView.getContext().getResources().getDimension(R.dimen.w_gap), false));
        // swapAdapter with false keeps the existing item views instead of removing and recycling
        // them straight away.
        scrollContainer.swapAdapter(adapter, false);
    }
}
