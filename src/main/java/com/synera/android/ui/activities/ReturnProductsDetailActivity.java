/*
 * Runs the return flow for an order as a step-by-step pager. It shows one page per product passed
 * in the intent, then a final refund page. onCreate reads the intent extras into static fields
 * and, when the product list is non-empty, builds the toolbar, pager, adapter and step indicator.
 * Fragments reach this shared state through static members: they write edited products back with
 * saveSelectedReturnableProductsList, read the position with getCurrentPage and getTotalPages, and
 * move with onNextButtonClicked and onPrevButtonClicked. The lifecycle callbacks keep
 * mIsActivityRunning current, so delayed page changes are dropped while the screen is not shown.
 */
package com.synera.android.ui.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.badoualy.stepperindicator.StepperIndicator;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.models.banks.BankDetail;
import com.synera.android.models.orders.LineItem;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ReturnsViewPagerAdapter;
import com.synera.android.ui.fragments.RefundFragment;
import com.synera.android.ui.fragments.ReturnProductsDetailFragment;
import com.synera.android.ui.widgets.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnProductsDetailActivity extends AppCompatActivity {

    private static final String TAG = ReturnProductsDetailActivity.class.getSimpleName();
    /**
     * Static, so these values outlive this activity instance and are shared by every instance and
     * by the fragments. onCreate overwrites the order and refund fields from each new intent.
     */
    public static String mOrderId = "";
    public static String mOrderNumber = "";
    public static String[] mRefundTypes;
    public static boolean mRequireBankInfo;
    /**
     * Set in initProductsViewPager. The static page helpers below dereference it and the adapter,
     * so that method must have run first.
     */
    public static NonSwipeableViewPager mProductsViewPager;
    public static ReturnsViewPagerAdapter mReturnsViewPagerAdapter;
    /**
     * Non-null only when there are more than five pages. The next and previous handlers scroll it
     * to keep the current step in view.
     */
    private static HorizontalScrollView mReturnProductsViewPagerIndicatorLayout;
    /**
     * True from onStart/onResume until onPause/onStop. The delayed page changes check it before
     * touching views.
     */
    private static boolean mIsActivityRunning = false;
    public static String mSelectedBankName = "";
    public static String mSelectedBranchName = "";
    public static String mSelectedAccountHoldersName = "";
    public static String mSelectedAccountNumber = "";
    public static String mSelectedIfscCode;
    public static int mSelectedBankNamePosition;
    public static int mSelectedBranchNamePosition;
    public static ArrayList<String> mSelectedBankNamesList;
    public static ArrayList<String> mSelectedBranchNamesList;
    public static ArrayList<BankDetail> mSelectedBankDetailsList;
    /**
     * Products being returned, one pager page each; index i matches the page at position i.
     */
    public static ArrayList<LineItem> mSelectedReturnableProductsList;
    /**
     * Reason keys from the intent map, with the placeholder "Select a Reason" at index 0.
     */
    public static ArrayList<String> mReturnReasons;
    String str_orders;
    private RefundFragment mRefundTypeSelectionFragment;
    /**
     * Maps each return reason to whether an image is required for it; read by isImageRequired.
     */
    private HashMap<String, Boolean> mReturnReasonsHashMap;
    private StepperIndicator mViewPagerIndicator;


    /**
     * Removes the framework (android.app) fragment tagged "TAG", if one is attached; called from
     * onPause. It goes through getFragmentManager, not the support manager, so support fragments
     * are not found here.
     */
    private void dismissSpinner() {
        String TAG = "TAG";
        Fragment spinner = getFragmentManager().findFragmentByTag(TAG);
        if (spinner != null && spinner.isAdded())
            getFragmentManager().beginTransaction().remove(spinner).commit();
    }


    public static int getCurrentPage() {
        return mProductsViewPager.getCurrentItem();
    }

    public static ArrayList<LineItem> getSelectedReturnableProductsList() {
        return mSelectedReturnableProductsList;
    }

    public static int getTotalPages() {
        return mReturnsViewPagerAdapter.getCount();
    }

    /**
     * Builds the pages. For N products, positions 0..N-1 each hold a ReturnProductsDetailFragment
     * titled 1..N, and position N holds the RefundFragment titled N+1, so the adapter count is
     * N+1.
     */
    private void initProductsViewPager() {
        Logger.d("debuglogging", TAG + " : initProductsViewPager()");
        mProductsViewPager = findViewById(R.id.selectedReturnableProductsViewPager);
        mReturnsViewPagerAdapter = new ReturnsViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < mSelectedReturnableProductsList.size(); i++) {

            androidx.fragment.app.Fragment fragment = new ReturnProductsDetailFragment();

            Bundle bundle = new Bundle();
            // Each product page gets its product and its own index, which it can pass back to
            // saveSelectedReturnableProductsList.
            bundle.putParcelable("Selected Returnable Product", mSelectedReturnableProductsList.get(i));
            bundle.putInt("Position", i);
            fragment.setArguments(bundle);


            Logger.d("debuglogging", TAG + " : initProductsViewPager() : " + i + ". product title : " + mSelectedReturnableProductsList.get(i).getTitle());

            mReturnsViewPagerAdapter.addFragment(fragment, String.valueOf(i + 1));
        }

        // The refund page is always last and receives the order and refund settings read in
        // onCreate.
        mRefundTypeSelectionFragment = new RefundFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("Refund Types", mRefundTypes);
        bundle.putBoolean("Require Bank Info", mRequireBankInfo);
        bundle.putString("Order ID", mOrderId);
        bundle.putString("Order_Number", mOrderNumber);
        bundle.putString("Orders", str_orders);
        mRefundTypeSelectionFragment.setArguments(bundle);
        mReturnsViewPagerAdapter.addFragment(mRefundTypeSelectionFragment, String.valueOf(mSelectedReturnableProductsList.size() + 1));

        mProductsViewPager.setAdapter(mReturnsViewPagerAdapter);

        mViewPagerIndicator = findViewById(R.id.return_products_viewpager_indicator);
        mViewPagerIndicator.setStepCount(mReturnsViewPagerAdapter.getCount());
        // Cleared first so that a layout kept from an earlier instance with many pages does not
        // make the scroll code run for a short pager.
        mReturnProductsViewPagerIndicatorLayout = null;
        // Indicator width depends on page count: under 3 pages gives 180dp, 3 to 5 pages give
        // 320dp, and more than 5 give 50dp per step. For example, 8 pages give 400dp, and in that
        // case the enclosing horizontal scroll layout is kept for scrolling.
        if (mReturnsViewPagerAdapter.getCount() < 3) {
            int width = DensityUtils.getPxFromDp(180);
            mViewPagerIndicator.setMinimumWidth(width);
        } else if (mReturnsViewPagerAdapter.getCount() <= 5) {
            int width = DensityUtils.getPxFromDp(320);
            mViewPagerIndicator.setMinimumWidth(width);
        } else {
            int width = DensityUtils.getPxFromDp(mReturnsViewPagerAdapter.getCount() * 50);
            mViewPagerIndicator.setMinimumWidth(width);
            mReturnProductsViewPagerIndicatorLayout = findViewById(R.id.return_products_viewpager_indicator_layout);
        }
        // Links the indicator to the pager so the highlighted step follows page changes.
        mViewPagerIndicator.setViewPager(mProductsViewPager);

        Logger.d("debuglogging", TAG + " : initProductsViewPager() : total view pages : " + mReturnsViewPagerAdapter.getCount());
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Return Process");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Sets up the toolbar first, then the pager; only called when the product list is non-empty.
     */
    private void initViews() {
        Logger.d("debuglogging", TAG + " : initViews()");
        initToolbar();
        initProductsViewPager();
    }

    /**
     * Advances one page after a 200 ms delay, with the target taken from the page at click time,
     * not when the delay ends. new Handler() binds to the calling thread's Looper, so this must
     * run on a thread that has one, normally the main thread.
     */
    public static void onNextButtonClicked() {
        final int currentPage = mProductsViewPager.getCurrentItem();
        Logger.d("debuglogging", TAG + " : onNextButtonClicked() : current page : " + currentPage + " > " + (currentPage + 1));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the activity was paused or stopped during the delay.
                if (mIsActivityRunning) {
                    mProductsViewPager.setCurrentItem(currentPage + 1, true);
                    if (mReturnProductsViewPagerIndicatorLayout != null) {
                        // With a scrolling indicator, once five or fewer steps remain it jumps to
                        // the right end; otherwise, past step 5, it nudges 300px right. E.g. with
                        // 14 pages, moving to page 6 leaves 14-6=8 and 6>5, so it scrolls 300px;
                        // moving to page 10 leaves 4, so it scrolls fully right.
                        if (mReturnsViewPagerAdapter.getCount() - mProductsViewPager.getCurrentItem() <= 5) {
                            mReturnProductsViewPagerIndicatorLayout.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        } else if (mProductsViewPager.getCurrentItem() > 5) {
                            mReturnProductsViewPagerIndicatorLayout.smoothScrollBy(300, 0);
                        }
                    }
                }
            }
        }, 200);
    }


    /**
     * Mirrors onNextButtonClicked: goes back one page after 200 ms, from the page captured at
     * click time.
     */
    public static void onPrevButtonClicked() {
        final int currentPage = mProductsViewPager.getCurrentItem();
        Logger.d("debuglogging", TAG + " : onPrevButtonClicked() : current page : " + currentPage + " > " + (currentPage - 1));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsActivityRunning) {
                    mProductsViewPager.setCurrentItem(currentPage - 1, true);
                    if (mReturnProductsViewPagerIndicatorLayout != null) {
                        // At page 5 or lower it jumps to the left end; otherwise, while more than
                        // five steps remain to the right, it nudges 300px left. E.g. with 14
                        // pages, moving to page 7 gives 7>5 and 14-7=7>5, so it scrolls -300px.
                        if (mProductsViewPager.getCurrentItem() <= 5) {
                            mReturnProductsViewPagerIndicatorLayout.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                        } else if (mReturnsViewPagerAdapter.getCount() - mProductsViewPager.getCurrentItem() > 5) {
                            mReturnProductsViewPagerIndicatorLayout.smoothScrollBy(-300, 0);
                        }
                    }
                }
            }
        }, 200);
    }


    /**
     * Replaces the product at a page's index with its edited copy, so the list size never changes.
     * position must be within the list, since ArrayList.set throws IndexOutOfBoundsException
     * otherwise.
     */
    public static void saveSelectedReturnableProductsList(LineItem selectedReturnableProduct, int position) {
        mSelectedReturnableProductsList.set(position, selectedReturnableProduct);
        Logger.d("debuglogging", TAG + " : saveSelectedReturnableProductsList() : position : " + position + " : product title : " + selectedReturnableProduct.getTitle() + ", products list : " + mSelectedReturnableProductsList.toString());
    }

    public ArrayList<String> getReturnReasons() {
        return mReturnReasons;
    }

    public LineItem getSelectedReturnableProduct(int position) {
        return mSelectedReturnableProductsList.get(position);
    }

    public String getmSelectedAccountHoldersName() {
        return mSelectedAccountHoldersName;
    }

    public String getmSelectedAccountNumber() {
        return mSelectedAccountNumber;
    }

    public ArrayList<BankDetail> getmSelectedBankDetailsList() {
        return mSelectedBankDetailsList;
    }

    public String getmSelectedBankName() {
        return mSelectedBankName;
    }

    public int getmSelectedBankNamePosition() {
        return mSelectedBankNamePosition;
    }

    public ArrayList<String> getmSelectedBankNamesList() {
        return mSelectedBankNamesList;
    }

    public String getmSelectedBranchName() {
        return mSelectedBranchName;
    }

    public int getmSelectedBranchNamePosition() {
        return mSelectedBranchNamePosition;
    }

    public ArrayList<String> getmSelectedBranchNamesList() {
        return mSelectedBranchNamesList;
    }

    public String getmSelectedIfscCode() {
        return mSelectedIfscCode;
    }

    /**
     * Looks the reason up in the reason map. An unknown reason, such as the placeholder added only
     * to the list, yields null, and unboxing that throws NullPointerException. The exception is
     * caught and logged, and the method returns false.
     */
    public boolean isImageRequired(String reason) {
        try {
            return mReturnReasonsHashMap.get(reason);
        } catch (Exception e) {
            Logger.d("debuglogging", TAG + " : isImageRequired() : exception : " + e.toString());
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Logger.d("debuglogging", TAG + " : onBackPressed()");
        // Back steps to the previous page instead of leaving when the static pager is the one in
        // this activity's layout and is past the first page. The identity check excludes a pager
        // kept from another instance; otherwise default back handling runs.
        if (mProductsViewPager != null && mProductsViewPager == findViewById(R.id.selectedReturnableProductsViewPager)
                && mProductsViewPager.getCurrentItem() > 0)
            onPrevButtonClicked();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_products_detail);

        // The product list may be absent; then initViews is skipped and no pages are built.
        mSelectedReturnableProductsList = getIntent().getParcelableArrayListExtra("Selected Returnable Products List");
        if (mSelectedReturnableProductsList != null)
            Logger.d("debuglogging", TAG + " : onCreate : selected returnable products : " + mSelectedReturnableProductsList.toString());

        mReturnReasonsHashMap = new HashMap<>();
        // The map comes straight from the intent and replaces the empty one made just above.
        // keySet is read next, so this extra must be present.
        mReturnReasonsHashMap = (HashMap<String, Boolean>) getIntent().getSerializableExtra("Return Reasons");
        mReturnReasons = new ArrayList<>(mReturnReasonsHashMap.keySet());
        // The placeholder goes first so index 0 of a reason picker is a non-choice. The order of
        // the remaining reasons follows HashMap iteration and is not fixed.
        mReturnReasons.add(0, "Select a Reason");
        Logger.d("debuglogging", TAG + " : onCreate() : return reasons : " + mReturnReasons.toString());

        mRefundTypes = getIntent().getStringArrayExtra("Refund Types");
        // Bank info counts as required unless the intent says otherwise.
        mRequireBankInfo = getIntent().getBooleanExtra("Require Bank Info", true);
        mOrderId = getIntent().getStringExtra("Order ID");
        mOrderNumber = getIntent().getStringExtra("Order_Number");
        // The bank lists start empty on each creation, replacing those from any earlier instance.
        mSelectedBankNamesList = new ArrayList<>();
        mSelectedBankDetailsList = new ArrayList<>();
        mSelectedBranchNamesList = new ArrayList<>();
        str_orders = getIntent().getExtras().getString("Orders");

        if (mSelectedReturnableProductsList != null && mSelectedReturnableProductsList.size() > 0) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("debuglogging", TAG + " : onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity outright, unlike back, which steps through pages; the item is
        // still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Cleared so that pending next/previous runnables stop changing pages; the spinner
        // fragment is also removed before pausing.
        mIsActivityRunning = false;
        dismissSpinner();

        super.onPause();
    }

    @Override
    protected void onResume() {
        mIsActivityRunning = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        mIsActivityRunning = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        mIsActivityRunning = false;
        super.onStop();
    }

    /**
     * These setters and the matching getters go through static fields, so every instance sees the
     * same bank values.
     */
    public void setmSelectedAccountHoldersName(String mSelectedAccountHoldersName) {
        this.mSelectedAccountHoldersName = mSelectedAccountHoldersName;
    }

    public void setmSelectedAccountNumber(String mSelectedAccountNumber) {
        this.mSelectedAccountNumber = mSelectedAccountNumber;
    }

    public void setmSelectedBankDetailsList(ArrayList<BankDetail> mSelectedBankDetailsList) {
        this.mSelectedBankDetailsList = mSelectedBankDetailsList;
    }

    public void setmSelectedBankName(String mSelectedBankName) {
        this.mSelectedBankName = mSelectedBankName;
    }

    public void setmSelectedBankNamePosition(int mSelectedBankNamePosition) {
        this.mSelectedBankNamePosition = mSelectedBankNamePosition;
    }

    public void setmSelectedBankNamesList(ArrayList<String> mSelectedBankNamesList) {
        this.mSelectedBankNamesList = mSelectedBankNamesList;
        Logger.d("debuglogging", TAG + " : setmSelectedBankNamesList() : bank names list size : " + mSelectedBankNamesList.size());
    }

    public void setmSelectedBranchName(String mSelectedBranchName) {
        this.mSelectedBranchName = mSelectedBranchName;
    }

    public void setmSelectedBranchNamePosition(int mSelectedBranchNamePosition) {
        this.mSelectedBranchNamePosition = mSelectedBranchNamePosition;
        Logger.d("debuglogging", TAG + " : setmSelectedBranchNamePosition() : branch name position : " + mSelectedBranchNamePosition);
    }

    public void setmSelectedBranchNamesList(ArrayList<String> mSelectedBranchNamesList) {
        this.mSelectedBranchNamesList = mSelectedBranchNamesList;
        Logger.d("debuglogging", TAG + " : setmSelectedBranchNamesList() : branch names list size : " + mSelectedBranchNamesList.size());

    }

    public void setmSelectedIfscCode(String mSelectedIfscCode) {
        this.mSelectedIfscCode = mSelectedIfscCode;
    }
}
