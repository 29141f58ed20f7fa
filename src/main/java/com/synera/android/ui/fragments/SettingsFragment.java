/*
 * Builds the settings screen. After the layout is inflated, onViewCreated creates the preferences
 * manager and wires the support, rate-and-share, info, notification and testing sections. Taps on
 * ripple rows reach onComplete and taps on the testing controls reach onClick, and both dispatch
 * by view id. Most actions open a web page whose address comes from remote config, start a share
 * or rating flow, or flip a stored preference, and many also record an analytics event. Per-type
 * push settings move as stored JSON: a logged-in user's settings are fetched, stored, then read
 * back into the checkboxes, and any checkbox tap sends the whole set back with a PUT.
 */
package com.synera.android.ui.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.NotificationSettings.NotificationSettingsAsync;
import com.synera.android.async.NotificationSettings.SaveNotificationSettingsAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.models.OrderReturns.ReturnSuccess;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ReturnSuccessActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.WebViewActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own ripple rows, plain clicks and both notification-settings tasks,
 * so each result arrives back on this instance.
 */
public class SettingsFragment extends Fragment implements
        RippleView.OnRippleCompleteListener, View.OnClickListener,
        NotificationSettingsAsync.NotificationSettingsLoader, SaveNotificationSettingsAsync.SaveNotificationSettingsLoader {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    Boolean shareAppClicked = false;
    /**
     * Set in onViewCreated, or earlier by setUserVisibleHint if that runs first; the notification
     * and testing setup read stored flags through it, so it must exist before initViews.
     */
    SharedPreferencesManager mSharedPreferencesManager;
    TextView mBuildNumberTextView;
    RippleView mPrivacyPolicyRippleView;
    RippleView mTermsServiceRippleView;
    RippleView mRateUsRippleView;
    RippleView mShareAppRippleView;
    RippleView mUpdateAppRippleView;
    CheckBox mShowNotificationCheckBox;
    /**
     * Taps on this row reach onComplete, which flips both the checkbox and the stored
     * show-notifications flag.
     */
    RippleView mShowNotificationRippleView;
    // One CheckBox per push type, tagged with its key in the server's notification settings
    LinearLayout mNotificationSettingsLL;
    //  Support views
    RippleView mNeedHelpRippleView;
    RippleView mFeedBackRippleView;
    RippleView mContactUsRippleView;
    /**
     * Holds the testing controls; the whole block is hidden when neither test resource flag is on.
     */
    RelativeLayout mTestingRLL;
    EditText mIpEditText;
    ToggleButton mStagingToggleButton;
    LinearLayout mStagingLL;
    ToggleButton mUsToggleButton;
    LinearLayout mUsLL;
    LinearLayout mFcmTokenLL;
    Button mSaveIpButton;
    EditText mCcEditText;
    Button mSaveCcButton;
    LinearLayout mIpLL;
    LinearLayout mCcLL;
    TextView mTestActivityNameTextView;
    Button mTestButton;
    LinearLayout mTestActivityLayout;
    RippleView mShareAndEarnRippleView;
    private boolean showUpdate;

    /**
     * Reads the current token from FirebaseInstanceId, puts it on the clipboard as plain text,
     * confirms with a long toast and logs it; it is reached only from the token row, which
     * initTestingView hides.
     */
    private void copyFcmToken() {
        String token = FirebaseInstanceId.getInstance().getToken();

        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("FCM Token", token);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getActivity(), "Copied FCM token to clipboard", Toast.LENGTH_LONG).show();

        Logger.d(TAG, token);
    }

    /**
     * Shows the fixed version label and sends privacy and terms taps to onComplete.
     */
    private void initInfoView(View view) {

        mBuildNumberTextView = (TextView) view.findViewById(R.id.buildNumberTextView);
        mPrivacyPolicyRippleView = (RippleView) view.findViewById(R.id.privacyPolicyRippleView);
        mTermsServiceRippleView = (RippleView) view.findViewById(R.id.termsServiceRippleView);

        mBuildNumberTextView.setText("" + "2.1.3");

        mPrivacyPolicyRippleView.setOnRippleCompleteListener(this);
        mTermsServiceRippleView.setOnRippleCompleteListener(this);
    }

    /**
     * Sends the rate, share, share-and-earn and update taps to onComplete; setUserVisibleHint may
     * later make the update row visible.
     */
    private void initLoveView(View view) {

        mRateUsRippleView = (RippleView) view.findViewById(R.id.rateUsRippleView);
        mShareAppRippleView = (RippleView) view.findViewById(R.id.shareAppRippleView);
        mUpdateAppRippleView = (RippleView) view.findViewById(R.id.updateAppRippleView);
        mShareAndEarnRippleView = (RippleView) view.findViewById(R.id.shareAppAndEarnRippleView);

        mRateUsRippleView.setOnRippleCompleteListener(this);
        mShareAppRippleView.setOnRippleCompleteListener(this);
        mShareAndEarnRippleView.setOnRippleCompleteListener(this);
        mUpdateAppRippleView.setOnRippleCompleteListener(this);
    }

    /**
     * Sends help, feedback and contact taps to onComplete.
     */
    private void initSupportView(View view) {

        mNeedHelpRippleView = (RippleView) view.findViewById(R.id.needHelpRippleView);
        mFeedBackRippleView = (RippleView) view.findViewById(R.id.feedbackRippleView);
        mContactUsRippleView = (RippleView) view.findViewById(R.id.contactUsRippleView);

        mNeedHelpRippleView.setOnRippleCompleteListener(this);
        mFeedBackRippleView.setOnRippleCompleteListener(this);
        mContactUsRippleView.setOnRippleCompleteListener(this);
    }

    /**
     * Sets up the developer controls. Rows and toggles go to onClick, two boolean resources decide
     * which rows stay, the toggles start from stored flags, and the IP and country-code fields
     * start from their stored values.
     */
    private void initTestingView(View view) {

        mTestingRLL = (RelativeLayout) view.findViewById(R.id.testingRLL);

        mFcmTokenLL = (LinearLayout) view.findViewById(R.id.fcmTokenLL);
        mFcmTokenLL.setOnClickListener(this);
        mFcmTokenLL.setVisibility(View.GONE);   // Comment to show FCM token layout

        mStagingLL = (LinearLayout) view.findViewById(R.id.stagingLL);
        mUsLL = (LinearLayout) view.findViewById(R.id.usLL);
        mStagingToggleButton = (ToggleButton) view.findViewById(R.id.stagingToggleButton);
        mUsToggleButton = (ToggleButton) view.findViewById(R.id.usToggleButton);

        mStagingLL.setOnClickListener(this);
        mUsLL.setOnClickListener(this);
        mStagingToggleButton.setOnClickListener(this);
        mUsToggleButton.setOnClickListener(this);

        // These build-time resource flags pick the rows: staging true with US false hides only the
        // US row, both false hides the whole block, and both true leaves both rows.
        boolean stagingAccess = getResources().getBoolean(R.bool.test_for_staging);
        boolean usAccess = getResources().getBoolean(R.bool.test_for_US);

        if (!stagingAccess && !usAccess) {
            // Not for staging or US, Hide the entire layout
            mTestingRLL.setVisibility(View.GONE);
        } else if (!usAccess) {
            // Visible only for staging
            mUsLL.setVisibility(View.GONE);
        } else if (!stagingAccess) {
            // Visible only for US
            mStagingLL.setVisibility(View.GONE);
        }

        // Check for test apk environments
        if (mSharedPreferencesManager.getStagingApkTest()) {
            mStagingToggleButton.setChecked(true);
        } else {
            mStagingToggleButton.setChecked(false);
        }

        // The US toggle is synced the same way, so it shows the stored flag when the screen opens.
        if (mSharedPreferencesManager.getUsApkTest()) {
            mUsToggleButton.setChecked(true);
        } else {
            mUsToggleButton.setChecked(false);
        }

        // The typed text is stored only when the matching save button is tapped.
        mIpEditText = (EditText) view.findViewById(R.id.ipEditText);
        mIpEditText.setText(mSharedPreferencesManager.getServerIp());
        mSaveIpButton = (Button) view.findViewById(R.id.saveIpButton);
        mSaveIpButton.setOnClickListener(this);

        mCcEditText = (EditText) view.findViewById(R.id.ccEditText);
        mCcEditText.setText(mSharedPreferencesManager.getCountryCodeNew());
        mSaveCcButton = (Button) view.findViewById(R.id.saveCcButton);
        mSaveCcButton.setOnClickListener(this);

        mTestActivityLayout = (LinearLayout) view.findViewById(R.id.test_activity_layout);
        mTestActivityLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the stored global flag, makes every child of the per-type container save the full set
     * on click, then starts the fetch. The show and save paths cast every child to CheckBox and
     * read its tag as a String key.
     */
    private void initNotificationsView(View view) {

        mShowNotificationCheckBox = (CheckBox) view.findViewById(R.id.showNotificationCheckBox);
        mShowNotificationRippleView = (RippleView) view.findViewById(R.id.showNotificationRippleView);
        mNotificationSettingsLL = (LinearLayout) view.findViewById(R.id.notificationSettingsLL);

        mShowNotificationCheckBox.setChecked(mSharedPreferencesManager.getShowNotifications());
        mShowNotificationRippleView.setOnRippleCompleteListener(this);
        for (int i = 0; i < mNotificationSettingsLL.getChildCount(); i++) {
            // A click on any one type sends all types, because the server gets the whole settings
            // object in a single PUT.
            mNotificationSettingsLL.getChildAt(i).setOnClickListener(v -> saveNotificationSettings());
        }
        // When the user is logged out no request goes out, so showNotificationSettings is not
        // reached by this path.
        loadNotificationSettings();
    }

    /**
     * Ticks each type as the stored settings say and shows them; nothing shows before settings
     * were stored.
     */
    private void showNotificationSettings() {
        try {
            // Expects stored text shaped like {"settings": {key: boolean, ...}}; unparsable text
            // or a missing settings object lands in the catch, which leaves the list's visibility
            // unchanged.
            JSONObject settings = new JSONObject(mSharedPreferencesManager.getNotificationSettings()).getJSONObject("settings");
            for (int i = 0; i < mNotificationSettingsLL.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) mNotificationSettingsLL.getChildAt(i);
                // optBoolean gives false for a key the server left out, so that type shows
                // unticked; with settings {"offers": true}, only a box tagged offers is ticked.
                checkBox.setChecked(settings.optBoolean((String) checkBox.getTag()));
            }
            mNotificationSettingsLL.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Logger.d(TAG, "No notification settings: " + e);
        }
    }

    /**
     * The notification and testing setup read stored preferences, so onViewCreated creates the
     * manager before calling this.
     */
    private void initViews(View view) {

        initSupportView(view);
        initLoveView(view);
        initInfoView(view);
        initNotificationsView(view);
        initTestingView(view);
    }

    /**
     * Attaches an empty argument bundle; this class never reads its arguments.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(args);

        return settingsFragment;
    }

    /**
     * Logs the event first, then opens the in-app web view on the FAQ address, read from remote
     * config at tap time.
     */
    private void onNeedHelpClicked() {
        tagNeedHelpClicked();
        Bundle args = new Bundle();
        args.putString("url", FirebaseRemoteConfigSingleton.getInstance().
                getString(EventManager.FAQ_URL));
        openWebView(args);
    }

    /**
     * Parses the canned return response into a ReturnSuccess with Gson and opens the success
     * screen with it. Clear-top with single-top reuses an instance of that screen already on the
     * back stack instead of stacking a new one.
     */
    private void onTestActivityClicked() {

        String json = getTestResponse();

        ReturnSuccess res = new Gson().fromJson(json, ReturnSuccess.class);
        Intent i = new Intent(getActivity(), ReturnSuccessActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("Return Success", res);
        getActivity().startActivity(i);
    }

    /**
     * Passes the caller's bundle through unchanged; callers here put the page address under the
     * "url" key.
     */
    private void openWebView(Bundle args) {

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtras(args);
        getActivity().startActivity(intent);
    }

    private void saveTestCountryCode() {

        // Stores the field's text exactly as typed, with no format check.
        String cc = mCcEditText.getText().toString();
        mSharedPreferencesManager.setCountryCodeNew(cc);
    }

    private void saveTestServerIp() {

        // Stores the field's text exactly as typed, with no format check.
        String ip = mIpEditText.getText().toString();
        mSharedPreferencesManager.setServerIp(ip);
    }


    /**
     * Offers five feedback subjects as a single-choice list. Picking one closes the dialog, starts
     * the feedback flow with that subject and logs it, while cancel only closes it.
     */
    private void showAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> subjectArray = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);

        subjectArray.add("App feedback");
        subjectArray.add("Order Status");
        subjectArray.add("Return Status");
        subjectArray.add("Suggest App feature");
        subjectArray.add("Other");


        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(subjectArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the tapped row's index, so getItem returns that subject; index 2 gives
                // "Return Status".
                Utils.sendFeedback(getActivity(), subjectArray.getItem(which));
                tagSendFeedBackClicked(subjectArray.getItem(which));
            }
        });
        builder.show();
    }

    /**
     * Shows a titled message in a hand-built TextView. The OK handler is empty because a dialog
     * button dismisses the dialog on its own.
     */
    private void showNewAlertDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        TextView tv = new TextView(getActivity());
        tv.setText("Not this one, You have to enter the shipping details of product shipped by YOU.");
        tv.setTextSize(17);
        // setPadding takes pixels, while setTextSize above uses scaled sp units.
        tv.setPadding(75, 75, 75, 25);
        tv.setLineSpacing(0.5f, 1.5f);

        dialog.setTitle("Invalid Shipping Details");
        dialog.setView(tv);

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Shows the rate-or-feedback dialog and clears the stored flag that asks for it. Both steps
     * happen only when a fragment manager exists, so a detached fragment neither shows the dialog
     * nor clears the flag.
     */
    private void showRateNowFragment() {

        DialogFragment newFragment = RateUsOrGiveFeedbackDialogFragment.newInstance("From App");

        if (getFragmentManager() != null) {
            newFragment.show(getFragmentManager(), "");
            mSharedPreferencesManager.setRateOrFeedbackToShow(false);
        }
    }

    /**
     * Flips the stored staging flag, mirrors it on the toggle, then restarts from the splash
     * screen and finishes this activity, so the app comes up again under the new setting.
     */
    private void startStagingTesting() {

        mSharedPreferencesManager.setStagingApkTest(!mSharedPreferencesManager.getStagingApkTest());
        // The toggle is set from the stored value rather than its own click state, so it stays
        // right whether the tap came from the row or from the button.
        mStagingToggleButton.setChecked(mSharedPreferencesManager.getStagingApkTest());

        Intent i = new Intent(getActivity(), SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Does the same flip and toggle sync as staging, but without a restart.
     */
    private void startUsTesting() {

        mSharedPreferencesManager.setUsApkTest(!mSharedPreferencesManager.getUsApkTest());
        mUsToggleButton.setChecked(mSharedPreferencesManager.getUsApkTest());
    }

    /**
     * Logs share-and-earn, then opens the share flow.
     */
    private void shareApp() {
        tagShareAndEarnClicked();
        Utils.shareAppUs(getActivity());
    }

    // All the events tagging below this method *********************************
    private void tagContactUsClicked() {

        // Most tagging methods here send an event name with the user's email property from
        // EventManager, plus any extras.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Contact Us Clicked", properties);
    }

    /**
     * Unlike the others, this one sends the source screen and the logged-in state as a "true" or
     * "false" string instead of the email property.
     */
    private void tagHelpCenterClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put("Source", "Setting");
        properties.put("Logged In", String.valueOf(mSharedPreferencesManager.getLoggedIn()));
        EventManager.tagEvent("Help Center Clicked", properties);
    }

    private void tagNeedHelpClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Need Help Clicked", properties);
    }

    private void tagPrivacyPolicyClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Privacy Policy Clicked", properties);
    }

    /**
     * type is the subject chosen in showAlert.
     */
    private void tagSendFeedBackClicked(String type) {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("type", type);
        EventManager.tagEvent("Send Feedback Clicked", properties);
    }

    private void tagShareAndEarnClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Share and Earn Clicked", properties);
    }

    private void tagShareAppClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Share App Clicked", properties);
    }

    /**
     * In onComplete this runs after toggleShowNotifications, so it records the new state; turning
     * notifications on logs "true".
     */
    private void tagShowNotificationsClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Show Notifications",
                String.valueOf(mShowNotificationCheckBox.isChecked()));
        EventManager.tagEvent("Show Notifications Clicked", properties);
    }

    private void tagTermsServiceClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Terms and Conditions Clicked", properties);
    }

    private void tagUpdateAppClicked() {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Update App Clicked", properties);
    }

    /**
     * The checkbox's current state decides the flip, and the stored flag is written to the same
     * new value, so the two stay matched.
     */
    private void toggleShowNotifications() {

        if (mShowNotificationCheckBox.isChecked()) {
            mShowNotificationCheckBox.setChecked(false);
            mSharedPreferencesManager.setShowNotifications(false);
        } else {
            mShowNotificationCheckBox.setChecked(true);
            mSharedPreferencesManager.setShowNotifications(true);
        }
    }

    /**
     * Handles the testing controls. Each row and its toggle share one action, so a tap on either
     * flips the same flag once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fcmTokenLL:
                copyFcmToken();
                break;

            case R.id.stagingLL:
                startStagingTesting();
                break;

            case R.id.usLL:
                startUsTesting();
                break;

            case R.id.saveIpButton:
                saveTestServerIp();
                break;

            case R.id.stagingToggleButton:
                startStagingTesting();
                break;

            case R.id.usToggleButton:
                startUsTesting();
                break;

            case R.id.saveCcButton:
                saveTestCountryCode();
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {

        // Called when a row's ripple completes, so the action starts after the tap feedback.
        switch (rippleView.getId()) {
            case R.id.needHelpRippleView:
                onNeedHelpClicked();
                break;

            case R.id.feedbackRippleView:
                showAlert();
                break;

            case R.id.contactUsRippleView:
                // Contact Us is logged before the page opens and Help Center after it, so one tap
                // records two events.
                tagContactUsClicked();
                Bundle argsC = new Bundle();
                argsC.putString("url", FirebaseRemoteConfigSingleton.getInstance().getString
                        (EventManager.CONTACT_US_URL));
                openWebView(argsC);
                tagHelpCenterClicked();
                break;

//          Privacy and Terms of service
            case R.id.privacyPolicyRippleView:
                tagPrivacyPolicyClicked();
                Bundle argsP = new Bundle();
                argsP.putString("url",
                        FirebaseRemoteConfigSingleton.getInstance().getString(EventManager.PRIVACY_POLICY_URL));
                openWebView(argsP);
                break;
            case R.id.termsServiceRippleView:
                tagTermsServiceClicked();
                Bundle argsT = new Bundle();
                argsT.putString("url",
                        FirebaseRemoteConfigSingleton.getInstance().getString(EventManager.TERMS_SERVICE_URL));
                openWebView(argsT);
                break;

            case R.id.updateAppRippleView:
                // Update goes through Utils.rateTheApp, then the tap is logged.
                Utils.rateTheApp(getActivity());
                tagUpdateAppClicked();
                break;

//          Share 'N' Rate App

            case R.id.shareAppRippleView:
                tagShareAppClicked();
                Utils.shareAppByBranch(getActivity());
                break;

            case R.id.rateUsRippleView:
                showRateNowFragment();
                break;

            case R.id.shareAppAndEarnRippleView:
                shareApp();
                break;

            case R.id.showNotificationRippleView:
                toggleShowNotifications();
                tagShowNotificationsClicked();
                break;
        }
    }

    // Notification settings are the user's, kept on the server
    @Override
    public void loadNotificationSettings() {
        // Only a logged-in user has server settings to fetch; the GET result returns through
        // onNotificationSettingsLoaded or onNotificationSettingsLoadingFailed.
        if (mSharedPreferencesManager.getLoggedIn()) {
            new NotificationSettingsAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_NOTIFICATION_SETTINGS,
                    Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
        }
    }

    @Override
    public void onNotificationSettingsLoaded(Response response) {
        // Only a 200 replaces the stored JSON; any other code still redraws from what was stored
        // before, so the boxes keep the last known settings.
        if (response.getResponseCode() == 200) {
            mSharedPreferencesManager.setNotificationSettings(response.getBody());
        }
        showNotificationSettings();
    }

    @Override
    public void onNotificationSettingsLoadingFailed(Response response) {
        // On failure the last stored settings, if any, are shown.
        showNotificationSettings();
    }

    @Override
    public void saveNotificationSettings() {
        // Builds {"settings": {tag: checked, ...}} from every child, the same shape
        // showNotificationSettings reads, so a successful reply body can be stored and redrawn
        // directly; boxes tagged a (on) and b (off) give {"settings":{"a":true,"b":false}}.
        JSONObject settings = new JSONObject();
        try {
            for (int i = 0; i < mNotificationSettingsLL.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) mNotificationSettingsLL.getChildAt(i);
                settings.put((String) checkBox.getTag(), checkBox.isChecked());
            }
            new SaveNotificationSettingsAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_UPDATE_NOTIFICATION_SETTINGS,
                    Request.RequestTypeEnum.PUT).setHeaders(Headers.getRequestHeaders())
                    .setBodyJson(new JSONObject().put("settings", settings)).build());
        } catch (JSONException e) {
            Logger.d(TAG, e.toString());
        }
    }

    // The switches then show what the server keeps: the saved settings, or the old ones after a failure
    @Override
    public void onSettingsSaveSuccess(Response response) {
        // Reuses the load handler, so the reply body is stored only when its code is 200.
        onNotificationSettingsLoaded(response);
    }

    @Override
    public void onSettingsSaveFailure(Response response) {
        showNotificationSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Workaround for Bug 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The manager is built on the application context, then every section is wired.
        mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());

        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // This can run before onViewCreated, which is why it may create the manager itself and
        // null-checks the update row. If the row is not bound yet, the stored flag has no effect
        // on this call, and this method only shows the row, never hides it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.d("Settings is :", " Visible to user");

            if (mSharedPreferencesManager == null)
                mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());

            if (mSharedPreferencesManager.getShowUpdate()) {

                if (mUpdateAppRippleView != null)
                    mUpdateAppRippleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns fixed JSON with an id and a list of messages, the shape onTestActivityClicked parses
     * into ReturnSuccess.
     */
    private String getTestResponse() {

        return "{\n" +
                " \"id\": 70,\n" +
                " \"success_msg\": [\n" +
                "   \"Your return request has been received successfully.\",\n" +
                "   \"To avail the refund amount or for replacement, kindly ship the product to the address mentioned in the email. Ensure item is unused, unwashed and has all original tags with which it was shipped.\",\n" +
                "   \"As soon as you have shipped the product, go to the 'Pennding Returns' tab in 'My Orders or Purchases' section.\",\n" +
                "   \"In 'Pending Returns' tab, fill the 'Courier Company' and 'Tracking Number' with which you have shipped your product.\",\n" +
                "   \"Incase of damaged / wrong product, images uploaded by you will be verified first. Please wait till your uploaded images is approved by our Support team.\",\n" +
                "   \"You can check your Return request status in 'Pending Returns' tab.\",\n" +
                "   \"Your return request has been received successfully.\",\n" +
                "   \"As soon as you have shipped the product, go to the 'Pennding Returns' tab in 'My Orders or Purchases' section.\",\n" +
                "   \"In 'Pending Returns' tab, fill the 'Courier Company' and 'Tracking Number' with which you have shipped your product.\",\n" +
                "   \"Incase of damaged / wrong product, images uploaded by you will be verified first. Please wait till your uploaded images is approved by our Support team.\",\n" +
                "   \"You can check your Return request status in 'Pending Returns' tab.\"\n" +
                " ]\n" +
                "}";
    }
}
