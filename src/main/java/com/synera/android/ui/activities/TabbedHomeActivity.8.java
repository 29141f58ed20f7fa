package com.synera.android.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.EventManager;
import com.synera.android.models.cart.LineItem;
import com.synera.android.models.menus.Menu;
import com.synera.android.models.notifications.Notification;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.NotificationBannerAdapter;
import com.synera.android.ui.fragments.CartFragment;
import com.synera.android.ui.fragments.ExpandingMenuFragment;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.ParentHomeFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.SingleCategoryMenuFragment;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import java.util.ArrayList;
import java.util.List;

public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader, SortFilterChangeListener, RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener, NetworkStatusDialogFragment.OnRetryListener, InviteOnGoogleDialogFragment.onInviteClickListener, FacebookInviteDialogFragment.onFaceBookInviteClickListener, MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener, GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader {
    public static DrawerLayout mDrawerLayout;
    private static int oldCartCount;
    AppUpdateManager appUpdateManager;
    private final IntentFilter mIntentFilter = new IntentFilter();
    FirebaseCrashlytics crashlytics;
    private AnimationSet mAnimationSet;
    private ParentHomeFragment mParentFragment;
    private TextView mFilter, mSort;
    private ImageView filterImageView, sortImageView;
    private boolean remotecontrolOnce = false;
    private TextView mCustomCartTextView;
    private RecyclerView mNotificationList;
    private CartFragment mCartFragment;
    private TextView mCustomNotificationsCountTextView;
    private Boolean loadRecents = false;
    private Boolean loadCart = loadWishlist = Boolean.TRUE;
    private List<Notification> notifs = new ArrayList<>();

    private void openHome() {
    }



    @Override
    protected void onPause() {
        // These cached values are cleared on every pause, so nothing kept in them survives leaving
        // the screen.
        mSharedPreferencesManager.setCountries("");
        mSharedPreferencesManager.setTabDetails("");
        super.onPause();
    }

    @Override
    public void onReferButtonClicked() {
        if (!mSharedPreferencesManager.getLoggedIn()) {
            if (!remotecontrolOnce) {
                return;
            }
            showLoginDialog();
        } else {
            // The referral campaign flag is cleared before the info screen opens, the same as on
            // dismiss.
            mSharedPreferencesManager.setReferralCampgain(false);
            Intent intent = new Intent(TabbedHomeActivity.this, ReferAndEarnInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onReferDialogDismissed() {
        mSharedPreferencesManager.setReferralCampgain(false);
    }

    @Override
    public void onRemoveRetry(LineItem lineItem) {
        // Retries are silently dropped when no cart fragment is attached.
        if (mCartFragment != null)
            mCartFragment.removeItem(lineItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIntentFilter.addAction("com.notification.filter");

        // Log the Branch deep link path, if the activity was opened from one
        try {
            Branch.getInstance();
            if (Branch.isAutoDeepLinkLaunch(this)) {
                BranchUniversalObject buo = BranchUniversalObject.getReferredBranchUniversalObject();

                // This reads the value stored under the "$deeplink_path" key.
                Logger.d("Some derived class", "Deep link path: " + buo.getContentMetadata().getCustomMetadata().get("$deeplink_path"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            crashlytics.log("Some derived class \n" + ex.toString());
        }

        loadCartCount();

        // The update check's result arrives asynchronously, after onResume has returned.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> _lambda$onResume$1(appUpdateInfo));

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // An entry is always written before super saves the rest, so the saved bundle is never
        // empty. Keep it ahead of the super call.
        savedInstanceState.putString(
                "WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onUpdateRetry(int id, int value) {
        if (mCartFragment != null)
            mCartFragment.updateQuantity(id, value);
    }

    @Override
    public void onWishlistRetryButtonClicked() {
        if (mCartFragment != null) mCartFragment.moveToWishList();
    }


    public void openDrawer() {
        EventManager.log("Menu Drawer opened");
        // mDrawerLayout is static and must be set before this is called.
        mDrawerLayout.openDrawer(Gravity.START);
        EventManager.tagAppFlow("Menu Screen");
    }
    public void setLoadCart(Boolean bool) {
        loadCart = bool;
    }

    public void setLoadRecents(Boolean bool) {
        loadRecents = bool;
    }

    public void setUnreadNotificationCount(int notificationsCount) {
        // Reset first so the animations from earlier calls do not pile up in the shared set.
        mAnimationSet.reset();
        if (notificationsCount > 0) {
            Logger.d("doublenotificationfix","setting notification count");
            mCustomNotificationsCountTextView.setText(String.valueOf(notificationsCount));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mCustomNotificationsCountTextView));
        } else {
            // Zero or negative counts hide the badge rather than showing "0".
            mCustomNotificationsCountTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showExpandingMenuFragment(String data) {
        Menu menu = new Gson().fromJson(data, Menu.class);
        tagParentMenuClicked(menu);
        // More than one column gets the expanding menu, and zero or one column gets the
        // single-category menu. Null columns throw.
        if (menu.getMenuColumns().size() > 1) {
            ExpandingMenuFragment expandingMenuFragment = ExpandingMenuFragment.newInstance(mDrawerLayout, data);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            fragmentTransaction.replace(R.id.navContainer, expandingMenuFragment);
            fragmentTransaction.addToBackStack(ExpandingMenuFragment.sTag);
            // This allows a commit after the state is saved, so the transaction may be lost on
            // restore. The back-stack tag lets Back return to the previous menu.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Logger.d("Some derived class", "Only 1 category");
            SingleCategoryMenuFragment singleCategoryMenuFragment = SingleCategoryMenuFragment.newInstance(mDrawerLayout, data);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            fragmentTransaction.replace(R.id.navContainer, singleCategoryMenuFragment);
            fragmentTransaction.addToBackStack(SingleCategoryMenuFragment.sTag);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void showLoginDialog() {
        mSharedPreferencesManager.setLoginFragmentShown(false);
        Bundle bundle = new Bundle();
        bundle.putString("title", "You need to Log in to invite friends");
        showLoginFragment(bundle);
    }

    public void showNotifications(List<Notification> notifications) {
        // Assign before updateNotificationCount, which reads notifs rather than the argument.
        notifs = notifications;
        NotificationBannerAdapter adapter = new NotificationBannerAdapter(this, notifications);
        updateNotificationCount();
        mNotificationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty list sets an empty adapter and opens nothing. A null list throws here.
        if (notifications.size() > 1) {
            displayMultipleNotifs();
        } else if (notifications.size() == 1) {
            displayList();
        }
    }

    public void tagFeedFragmentShareProductClickDelegate(String name, Boolean isDesign) {
        if (mParentFragment != null)
            mParentFragment.tagFeedProductShareClickDelegate(name);
    }


    @Override
    public void updateCartCount(int cartCount) {
        // oldCartCount is static, so every instance shares it. It starts at 0, so a first update
        // to 0 does nothing, and an unchanged count never replays the animation.
        if (cartCount != oldCartCount) {
            oldCartCount = cartCount;
            if (cartCount != 0) {
                mCustomCartTextView.setVisibility(View.VISIBLE);
                // The timing is 0–300 ms fade-out, the text callback at 300 ms, then a fade-in
                // with a 300 ms offset and a 500 ms duration. The whole swap ends at 800 ms.
                // Change all three 300s together.
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(300);
                mCustomCartTextView.startAnimation(fadeOut);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _lambda$updateCartCount$4(cartCount);
                    }
                }, 300);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setStartOffset(300);
                fadeIn.setDuration(500);
                mCustomCartTextView.startAnimation(fadeIn);
            } else {

                // A zero count only fades out here. The work after 300 ms is left to the callback.
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(300);
                mCustomCartTextView.startAnimation(fadeOut);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _lambda$updateCartCount$5();
                    }
                }, 300);


            }

        }
    }

    @Override
    public void updateFilterView(String filter) {
        // Only the empty string counts as "no filter" and turns white. A null filter throws.
        if (!filter.equalsIgnoreCase("")) {
            filterImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.green_color), PorterDuff.Mode.MULTIPLY));
            mFilter.setTextColor(getResources().getColor(R.color.green_color));
        } else {
            filterImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY));
            mFilter.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    public void updateNotificationCount() {
        TextView textView = (TextView) findViewById(R.id.notif_count);
        // The view may be absent from the current layout. An empty list leaves the previous text
        // in place.
        if (textView != null && !notifs.isEmpty())
            textView.setText(String.valueOf(notifs.size()));
    }

    @Override
    public void updateSortView(int sortType) {
        // Sort type 0 is treated as the default and shown white. Any other value is highlighted
        // green.
        if (sortType != 0) {
            sortImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.green_color), PorterDuff.Mode.MULTIPLY));
            mSort.setTextColor(getResources().getColor(R.color.green_color));
        } else {
            sortImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY));
            mSort.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public void destroyTimerView() {
    }

    @Override
    public int getTimerHeight() {
        return 0;
    }

    @Override
    public void hideSortFilterView() {
    }

    @Override
    public void hideTimerView() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void setTimerView(Long time, String s, String s1, String s2, String s3) {
    }

    @Override
    public void showSortFilterView() {
    }

    @Override
    public void showTimerView() {
    }

    enum Direction {HEIGHT, WIDTH}

    public interface SortFilterClickListener {
        void onFilterClicked();

        void onSortClicked();
    }

    private class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
        final int SWIPE_MIN_DISTANCE = 120;
        final int VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Screen y grows downward, so e1 − e2 > 120 means an upward fling. For example, 500 →
            // 350 gives 150 and hides the list if the vertical speed is over 200 px/s.
            if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
                hideList();
                return true;
            } else {
                return false;
            }
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any single tap hides the list, whatever its position.
            hideList();
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final int SWIPE_MIN_DISTANCE = 120;
        final int VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // This mirrors RecyclerGestureListener. A downward fling of more than 120 px at over
            // 200 px/s shows the list.
            if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
                displayList();
                return true;
            }
            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any single tap shows the list.
            displayList();
            return true;
        }
    }

    private class OffsetItemDecoration extends RecyclerView.ItemDecoration {
        private final int mOffsetPixel;


        OffsetItemDecoration(int offsetDp) {
            // The constructor converts once, so getItemOffsets does no scaling per item.
            mOffsetPixel = getScaledPixels(offsetDp);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every item but the first gets the top offset
            int itemPosition = parent.getChildAdapterPosition(view);
            // Position 0 gets no top offset, so spacing appears only between items. NO_POSITION
            // (-1), seen during removals, still gets the offset.
            if (itemPosition != 0) {
                outRect.top = mOffsetPixel;
            }
        }
    }
}
