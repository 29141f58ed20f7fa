/*
 * Hosts a DesignerFragment and builds its arguments from the launching intent or from a Branch
 * referral. If the extras hold "webDeepLink", each name=value pair in that URL's query is copied
 * into the extras as a string and Source becomes "Web Deep Link". Otherwise Source defaults to
 * "App" unless the caller set it. onCreate then starts a Branch session. If the referral's
 * $deeplink_path contains "shared_designer", the callback shows the fragment again, so the
 * container can be replaced twice. The share ripple is forwarded to the current fragment.
 */
package com.synera.android.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.ui.fragments.designer.DesignerFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

/**
 * Activity for hosting {@link DesignerFragment}
 */
public class DesignerActivity extends BaseMenuActivity implements RippleView.OnRippleCompleteListener {

    /**
     * Prefixes the Crashlytics log line written when handling the Branch referral fails.
     */
    final String TAG = DesignerActivity.class.getSimpleName();
    /**
     * Points to the fragment from the latest showFragment call. It is null until the first call,
     * which collapseAppBarLayout checks for.
     */
    DesignerFragment mDesignerFragment;
    /**
     * Overwritten in onCreate with the intent extras, so it is null when the activity was started
     * without extras.
     */
    Bundle mBundle=new Bundle();
    /**
     * Each call builds a new fragment and replaces whatever is in fragment_container.
     */
    private void showFragment(Bundle bundle) {

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        mDesignerFragment = new DesignerFragment();
        mDesignerFragment.setArguments(bundle);
        tx.replace(R.id.fragment_container, mDesignerFragment);
        tx.commit();
    }

    public void collapseAppBarLayout() {
        if (mDesignerFragment != null) {

            mDesignerFragment.collapseAppBarLayout();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onComplete(RippleView rippleView) {

        super.onComplete(rippleView);
        // Only the share ripple is handled here. Every ripple is first passed to the base class
        // above.
        switch (rippleView.getId()) {

            case R.id.share_ripple_container:
                mDesignerFragment.onShareDesignerClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_designer);
        Bundle bundle = getIntent().getExtras();
        mBundle = bundle;
        if (null != bundle) {

            if (bundle.containsKey("webDeepLink")) {
                String webDeepLink = bundle.getString("webDeepLink");
                Uri uri = Uri.parse(webDeepLink);
                // A URL without a query gives an empty array, so only Source is added.
                String[] params = uri.getQuery() == null ? new String[0] : uri.getQuery().split("&");
                for (String param : params) {
                    // Splits at the first '=', so "designerId=5" stores "5" under "designerId",
                    // "a=b=c" stores "b=c" under "a", and a pair without '=' is skipped.
                    Integer indexOfEqualSign = param.indexOf("=");
                    if (indexOfEqualSign < 0) continue;
                    bundle.putString(param.substring(0, indexOfEqualSign), param.substring(indexOfEqualSign + 1));
                }
                bundle.putString("Source", "Web Deep Link");
                showFragment(bundle);
            } else {
                // Keeps a non-null Source the caller already set.
                if (!bundle.containsKey("Source") || bundle.getString("Source") == null) {
                    bundle.putString("Source", "App");
                }
                showFragment(bundle);
            }

        }
        // Captured by the Branch callback below to choose between the two deep-link Source values.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
        Branch.getInstance(Synera.getAppContext()).initSession(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
                // Returns unless the referral carries metadata whose $deeplink_path contains
                // "shared_designer".
                if (branchUniversalObject == null || branchUniversalObject.getMetadata() == null
                        || !branchUniversalObject.getMetadata().containsKey("$deeplink_path")
                        || !branchUniversalObject.getMetadata().get("$deeplink_path").contains("shared_designer"))
                    return;

                try {
                    HashMap<String, String> branchReferringParams = branchUniversalObject.getMetadata();
                    String designerIdString = branchReferringParams.get("designerId");
                    String designerName = branchReferringParams.get("designerName");
                    // Throws NumberFormatException when designerId is missing or not numeric. The
                    // catch below prints it and logs it to Crashlytics.
                    Long designerId = Long.valueOf(designerIdString);


                    Bundle internalBundle = new Bundle();
                    internalBundle.putLong("designer_id", designerId);
                    internalBundle.putString("designer_name", designerName);
                    // If the app intro has not been shown yet, the source is recorded as "Deferred
                    // Deep Link", otherwise as "Deep Link".
                    if(!sharedPreferencesManager.getAppIntroShown()){
                        internalBundle.putString("Source", "Deferred Deep Link");
                    }else {
                        internalBundle.putString("Source", "Deep Link");
                    }
                    // The designer id and name from the referral are used only when the intent had
                    // no extras. Otherwise the intent's bundle is shown again.
                    if (null == mBundle) {
                        showFragment(internalBundle);
                    } else {
                        showFragment(mBundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " Branch issue\n" + e.toString());
                }
            }
        });
    }

}
