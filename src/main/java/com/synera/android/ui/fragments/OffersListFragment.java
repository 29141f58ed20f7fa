/*
 * Fetches the list of offer tabs from the server and shows them as a swipeable
 * TabLayout/ViewPager, one HomeLongScrollFragment page per tab. onViewCreated binds the views,
 * reads remote config and, if the offers flag is on, calls loadRequest. loadRequest hands a GET
 * request to CustomRequestAsync, which reports back through onResponseSuccess or
 * onResponseFailure. On success the body is parsed with Gson into a HomeTab and built by
 * loadTabsUI; otherwise one of the error panels is shown. The retry buttons and a local
 * "connection_established" broadcast both call loadRequest again, so every load path goes through
 * that one method.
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
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.models.HomeTabs.HomeTab;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.adapters.ProfileTabPagerAdapter;

import java.util.HashMap;

/**
 * Acts as its own request listener, so the results of loadRequest arrive in the two callback
 * methods below.
 */
public class OffersListFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {
    private static final String TAG = OffersListFragment.class.getSimpleName();

    private View mView;
    private LinearLayout mProgressWheel;
    private ProgressBar mHomeTabProgressbar;
    private Context mContext;
    private RelativeLayout mConnectionContainer;
    private LinearLayout mNoInternetLL;
    private TextView mNoResponseError;
    private TabLayout mHomeTabsLayout;
    private AppBarLayout mAppBar;
    private ViewPager mViewPager;

    /**
     * Starts true; the connection receiver only reloads while it is true.
     */
    private boolean isCache = true;

    private HomeTab mOffersTab;
    private String mCacheTabData;
    private final Gson gson = new Gson();
    /**
     * Built from the application context when the field is initialised, so it does not need the
     * fragment to be attached. It is read only for the cached home-tabs string on status-0
     * failures.
     */
    private final SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
    private long mStartTime;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean remoteOfferstab = false;
    // Reloads the offers tabs once connectivity is restored, if enabled in remote config
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment is detached, when views, getString and the
            // host activity are unavailable.
            if (isAdded()) {
                if (isCache) {
                    remoteOfferstab = true;
                    // Reads the config instance assigned in onViewCreated, so the offers flag
                    // gates reloads here as it does on first load.
                    if (mFirebaseRemoteConfig.getBoolean(EventManager.OFFERS_TAB)) {
                        loadRequest();
                    }
                }
            }
        }
    };

    /**
     * Only shows a toast and changes the message text. Panel visibility is left as it was, so for
     * a 500 the progress bar is hidden but the retry panel is not brought up.
     */
    private void handleInternalServerError() {
        Toast.makeText(mContext, "Internal Server error", Toast.LENGTH_LONG).show();
        mNoResponseError.setText("Error In Server! \n Please Try Again");
    }

    /**
     * Swaps the pager and app bar for the retry panel and sets the not-found message. Any
     * exception, for example a missing view, is logged and the screen is left as it is.
     */
    private void handleNoContent() {
        try {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mAppBar.setVisibility(View.GONE);
            RippleView rippleView;
            rippleView = mView.findViewById(R.id.retry_button_ripple_container);
            rippleView.setOnRippleCompleteListener(rippleView1 -> {
                // Checks the network before retrying, so an offline tap only shows a toast and the
                // panel stays up.
                if (Utils.isNetworkAvailable(mContext)) {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mNoInternetLL.setVisibility(View.GONE);
                    loadRequest();
                } else
                    Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            });
            mNoResponseError.setText(R.string.content_not_found);
        } catch (Exception e) {
            Logger.d("HandleNoContent()  " + TAG, "handleNoContent issue");
        }
    }

    /**
     * Same panel switch as handleNoContent, but the message is not set here. The check-connection
     * text appears only when retry is tapped while still offline.
     */
    private void handleNoInternet() {
        try {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mAppBar.setVisibility(View.GONE);
            RippleView rippleView;
            rippleView = mView.findViewById(R.id.retry_button_ripple_container);
            rippleView.setOnRippleCompleteListener(rippleView1 -> {
                if (Utils.isNetworkAvailable(mContext)) {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mNoInternetLL.setVisibility(View.GONE);
                    loadRequest();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    mNoResponseError.setText(R.string.check_connection);
                }
            });

        } catch (Exception e) {
            Logger.d("HandleNoInternet()  " + TAG, "handleNoInternet() issue");
        }
    }

    /**
     * Reuses the no-internet panel and its retry behaviour, then replaces the message with the
     * empty-response text.
     */
    private void handleResponseError() {
        Toast.makeText(mContext, "Error in Response ", Toast.LENGTH_LONG).show();
        handleNoInternet();
        mNoResponseError.setText("Oops ! Empty Response...\nPlease Retry Again");
    }

    /**
     * Mixes mView and view. They are the same object only because onViewCreated assigns mView
     * before calling this.
     */
    private void initTabsView(View view) {
        mProgressWheel = mView.findViewById(R.id.progressWheelLL);
        mConnectionContainer = mView.findViewById(R.id.connectionContainer);
        mNoInternetLL = mView.findViewById(R.id.noInternetLL);
        mNoResponseError = mView.findViewById(R.id.error_message_text);
        mHomeTabsLayout = view.findViewById(R.id.homeTabsLayout);
        mAppBar = view.findViewById(R.id.appBar);
        mViewPager = view.findViewById(R.id.homeTabsViePager);
        mHomeTabProgressbar = mView.findViewById(R.id.homeTabsProgress);
    }

    /**
     * Adds one page per tab, passing the id as a string and using the name as both the argument
     * and the title. For example, 3 tabs give 3 pages and an offscreen limit of 4, so every page
     * stays in memory. A null or empty list goes to the no-content panel.
     */
    private void loadTabsUI(HomeTab tab) {
        ProfileTabPagerAdapter adapter = new ProfileTabPagerAdapter(getChildFragmentManager());
        if (tab.getTabs() != null && tab.getTabs().size() > 0) {
            for (int i = 0; i < tab.getTabs().size(); i++) {
                adapter.addFragment(HomeLongScrollFragment.newInstance(String.valueOf(tab.getTabs().get(i).getId()), tab.getTabs().get(i).getName()), tab.getTabs().get(i).getName());
            }
            mViewPager.setAdapter(adapter);
            mViewPager.setOffscreenPageLimit(tab.getTabs().size() + 1);
            // Comes after setAdapter so the tab strip picks up the adapter's page titles.
            mHomeTabsLayout.setupWithViewPager(mViewPager);
            mAppBar.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.GONE);
            mHomeTabProgressbar.setVisibility(View.GONE);
        } else {
            handleNoContent();
        }

    }

    public OffersListFragment() {
    }

    public static OffersListFragment newInstance() {
        OffersListFragment fragment = new OffersListFragment();
        return fragment;
    }


    @Override
    public void loadRequest() {
        // Skipped while detached, because the callbacks need an attached fragment to touch views.
        if (isAdded()) {
            mStartTime = System.currentTimeMillis();
            Uri READ_URL = Uri.parse("https://api.shop.example/api/v1/tabs?offers=true");
            HashMap<String, String> requestHeaders;
            requestHeaders = Headers.getRequestHeaders();
            // buildUpon().build() with nothing added gives the same URI, so the request goes to
            // the parsed address with the shared headers from Headers.
            READ_URL = READ_URL.buildUpon().build();
            Request request = new Request.RequestBuilder(READ_URL.toString(), Request.RequestTypeEnum.GET)
                    .setHeaders(requestHeaders).build();
            // Starts a new task on each call. Nothing here cancels an earlier one, so overlapping
            // retries can each deliver a callback.
            new CustomRequestAsync(OffersListFragment.this).executeTask(request);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before super runs. It is used for toasts and network checks.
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
        if (getActivity() != null) {
            // Registered here and unregistered in onDestroyView, so reloads triggered by the
            // broadcast only happen while the views exist.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mConnectionReceiver, new IntentFilter("connection_established"));
        }
        return inflater.inflate(R.layout.fragment_home_tabs, container, false);
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mConnectionReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onResponseFailure(Response response) {
        if (isAdded()) {
            mHomeTabProgressbar.setVisibility(View.GONE);
            // Status 0 is handled as a lost connection. If the cached home-tabs string is empty
            // the no-internet panel is shown. Otherwise only the progress bar is hidden and the
            // current view stays.
            int responseCode = response.getResponseCode();

            switch (responseCode) {

                case 0:
                    String cache;
                    cache = mSharedPreferencesManager.getHomeTabs();
                    if (cache.equals("")) {
                        handleNoInternet();
                    }
                    break;
                case 500:
                    handleInternalServerError();
                    break;
                case 204:
                    handleNoContent();
                    break;
                // Any other status, e.g. 404, shows the empty-response toast and the retry panel.
                default:
                    handleResponseError();

            }
        }
    }

    @Override
    public void onResponseSuccess(Response response) {

        // Read once and null-checked together with isAdded before the body is used.
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            Logger.d("Offers TabsLoaded", "" + response.getBody());
            String data = response.getBody();
            // The offers tab is only enabled when the response carries tab entries
            if (data != null && data.contains("id")) {
                remoteOfferstab = true;
                Bundle bundle = new Bundle();
                // The host is cast to TabbedHomeActivity, so the fragment must sit in that
                // activity or the cast throws. The "data" flag tells it the offers tab has
                // content.
                bundle.putBoolean("data", true);
                ((TabbedHomeActivity) requireActivity()).offertabenable(bundle);
                if (StringUtils.isBlank(response.getBody())) {
                    onResponseFailure(response);
                    return;
                }
                // Parse failures are logged to Crashlytics and show the retry view.
                try {
                    String result = response.getBody();
                    // A JSON mismatch throws here and is caught below, so the UI falls back to the
                    // retry panel instead of crashing.
                    mOffersTab = gson.fromJson(result, HomeTab.class);
                    loadTabsUI(mOffersTab);
                    if (mOffersTab.getTabs() == null || mOffersTab.getTabs().size() <= 0) {
                        handleNoContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " Offers Tabs Load Issue \n" + e.toString());
                    handleResponseError();
                }
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initTabsView(view);
        // Assigned before the broadcast receiver can reach its flag check in normal use, because
        // loading only starts after this point.
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();
        remoteOfferstab = true;
        // When the flag is off, no request is sent and the inflated layout stays in its initial
        // state.
        if (mFirebaseRemoteConfig.getBoolean(EventManager.OFFERS_TAB)) {
            loadRequest();
        }
    }
}
