/*
 * Hosts the order history screen as five swipeable tabs: pending, confirmed and cancelled orders,
 * then pending and completed returns. onCreate sets up the toolbar and pager first, then passes
 * any launch extras through onNewIntent, so a first launch and a later intent are handled the same
 * way. A "target" of "pending_returns" jumps to the returns tab. A "Source" of "Return Success"
 * makes back navigation reopen the home screen. A static screen name, shared by every instance, is
 * set from outside and sent to EventManager each time the activity resumes.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.Utils.StringUtils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.OrderTabsViewPagerAdapter;
import com.synera.android.ui.fragments.CancelledOrdersFragment;
import com.synera.android.ui.fragments.CompletedReturnsFragment;
import com.synera.android.ui.fragments.ConfirmedOrdersFragment;
import com.synera.android.ui.fragments.OrdersFragment;
import com.synera.android.ui.fragments.PendingReturnsFragment;

public class OrdersActivity extends AnimationActivity
{
    private final String TAG = OrdersActivity.class.getSimpleName();
    private TabLayout mOrderTabs;
    private ViewPager mOrderTabsViewPager;
    /**
     * Static, so it is shared across instances and read through getCurrentScreen; it stays unset
     * until setSetCurrentScreen is called.
     */
    private static String CURRENT_SCREEN;
    /**
     * Assigned only in setupViewPager; setTabToPendingReturns uses it being non-null as a sign
     * that the pager has been built.
     */
    private PendingReturnsFragment mPendingReturnsFragment;
    private Bundle mBundle;
    /**
     * Starts empty and is read with a "" default, so onBackPressed can call equalsIgnoreCase
     * without a null check.
     */
    private String mSource = "";

    public static String getCurrentScreen()
    {
        return CURRENT_SCREEN;
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews()
    {
        mOrderTabs = (TabLayout) findViewById(R.id.orderTabs);
        mOrderTabsViewPager = (ViewPager) findViewById(R.id.orderTabsViewPager);
        setupViewPager();
    }

    public static void setSetCurrentScreen(String screen)
    {
        // For example, "Confirmed" is stored as "Order-Confirmed".
        CURRENT_SCREEN = "Order-" + screen;
    }

    private void setTabToPendingReturns()
    {
        // Before initViews has run, the fragment is null and the request is ignored.
        if(mPendingReturnsFragment != null)
        {
            Logger.d("debuglogging", TAG+" : setTabToPendingReturns()");
            // The static reload flag is raised before the page switch, so it is already set when
            // that tab becomes current.
            PendingReturnsFragment.mShouldReloadPendingReturns = Boolean.TRUE;
            // Index 3 is the "Pending Returns" tab
            mOrderTabsViewPager.setCurrentItem(3, true);
        }
    }

    private void setupViewPager()
    {
        OrderTabsViewPagerAdapter adapter = new OrderTabsViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(OrdersFragment.newInstance(), "Pending");
        adapter.addFragment(ConfirmedOrdersFragment.newInstance(), "Confirmed");
        adapter.addFragment(CancelledOrdersFragment.newInstance(), "Cancelled");
        mPendingReturnsFragment = new PendingReturnsFragment();
        // The order of addFragment calls fixes the tab indices 0 to 4, so this fourth call must
        // stay at index 3 to match setTabToPendingReturns.
        adapter.addFragment(mPendingReturnsFragment, "Pending Returns");
        adapter.addFragment(CompletedReturnsFragment.newInstance(), "Completed Returns");
        // With five pages and a limit of 5, the pager keeps every tab's fragment alive instead of
        // destroying it when it is swiped off screen.
        mOrderTabsViewPager.setOffscreenPageLimit(5);
        mOrderTabsViewPager.setAdapter(adapter);
        mOrderTabs.setupWithViewPager(mOrderTabsViewPager);
    }

    private void showFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new OrdersFragment());
        transaction.commit();
    }

    public static void tagOrderScreen()
    {
        // Tagging is skipped while no screen name has been set.
        if(!StringUtils.isBlank(getCurrentScreen()))
        {
            EventManager.tagAppFlow(getCurrentScreen());
        }
    }

    @Override
    public void onBackPressed()
    {
        // CLEAR_TOP together with SINGLE_TOP brings an existing home activity forward, closes
        // activities above it, and hands it this intent instead of creating a new instance.
        if(mSource.equalsIgnoreCase("Return Success"))
        {
            Intent intent = new Intent(OrdersActivity.this, TabbedHomeActivity.class);
            intent.putExtra("target", "home");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Runs in both branches instead of super.onBackPressed, so this activity always closes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.d("debuglogging", TAG+" : onCreate()");
        // The theme must be set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        initToolbar();
        initViews();

        // This runs after initViews so the pager already exists when a launch extra asks to switch
        // tabs.
        if(getIntent().getExtras() != null)
        {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Logger.d("debuglogging", TAG+" : onNewIntent()");
        super.onNewIntent(intent);
        mBundle = intent.getExtras();
        if(mBundle != null)
        {
            // Any failure while reading extras or switching tabs is reported instead of crashing
            // the screen.
            try
            {
                mSource = mBundle.getString("Source", "");
                String target = mBundle.getString("target", "");
                if(target.equalsIgnoreCase("pending_returns"))
                {
                    setTabToPendingReturns();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                CrashReportManager.logException(TAG+" : Failed to go to Pending Returns\n"+e.toString());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Routes the toolbar arrow through onBackPressed, so the same return-to-home rule
            // applies.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to this screen tags the current screen name again.
        tagOrderScreen();
    }
}
