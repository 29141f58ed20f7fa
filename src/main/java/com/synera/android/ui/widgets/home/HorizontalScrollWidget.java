/*
 * Holds a titled card with a horizontally scrolling list for one home page widget. The constructor
 * finds the views, saves the card's original background, hides the more button and sets a
 * horizontal LinearLayoutManager once. Each setupItems overload sets the title, builds a
 * HorizontalRecyclerAdapter from the widget's board items, removes the card background for very
 * wide aspect ratios and swaps the adapter into scrollContainer. scrollContainer is visible to the
 * package so subclasses can fill it themselves, and setupWidgetButton shows the more button only
 * for widgets that have both a key and a value.
 */
package com.synera.android.ui.widgets.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Utils.CardUtils;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.ui.adapters.home.HorizontalRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollWidget extends RecyclerView.ViewHolder {

    private final CardView cardLayout;
    private Drawable cardBackground;
    final RecyclerView scrollContainer;
    private final TextView widgetTitle;
    private final TextView moreButton;

    HorizontalScrollWidget(View itemView) {
        super(itemView);
        cardLayout = (CardView) itemView.findViewById(R.id.card_layout);
        widgetTitle = (TextView) itemView.findViewById(R.id.widget_title);
        scrollContainer = (RecyclerView) itemView.findViewById(R.id.scroll_container);
        moreButton = (TextView) itemView.findViewById(R.id.button_more);
        // The original background is saved before anything changes it, so setCardLayout can put it
        // back after it has been set to null.
        cardBackground = cardLayout.getBackground();
        CardUtils.setPreLollipopConfig(cardLayout);
        // Hidden by default; only setupWidgetButton makes it visible, and setupItems here never
        // calls it.
        moreButton.setVisibility(View.GONE);
        setUpLayoutManager();
    }

    private void hideBackground(float aspectRatio) {
        boolean showBackground = true;
        // Example: aspect ratio 5.0 removes the card background, while 4.9 keeps or restores it,
        // so a recycled holder gets its card back.
        if (aspectRatio >= 5) {
            showBackground = false;
        }
        setCardLayout(showBackground);
    }

    private void setCardLayout(boolean isCardVisible) {
        Drawable cardBackground = isCardVisible ? this.cardBackground : null;
        cardLayout.setBackground(cardBackground);
    }

    private void setUpLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                scrollContainer.getContext(), LinearLayoutManager.HORIZONTAL, false);
        scrollContainer.setLayoutManager(layoutManager);
    }

    public static HorizontalScrollWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_horizontal_scroll, parent, false);
        return new HorizontalScrollWidget(v);
    }

    /**
     * Only the first decoration is ever added, and later calls are ignored even when they pass a
     * different decoration; this keeps rebinding from stacking offsets.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (scrollContainer.getItemDecorationCount() == 0) scrollContainer.addItemDecoration(decor);
    }

    public void setTitle(String title) {
        if (StringUtils.isBlank(title)) {
            widgetTitle.setVisibility(View.GONE);
        } else {
            widgetTitle.setVisibility(View.VISIBLE);
            widgetTitle.setText(title);
        }
    }

    public void setupItems(HomepageWidget widget, int orientation, String source) {
        // Delegates with no story ids.
        setupItems(widget, orientation, null, source);
    }

    void setupWidgetButton(HomepageWidget widget) {
        if (widget == null) {
            moreButton.setVisibility(View.GONE);
            return;
        }
        final String key = widget.getKey();
        final String value = widget.getValue();
        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            // key and value are captured when the widget is bound, while widget.getName() is read
            // when the button is clicked.
            moreButton.setOnClickListener(v -> HomePageRedirectionUtil.redirect(moreButton.getContext(),
                    widget.getName(), key, value));
        }
    }

    public void setupItems(HomepageWidget widget, int orientation, ArrayList<String> storyIds, String source) {
        setTitle(widget.getName());
        List<BoardItem> boardItems = widget.getBoardItems();
        // Unlike the design variant, this constructor also receives the scroll container itself
        // along with the story ids.
        HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(
                orientation, boardItems, widget, storyIds, scrollContainer, source);
        // The same aspect ratio decides the card background and the adapter's item size.
        hideBackground(widget.getAspectRatio());
        adapter.setSize(widget.getAspectRatio());
        scrollContainer.swapAdapter(adapter, false);
    }
}
