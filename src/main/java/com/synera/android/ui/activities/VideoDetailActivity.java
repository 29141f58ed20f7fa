/*
 * Shows one video's detail screen by hosting a VideoDetailFragment in the container view. Its
 * arguments come either from the launching intent's extras or, when there are none, from a Branch
 * deep-link session whose metadata is copied into a new Bundle. Both paths end in showFragment:
 * the intent path runs it synchronously from onCreate, and the deep-link path runs it from the
 * session callback. The BuyNowAddToCartDisplayListener and ripple callbacks are accepted but do
 * nothing here.
 */
package com.synera.android.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.VideoDetailFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class VideoDetailActivity extends BaseMenuActivity implements BuyNowAddToCartDisplayListener, RippleView.OnRippleCompleteListener {

    /**
     * Set to a new instance on every showFragment call, so it always refers to the fragment most
     * recently placed in the container.
     */
    public VideoDetailFragment mVideoDetailFragment;

    /**
     * These fields are filled only from deep-link metadata; on the intent-extras path they stay
     * null.
     */
    String url;
    String tag;
    String id, first_name, last_name;
    String name, accountable_id;
    Bundle bundle;
    String position;
    String video_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        initToolbar();
        setTitle("");
        // Only the intent-extras path sets bundle before the check below. The deep-link path fills
        // it inside a callback that shows the fragment itself.
        getIntentData();

        if(bundle != null)
            showFragment(bundle);
    }

    /**
     * Chooses where the fragment arguments come from. Intent extras win when present; otherwise
     * the Branch session is started and its result arrives later in the callback, so this method
     * can return with bundle still null.
     */
    private void getIntentData() {

        if (getIntent() != null && getIntent().getExtras()!=null) {
            bundle = getIntent().getExtras();
        }else{

            // If the object is null, or the link path lacks "Videoproduct", nothing is shown and
            // the screen stays without a fragment.
            Branch.getInstance(Synera.getAppContext()).initSession((object, linkProps, error) -> {
                if (object != null) {
                    // here compare with deeplink
                    if (object.getContentMetadata().getCustomMetadata().containsKey("$deeplink_path") && ((String) object.getContentMetadata().getCustomMetadata().get("$deeplink_path")).contains("Videoproduct")) {
                        Logger.d("Some derived class", object.getContentMetadata().getCustomMetadata().toString());
                        try {
                            // Any failure while reading the metadata, such as a value that is not
                            // a String, is caught and logged to Crashlytics together with the full
                            // metadata map, and no fragment is shown.
                            Uri deepLinkUrl = Uri.parse((String) object.getContentMetadata().getCustomMetadata().get("$deeplink_path"));
                            video_id = (String) object.getContentMetadata().getCustomMetadata().get("video_id");
                            first_name = (String) object.getContentMetadata().getCustomMetadata().get("influencer_name");
                            url = (String) object.getContentMetadata().getCustomMetadata().get("url");
                            tag = (String) object.getContentMetadata().getCustomMetadata().get("tag");
                            id = (String) object.getContentMetadata().getCustomMetadata().get("id");
                            first_name = (String) object.getContentMetadata().getCustomMetadata().get("first_name");
                            name = (String) object.getContentMetadata().getCustomMetadata().get("name");
                            accountable_id = (String) object.getContentMetadata().getCustomMetadata().get("accountable_id");
                            // On this path last_name is always empty, because no value for it is
                            // read from the metadata.
                            last_name = "";

                            // The fragment receives these six string keys as its arguments.
                            bundle = new Bundle();

                            bundle.putString("id", id);
                            bundle.putString("first_name", first_name);
                            bundle.putString("last_name", last_name);
                            bundle.putString("video_id", video_id);
                            bundle.putString("name", name);
                            bundle.putString("accountable_id", accountable_id);
                            showFragment(bundle);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log("Some derived class Issue in the URI\n " + object.getContentMetadata().getCustomMetadata().toString() + "\n" + e.toString());
                        }


                    }
                }
            });
        }
    }
    /**
     * Replaces whatever is in the container with a new fragment carrying the given arguments.
     * commitAllowingStateLoss lets the commit go through even when it runs from the asynchronous
     * deep-link callback after the activity state has been saved, where a plain commit would throw
     * IllegalStateException. Any other exception is only printed.
     */
    private void showFragment(Bundle bundle) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            mVideoDetailFragment = new VideoDetailFragment();
            mVideoDetailFragment.setArguments(bundle);
            ft.replace(R.id.container, mVideoDetailFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No menu items are inflated; this only enables the up arrow and returns true so the options
     * menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupActionBarBackButton();
        return true;
    }

    @Override
    void setupActionBarBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adds a fixed entry to the saved state before the superclass writes its own, so the bundle
     * passed on always holds at least one entry.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19918_KEY", "WORKAROUND_FOR_BUG_19918_VALUE");
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * resetRedirectUrl runs after the superclass back handling, and finish is called explicitly so
     * the activity closes whatever the superclass did.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetRedirectUrl();
        finish();
    }

    @Override
    public void showOptionButtonsRL() {

    }

    @Override
    public void hideOptionButtonsRL() {

    }

    @Override
    public void showBuyNowAddToCartButtons() {

    }

    @Override
    public void showOutOfStockButton() {

    }

    /**
     * resetRedirectUrl runs whenever the screen goes to the background, not only on back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetRedirectUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onComplete(RippleView rippleView) {

    }
}
