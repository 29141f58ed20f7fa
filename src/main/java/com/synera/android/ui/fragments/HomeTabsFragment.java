/*
 * Fetches the home screen's tab list from the server and shows each tab as a
 * HomeLongScrollFragment page in a ViewPager linked to a TabLayout. onViewCreated stores the root
 * view and wires the views. When caching is on and stored JSON exists, it draws the cached tabs
 * before loadRequest starts the GET, whose result returns through onResponseSuccess or
 * onResponseFailure. A success writes the parsed tabs back to shared preferences and redraws only
 * when they differ from the cache or caching is off. A failure either falls back to cached tabs or
 * shows a retry panel that re-runs loadRequest when the network is up.
 */
package com.synera.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.events.HomePageEvents;
import com.synera.android.managers.EventManager;
import com.synera.android.models.HomeTabs.HomeTab;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ProfileTabPagerAdapter;

import java.util.HashMap;

public class HomeTabsFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {

    private static final String TAG = HomeTabsFragment.class.getSimpleName();
    FirebaseCrashlytics crashlytics;
    /**
     * Starts true, meaning the tabs on screen came from the cache; cacheTabData sets it false when
     * fresh data differs from what was stored, and onResponseSuccess then redraws.
     */
    private boolean isCache = true;
    private final Gson gson = new Gson();
    private Context mContext;
    private AppBarLayout mAppBar;
    private TabLayout mHomeTabsLayout;
    private ViewPager mViewPager;
    /**
     * Set at the start of each request so both response paths can report the elapsed milliseconds.
     */
    private long mStartTime;
    private HomeTab mHomeTab;
    private ProgressBar mHomeTabProgressbar;
    private RelativeLayout mConnectionContainer;
    private LinearLayout mNoInternetLL;
    private TextView mNoResponseError;
    private LinearLayout mProgressWheel;
    private View mView;
    private final SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
    private String mCacheTabData;
    /**
     * Gates both reading and writing the cached tab JSON; when false the cache is ignored and each
     * parsed successful response is drawn.
     */
    private boolean mCachingEnabled;

    public HomeTabsFragment() {
    }

    public static HomeTabsFragment newInstance() {
        HomeTabsFragment fragment = new HomeTabsFragment();
        return fragment;
    }

    @Override
    public void loadRequest() {
        // Skips the request when the fragment is not attached, for example when a retry tap is
        // handled after detaching.
        if (!isAdded()) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        Uri uri = Uri.parse("https://api.store.example/api/v1/tabs");
        uri = uri.buildUpon().build();
        String url = uri.toString();
        HashMap<String, String> headers = Headers.getRequestHeaders();

        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(headers)
                .build();

        // This fragment is the listener, so the result lands in onResponseSuccess or
        // onResponseFailure.
        CustomRequestAsync requestAsync = new CustomRequestAsync(this);
        requestAsync.executeTask(request);
    }


    @Override
    public void onAttach(Context context) {
        // Kept for the toasts and network checks that run later from callbacks.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        crashlytics = FirebaseCrashlytics.getInstance();
        if (getActivity() != null) {
            // Registered here and unregistered in onDestroyView, so the receiver lives as long as
            // the view does.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mConnectionReceiver, new IntentFilter("connection_established"));
        }
        View view = inflater.inflate(R.layout.fragment_home_tabs, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mConnectionReceiver);
        }
        super.onDestroyView();
    }

    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
        }
    };

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) {
            return;
        }
        // Hides the small loading bar, then picks a handler by status code: 204 shows the
        // not-found panel, 500 tries the cache, and any other code shows a retry panel whose text
        // depends on connectivity.
        mHomeTabProgressbar.setVisibility(View.GONE);

        switch (response.getResponseCode()) {
            case 204:
                handleNoContent();
                break;
            case 500:
                handleInternalServerError();
                break;
            default:
                handleResponseError();
        }
        // Reports the latency with a tab count of 0, since no tabs came back.
        HomePageEvents.tagHomeTabsLoaded(response, System.currentTimeMillis() - mStartTime, 0);
    }

    private void handleInternalServerError() {
        Toast.makeText(mContext, "Internal Server error", Toast.LENGTH_LONG).show();
        // Falls back to stored tabs only when caching is on and the stored JSON is non-empty;
        // otherwise the user gets the retry panel.
        if (!SharedPreferencesManager.getInstance().getHomeTabs().equals("") && mCachingEnabled) {
            mCacheTabData = mSharedPreferencesManager.getHomeTabs();
            mHomeTab = gson.fromJson(mCacheTabData, HomeTab.class);
            loadTabsUI(mHomeTab);
        } else {
            handleRetryContainer("Error In Server! \n Please Try Again");
        }
    }

    private void handleNoContent() {
        // Errors raised while touching the views are logged and sent to Crashlytics instead of
        // crashing the screen.
        try {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mAppBar.setVisibility(View.GONE);
            RippleView retryBtnRV = mView.findViewById(R.id.retry_button_ripple_container);
            // Retry re-runs loadRequest only when a network is available, swapping the error panel
            // for the progress wheel first so the reload is visible.
            retryBtnRV.setOnRippleCompleteListener(new com.andexert.library.RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mNoInternetLL.setVisibility(View.GONE);
                        loadRequest();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mNoResponseError.setText("Home Tabs Not Found");
        } catch (Exception e) {
            Logger.d("HandleNoContent() " + " " + TAG, "handleNoContent issue");
            crashlytics.recordException(e);
        }
    }

    private void handleResponseError() {
        // The message tells a server-side failure apart from a lost connection.
        if (Utils.isNetworkAvailable(mContext))
            handleRetryContainer("Oops ! Something went wrong");
        else
            handleRetryContainer("Check your connection and try again.");
    }

    private void handleRetryContainer(String message) {
        try {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mAppBar.setVisibility(View.GONE);
            mNoResponseError.setText(message);
            RippleView retryBtnRV = mView.findViewById(R.id.retry_button_ripple_container);
            retryBtnRV.setOnRippleCompleteListener(new com.andexert.library.RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mNoInternetLL.setVisibility(View.GONE);
                        loadRequest();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Records each shown error message to Crashlytics as a non-fatal exception.
            crashlytics.recordException(new Exception(message));
        } catch (Exception e) {
            Logger.d("handleRetryContainer() " + " " + TAG, "handleRetryContainer() issue");
            crashlytics.recordException(e);
        }
    }

    private void initTabsView(View view) {
        // Mixes mView and view; they are the same object because onViewCreated assigns mView
        // before calling here.
        mProgressWheel = mView.findViewById(R.id.progressWheelLL);
        mConnectionContainer = mView.findViewById(R.id.connectionContainer);
        mNoInternetLL = mView.findViewById(R.id.noInternetLL);
        mNoResponseError = mView.findViewById(R.id.error_message_text);
        mHomeTabsLayout = view.findViewById(R.id.homeTabsLayout);
        mAppBar = view.findViewById(R.id.appBar);
        mViewPager = view.findViewById(R.id.homeTabsViePager);
        mHomeTabProgressbar = mView.findViewById(R.id.homeTabsProgress);

        // With no cache or caching off, the layout stays as inflated until the network response
        // arrives.
        if (mSharedPreferencesManager.getHomeTabs().equals("") || !mCachingEnabled) return;
        else {
            mCacheTabData = mSharedPreferencesManager.getHomeTabs();
            mHomeTab = gson.fromJson(mCacheTabData, HomeTab.class);
            // Cached tabs are drawn at once so the screen is filled before the request returns.
            if (mHomeTab.getTabs() != null) {
                loadTabsUI(mHomeTab);
                isCache = true;
            }
        }

    }

    private void loadTabsUI(HomeTab homeTab) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        ProfileTabPagerAdapter adapter = new ProfileTabPagerAdapter(getChildFragmentManager());
        // A null HomeTab, a null list or an empty list shows the not-found panel instead.
        if (homeTab != null && homeTab.getTabs() != null && homeTab.getTabs().size() > 0) {
            // One page per tab gets the tab id as a string and the tab name, and the name is also
            // the tab title; three tabs give three pages in server order.
            for (int i = 0; i < homeTab.getTabs().size(); i++)
                adapter.addFragment(HomeLongScrollFragment.newInstance(String.valueOf(homeTab.getTabs().get(i).getId()), homeTab.getTabs().get(i).getName()), homeTab.getTabs().get(i).getName());
            mViewPager.setAdapter(adapter);
            mHomeTabsLayout.setupWithViewPager(mViewPager);
            mAppBar.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.GONE);
            mHomeTabProgressbar.setVisibility(View.GONE);
        } else handleNoContent();
    }

    @Override
    public void onResponseSuccess(final Response response) {

        Logger.d("TabsLoaded", "" + response.getBody());
        if (!isAdded()) {
            return;
        }
        // A blank body is handled as a failure, so a 204 with no body reaches handleNoContent.
        if (StringUtils.isBlank(response.getBody())) {
            onResponseFailure(response);
            return;
        }
        try {
            mHomeTab = gson.fromJson(response.getBody(), HomeTab.class);
            // Caching runs before the redraw check because it is what sets isCache.
            cacheTabData();
            // Example: caching is on and the new JSON equals the stored JSON, so isCache stays
            // true and the cached tabs drawn by initTabsView are kept; a changed list sets isCache
            // false and the tabs are rebuilt.
            if (!isCache || !mCachingEnabled) {
                loadTabsUI(mHomeTab);
                EventManager.log("Tabs Refreshed");
            }
            HomePageEvents.tagHomeTabsLoaded(response, System.currentTimeMillis() - mStartTime, mHomeTab.getTabs() != null ? mHomeTab.getTabs().size() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            crashlytics.log(TAG + " Home Tabs Load Issue \n" + ex.toString());
            mHomeTabProgressbar.setVisibility(View.GONE);
            handleRetryContainer("Oops ! Something went wrong");
        }
    }

    private void cacheTabData() {
        try {

            if (mCachingEnabled) {
                // The stored value also comes from gson.toJson, so the parsed object is serialised
                // the same way here before the strings are compared.
                mCacheTabData = gson.toJson(mHomeTab, HomeTab.class);

                if (!mSharedPreferencesManager.getHomeTabs().equals(mCacheTabData)) {
                    mSharedPreferencesManager.setHomeTabs(mCacheTabData);
                    Logger.d("TabsCached", "" + mCacheTabData);
                    isCache = false;
                } else Logger.d(TAG + "", "Tabs Already Cached");
            }
        } catch (Exception ex) {
            crashlytics.log(TAG + " Caching Issues: Cannot cast to HomeTab Class");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView must be set before initTabsView, which looks up several views through it.
        mView = view;
        initTabsView(view);
        // The request runs even when cached tabs were drawn, so that they get refreshed.
        loadRequest();
    }

}
