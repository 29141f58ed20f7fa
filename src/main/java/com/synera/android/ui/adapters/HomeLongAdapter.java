/*
 * Feeds a RecyclerView with homepage widgets. Each widget's type string is mapped to a view type,
 * the matching holder class is inflated, and the holder is bound with the tab name. One loading
 * footer row follows the widgets until allpagesLoaded is set. The widget list is the caller's own
 * list and is edited in place: cart widgets are pulled out with their indexes remembered, and they
 * are put back only while CartWidget.getCart() is non-null. That happens at construction and on
 * each notifyDataSetChangedInstrumented. The footer's views are cached in fields when it is
 * created or bound, so showProgress and hideProgress can switch it between a progress wheel and a
 * retry panel whose button calls RetryListener.
 */
package com.synera.android.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.CardUtils;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.models.searchResults.Design;
import com.synera.android.ui.activities.SearchResultsActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.decorations.HorizontalBlockItemDecoration;
import com.synera.android.ui.holder.ProgressViewHolder;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;
import com.synera.android.ui.widgets.home.BannerWidget;
import com.synera.android.ui.widgets.home.BlockWidget;
import com.synera.android.ui.widgets.home.CartWidget;
import com.synera.android.ui.widgets.home.FrontpageWidget;
import com.synera.android.ui.widgets.home.HorizontalScrollDesignWidget;
import com.synera.android.ui.widgets.home.HorizontalScrollWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeLongAdapter extends RecyclerView.Adapter {
    /**
     * View type codes. getWidgetType maps type strings to these, with -1 for an unknown string,
     * and LOADING_FOOTER is used only for the row after the last widget.
     */
    private static final int BANNER_WIDGET = 1;
    private static final int CART_WIDGET = 2;
    private static final int HORIZONTAL_SCROLL = 3;
    private static final int BLOCK_WIDGET = 4;
    private static final int CIRCULAR_HORIZONTAL_SCROLL = 5;
    private static final int FRONTPAGE_WIDGET = 6;
    private static final int LOADING_FOOTER = 7;
    private static final int HORIZONTAL_SCROLL_DESIGN_WIDGET = 8;
    private static final int STORY_HORIZONTAL_SCROLL = 9;

    /**
     * Widget type strings matched against HomepageWidget.getType().
     */
    private static final String CART = "cart";
    private static final String USER_SCROLLABLE_BANNER = "user_scrollable_banner";
    private static final String AUTO_SCROLLABLE_BANNER = "auto_scrollable_banner";
    private static final String STATIC_BANNER = "static_banner";
    private static final String TAG_SLIDER = "tag_slider";
    private static final String BEST_SELLER_DESIGNS = "best_seller_designs";
    /**
     * True between showProgress and hideProgress; it decides whether a freshly bound footer shows
     * the wheel or the error panel.
     */
    private boolean isLoading;
    private static final String FRONT_PAGE = "frontpage";
    private static final String STORY_COLLECTION = "story_collection";
    private static final String CUSTOM_DESIGNS = "hand_picked_designs";
    /**
     * View types whose widgets need at least one board item to be kept by removeEmptyBanners;
     * bindBlockWidget depends on this when it reads the first item.
     */
    private static final List<Integer> BANNERS = Arrays.asList(BLOCK_WIDGET, BANNER_WIDGET, HORIZONTAL_SCROLL, FRONTPAGE_WIDGET, CIRCULAR_HORIZONTAL_SCROLL, STORY_HORIZONTAL_SCROLL);
    /**
     * When true, getItemCount leaves out the footer row.
     */
    public boolean allpagesLoaded = false;
    private final List<HomepageWidget> widgets;
    /**
     * Cart widgets keyed by the index they held in widgets, kept across calls so each can be
     * reinserted at the same place; TreeMap iterates its keys in ascending order.
     */
    private TreeMap<Integer, HomepageWidget> cartWidgets;
    private String mTabName;
    private final Activity mActivity;
    /**
     * Footer views cached from the footer created or bound most recently; they stay null until one
     * exists, which is why showProgress and hideProgress check them.
     */
    private TextView mErrorMessageText;
    /**
     * Last message passed to hideProgress, reused when the footer is bound again.
     */
    private String mErrorMessage;
    private LinearLayout mNoInternetBottom;
    private LinearLayout mProgressWheelBottomLL;
    private MaterialProgressBar mProgressWheelBottom;
    private RetryListener mRetryListener;
    private RippleView retryButtonRippleView;

    public interface RetryListener {
        void onRetry();
    }

    /**
     * widgets must be non-null and mutable. cartFormatting removes and reinserts entries in it at
     * once, and the caller sees those changes because the same list object is kept.
     */
    public HomeLongAdapter(Activity activity, List<HomepageWidget> widgets, RetryListener retryListener, String tabName) {
        this.widgets = widgets;
        this.mRetryListener = retryListener;
        this.mActivity = activity;
        this.mTabName = tabName;
        cartFormatting();
    }

    /**
     * Order matters: removal first records the index of every cart widget, then addCartWidget puts
     * them back only if a cart exists, so a homepage without a cart ends up with no cart rows.
     */
    private void cartFormatting() {
        removeCartWidget();
        addCartWidget();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 widgets and pages still loading, getItemCount is 6 and position 5 yields
        // LOADING_FOOTER.
        if (position < getActualItemCount()) {
            return getWidgetType(widgets.get(position));
        } else {
            return LOADING_FOOTER;
        }
    }

    private int getActualItemCount() {
        return widgets != null ? widgets.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BANNER_WIDGET:
                return BannerWidget.viewInflate(parent);
            case CART_WIDGET:
                return CartWidget.viewInflate(parent);
            case HORIZONTAL_SCROLL:
                return HorizontalScrollWidget.viewInflate(parent);
            case CIRCULAR_HORIZONTAL_SCROLL:
                return HorizontalScrollWidget.viewInflate(parent);
            case STORY_HORIZONTAL_SCROLL:
                return HorizontalScrollWidget.viewInflate(parent);
            case BLOCK_WIDGET:
                return BlockWidget.viewInflate(parent);
            case FRONTPAGE_WIDGET:
                return FrontpageWidget.viewInflate(parent);
            case HORIZONTAL_SCROLL_DESIGN_WIDGET:
                return HorizontalScrollDesignWidget.viewInflate(parent);
            case LOADING_FOOTER:
                return createProgressViewHolder(parent);
            // An unknown widget type (-1) gets a BlockWidget holder here, but onBindViewHolder has
            // no case for -1, so that holder is left unbound.
            default:
                return BlockWidget.viewInflate(parent);
        }
    }

    /**
     * Inflates the search bar layout into a HomePageHeader, which sets up its own click handling
     * in its constructor.
     */
    private HomePageHeader createHeader(ViewGroup parent) {
        View page_header = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_search, parent, false);
        return new HomePageHeader(page_header);
    }

    /**
     * The views are stored in adapter fields, not only in the holder, so showProgress and
     * hideProgress can reach the footer later; the error panel starts hidden.
     */
    private ProgressViewHolder createProgressViewHolder(ViewGroup parent) {
        View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);

        mNoInternetBottom = (LinearLayout) progressView.findViewById(R.id.noInternetLL);
        mErrorMessageText = (TextView) progressView.findViewById(R.id.error_message_text);
        mNoInternetBottom.setVisibility(View.GONE);
        mProgressWheelBottomLL = (LinearLayout) progressView.findViewById(R.id.progressWheelLL);
        mProgressWheelBottom = (MaterialProgressBar) progressView.findViewById(R.id.progressWheel);
        mProgressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
        retryButtonRippleView = (RippleView) progressView.findViewById(R.id.retry_button_ripple_container);
        // A tap on retry does nothing if no listener was given.
        retryButtonRippleView.setOnRippleCompleteListener(rippleView -> {
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        });
        return new ProgressViewHolder(progressView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This is null for the footer position; the footer case does not use the widget.
        HomepageWidget widget = getItem(position);
        switch (getItemViewType(position)) {
            case BANNER_WIDGET:
                bindBannerWidget((BannerWidget) viewHolder, widget, mTabName);
                break;
            case CART_WIDGET:
                bindCartWidget((CartWidget) viewHolder, widget, mTabName);
                break;
            case HORIZONTAL_SCROLL:
                bindHorizontalScrollWidget((HorizontalScrollWidget) viewHolder, widget, mTabName);
                break;
            case CIRCULAR_HORIZONTAL_SCROLL:
                bindCircularHorizontalScrollWidget((HorizontalScrollWidget) viewHolder, widget, mTabName);
                break;
            case STORY_HORIZONTAL_SCROLL:
                bindStoryHorizontalScrollWidget((HorizontalScrollWidget) viewHolder, widget, mTabName);
                break;
            case HORIZONTAL_SCROLL_DESIGN_WIDGET:
                bindHorizontalDesignWidget((HorizontalScrollDesignWidget) viewHolder, widget, mTabName);
                break;
            case BLOCK_WIDGET:
                bindBlockWidget((BlockWidget) viewHolder, widget, mTabName);
                break;
            case FRONTPAGE_WIDGET:
                bindFrontpageWidget((FrontpageWidget) viewHolder, widget, mTabName);
                break;
            case LOADING_FOOTER:
                bindProgressViewHolder((ProgressViewHolder) viewHolder);
                break;
        }
    }

    private void bindBannerWidget(BannerWidget holder, HomepageWidget widget, String tabName) {
        // Layout mode 0 is set before setupBanner so the banner is built with it.
        holder.setBannerLayout(0);
        holder.setupBanner(widget, tabName);
    }

    private void bindCartWidget(CartWidget holder, HomepageWidget widget, String tabName) {
        holder.setupCartItems(widget, tabName);
    }


    private void bindHorizontalScrollWidget(HorizontalScrollWidget holder, HomepageWidget widget, String tabName) {
        // A new decoration with factor 0.8 and the w_gap dimension, truncated to whole pixels by
        // the int cast, is added before setupItems runs in mode 0.
        HorizontalBlockItemDecoration itemDecoration = new HorizontalBlockItemDecoration(0.8f, (int) holder.itemView.getContext().getResources()
                .getDimension(R.dimen.w_gap));
        holder.addItemDecoration(itemDecoration);
        holder.setupItems(widget, 0, tabName);
    }

    private void bindHorizontalDesignWidget(HorizontalScrollDesignWidget holder, HomepageWidget widget, String tabName) {
        holder.setupItems(widget, tabName);
    }


    private void bindCircularHorizontalScrollWidget(HorizontalScrollWidget holder, HomepageWidget widget, String tabName) {
        // Uses the same holder class as the plain horizontal scroll, but with mode 1 and no item
        // decoration.
        holder.setupItems(widget, 1, tabName);
    }

    private void bindBlockWidget(BlockWidget holder, HomepageWidget widget, String tabName) {
        // Only the first board item is shown, so the widget needs a non-empty board item list;
        // otherwise get(0) throws IndexOutOfBoundsException. Margins, corners and board are set
        // before size and blocks, and the timer is set up last.
        holder.setBlockMargin(false);
        holder.showCardCorners(false);
        holder.setBoard(widget);
        holder.setBlockSize(widget.getAspectRatio());
        holder.setupBlocks(widget.getBoardItems().get(0), tabName);
        holder.setupTimer();
    }

    private void bindStoryHorizontalScrollWidget(HorizontalScrollWidget holder, HomepageWidget widget, String tabName) {
        // Board item ids are passed as strings along with mode 4. getBoardItems must be an
        // ArrayList at runtime because of the cast. The id list stays empty for any other type,
        // though only story_collection maps to this view type.
        ArrayList<String> array = new ArrayList<>();
        if (widget.getType().equals(STORY_COLLECTION)) {
            ArrayList<BoardItem> list = (ArrayList<BoardItem>) widget.getBoardItems();
            for (int i = 0; i < list.size(); i++) {
                array.add(list.get(i).getId().toString());
            }
        }
        holder.setupItems(widget, 4, array, tabName);
    }

    private void bindFrontpageWidget(FrontpageWidget holder, HomepageWidget widget, String tabName) {
        holder.setupBlock(widget, tabName);
    }

    private void bindProgressViewHolder(ProgressViewHolder progressViewHolder) {
        // The footer row gets a fixed bottom margin of 50, and layout param margins are in pixels.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) progressViewHolder.itemView.getLayoutParams();
        progressViewHolder.noInternetBottom.setVisibility(View.GONE);
        layoutParams.bottomMargin = 50;
        progressViewHolder.itemView.setLayoutParams(layoutParams);
        // Footer views are fetched again from this holder, because the holder being bound may
        // differ from the one created last, and the cached fields must point at the one on screen.
        mNoInternetBottom = (LinearLayout) progressViewHolder.itemView.findViewById(R.id.noInternetLL);
        mErrorMessageText = (TextView) progressViewHolder.itemView.findViewById(R.id.error_message_text);
        mNoInternetBottom.setVisibility(View.GONE);
        mProgressWheelBottomLL = (LinearLayout) progressViewHolder.itemView.findViewById(R.id.progressWheelLL);
        mProgressWheelBottom = (MaterialProgressBar) progressViewHolder.itemView.findViewById(R.id.progressWheel);
        mProgressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
        retryButtonRippleView = (RippleView) progressViewHolder.itemView.findViewById(R.id.retry_button_ripple_container);
        retryButtonRippleView.setOnRippleCompleteListener(rippleView -> {
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        });
        // Restores state set before this row appeared. After hideProgress, the error text falls
        // back to the check_connection string when mErrorMessage is blank, and fades are requested
        // toward the error panel. While loading, a new progress drawable is set, and the panel
        // fade-out is added only if the panel is visible.
        if (!isLoading) {
            AnimationSet set = new AnimationSet(true);
            set.reset();
            mErrorMessageText.setText(StringUtils.isBlank(mErrorMessage) ? mErrorMessageText.getContext().getString(R.string.check_connection) : mErrorMessage);
            set.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetBottom));
            set.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
        } else {
            AnimationSet set = new AnimationSet(true);
            set.reset();
            MaterialProgressDrawable mProgressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(mProgressDrawable);
            set.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
            if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
                set.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
            }
        }
    }

    /**
     * Holder for the search header; the click setup below runs only when mActivity is non-null.
     */
    class HomePageHeader extends RecyclerView.ViewHolder {
        private final CardView cardLayout;
        private final RippleView mMenuRippleView;
        private final ImageView mSearchIconImageView;
        private final TextView searchTextView;

        HomePageHeader(View itemView) {
            super(itemView);
            cardLayout = (CardView) itemView.findViewById(R.id.card_layout);
            mMenuRippleView = (RippleView) itemView.findViewById(R.id.menuRippleView);
            mSearchIconImageView = (ImageView) itemView.findViewById(R.id.searchIconImageView);
            searchTextView = (TextView) itemView.findViewById(R.id.searchTextView);
            CardUtils.setPreLollipopConfig(cardLayout);
            if (mActivity != null) {
                // The menu is shown for the main app or when the remote config flag
                // EventManager.SUBAPPS_MENU is true. Its click casts mActivity to
                // TabbedHomeActivity, so that case requires the activity to be one.
                if (Utils.isMainApp(mActivity) || FirebaseRemoteConfig.getInstance().getBoolean(EventManager.SUBAPPS_MENU)) {
                    mSearchIconImageView.setVisibility(View.GONE);
                    mMenuRippleView.setVisibility(View.VISIBLE);
                    mMenuRippleView.setOnRippleCompleteListener(rippleView -> ((TabbedHomeActivity) mActivity).openDrawer());
                } else {
                    mMenuRippleView.setVisibility(View.GONE);
                    mSearchIconImageView.setVisibility(View.VISIBLE);
                    mSearchIconImageView.setOnClickListener(v -> {
                        Intent searchIntent = new Intent(mActivity, SearchResultsActivity.class);
                        mActivity.startActivity(searchIntent);
                    });
                }

                // The search text opens SearchResultsActivity in both branches.
                searchTextView.setOnClickListener(v -> {
                    Intent searchIntent = new Intent(mActivity, SearchResultsActivity.class);
                    mActivity.startActivity(searchIntent);
                });
            }

        }
    }

    /**
     * Returns null for positions past the widgets, which means the footer row.
     */
    private HomepageWidget getItem(int position) {

        if (widgets != null &&
                position < getActualItemCount())
            return widgets.get(position);
        else
            return null;
    }

    private static int getWidgetType(HomepageWidget widget) {
        // A null type string makes the string switch throw NullPointerException.
        switch (widget.getType()) {
            case CART:
                return CART_WIDGET;
            case STATIC_BANNER:
                return BLOCK_WIDGET;
            case USER_SCROLLABLE_BANNER:
                return HORIZONTAL_SCROLL;
            case AUTO_SCROLLABLE_BANNER:
                return BANNER_WIDGET;
            case TAG_SLIDER:
                return CIRCULAR_HORIZONTAL_SCROLL;
            case FRONT_PAGE:
                return FRONTPAGE_WIDGET;
            case STORY_COLLECTION:
                return STORY_HORIZONTAL_SCROLL;
            case CUSTOM_DESIGNS:
            // Both design list types share one view type, and removeEmptyBanners checks their
            // design items rather than their board items.
            case BEST_SELLER_DESIGNS:
                return HORIZONTAL_SCROLL_DESIGN_WIDGET;
            default:
                return -1;
        }
    }

    // Drops widgets of unknown type and widgets that have nothing to show
    public static List<HomepageWidget> removeEmptyBanners(List<HomepageWidget> layoutPages) {
        // Works in place through the iterator, so the given list itself is changed and returned;
        // null or empty input comes back unchanged. Example: [cart, static_banner with no items,
        // unknown type] becomes [cart], since cart widgets are not checked for content.
        if (layoutPages != null && !layoutPages.isEmpty()) {
            for (Iterator<HomepageWidget> iterator = layoutPages.iterator(); iterator.hasNext(); ) {
                HomepageWidget widget = iterator.next();
                int type = getWidgetType(widget);
                if (type == -1) {
                    iterator.remove();
                } else if (BANNERS.contains(type)) {
                    List<BoardItem> items = widget.getBoardItems();
                    if (items == null || items.isEmpty()) {
                        iterator.remove();
                    }

                } else if (HORIZONTAL_SCROLL_DESIGN_WIDGET == type) {
                    List<Design> items = widget.getDesignItems();
                    if (items == null || items.isEmpty()) {
                        iterator.remove();
                    }
                }
            }
        }
        return layoutPages;
    }

    /**
     * indexOf returns the position of the first equal element, so equal cart widgets share one key
     * and the later put replaces the earlier one. Returns null only for a null list.
     */
    private TreeMap<Integer, HomepageWidget> getCartWidgets(List<HomepageWidget> feedPages) {
        if (feedPages == null)
            return null;
        TreeMap<Integer, HomepageWidget> cartUpdations = new TreeMap<>();
        for (HomepageWidget widget : feedPages) {
            if (getWidgetType(widget) == CART_WIDGET) {
                cartUpdations.put(feedPages.indexOf(widget), widget);
            }
        }
        return cartUpdations;
    }

    private void removeCartWidget() {
        TreeMap<Integer, HomepageWidget> cartUpdations = getCartWidgets(widgets);
        if (cartUpdations != null && !cartUpdations.isEmpty()) {
            if (cartWidgets == null) {
                // Merging keeps indexes recorded on earlier calls; a newly found widget at the
                // same key replaces the old entry.
                cartWidgets = cartUpdations;
            } else {
                cartWidgets.putAll(cartUpdations);
            }
            // Removes every remembered cart widget, not only those found on this call, so none is
            // left in the list.
            for (Map.Entry<Integer, HomepageWidget> entry : cartWidgets.entrySet()) {
                widgets.remove(entry.getValue());
            }
        }
    }

    public void addCartWidget() {
        if (cartWidgets != null && !cartWidgets.isEmpty()) {
            if (CartWidget.getCart() != null) {
                // Ascending key order matters: inserting at lower indexes first leaves each later
                // index pointing where it was recorded. Example: [A, Cart, B] was stored as {1:
                // Cart} with the list left as [A, B], and inserting at 1 gives [A, Cart, B] again.
                // An index past the end appends instead.
                for (Map.Entry<Integer, HomepageWidget> entry : cartWidgets.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null && !widgets.contains(entry.getValue())) {
                        if (entry.getKey() <= widgets.size()) {
                            widgets.add(entry.getKey(), entry.getValue());
                        } else {
                            widgets.add(entry.getValue());
                        }
                    }
                }
            } else {
                // Without a cart the widgets stay out of the list; this call finds none left in
                // it, so it changes nothing.
                removeCartWidget();
            }
            // Notifies only when some cart widget has been recorded.
            notifyDataSetChanged();
        }
    }


    // One extra row for the loading footer until all pages are loaded
    @Override
    public int getItemCount() {
        return getActualItemCount() + (allpagesLoaded ? 0 : 1);
    }

    public void hideProgress(String errorMessage) {
        // State is stored before the null check, so a footer bound later still shows the error and
        // its message.
        isLoading = false;
        mErrorMessage = errorMessage;
        if (mProgressWheelBottomLL == null || mNoInternetBottom == null) {
            return;
        }
        // A blank message falls back to the check_connection string; mProgressWheelBottom is used
        // only for its context.
        errorMessage = StringUtils.isBlank(errorMessage) ? mProgressWheelBottom.getContext().getString(R.string.check_connection) : errorMessage;
        AnimationSet set = new AnimationSet(true);
        set.reset();
        mErrorMessageText.setText(errorMessage);
        set.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetBottom));
        set.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));

    }

    public void notifyDataSetChangedInstrumented() {
        // Runs cart removal and reinsertion on the current list first, so cart widgets in newly
        // added pages are recorded too.
        cartFormatting();
        notifyDataSetChanged();
    }

    public void showProgress() {
        // Set before the check so a footer bound later starts in the loading state.
        isLoading = true;
        if (mProgressWheelBottomLL == null || mNoInternetBottom == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.reset();
        // A new progress drawable is created on each call and set on the wheel.
        MaterialProgressDrawable mProgressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
        mProgressWheelBottom.setImageDrawable(mProgressDrawable);
        set.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
        if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
            set.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
        }
    }
}
