/*
 * Opens a wishlist shared through a Branch link. Once the Branch session reports a universal
 * object, its metadata gives the owner's name, which becomes the screen title, and a wishlist URL
 * whose first query value is read as a numeric account id. That id and the name go into the
 * arguments of a UsersWishListFragment placed in the container view. onCreate sets up the layout,
 * toolbar and back button before starting the session, so the title and the fragment both come
 * from the session callback.
 */
package com.synera.android.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.ui.fragments.userProfileFragments.UsersWishListFragment;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

public class SharedWishlistActivity extends BaseMenuActivity {
    private final String TAG = SharedWishlistActivity.class.getSimpleName();

    /**
     * Starts a Branch session and reads the shared link's metadata in its callback. When no
     * universal object is returned, nothing is set and the screen keeps its empty container.
     */
    private void getAccountableIdFromData() {
        try {
            Branch branch = Branch.getInstance(Synera.getAppContext());
            branch.initSession(new Branch.BranchUniversalReferralInitListener() {
                @Override
                public void onInitFinished(BranchUniversalObject buo, LinkProperties linkProperties, BranchError error) {
                    if (buo != null) {
                        HashMap<String, String> params = buo.getMetadata();
                        Uri wishListUri = Uri.parse(params.get("wishlistUrl"));
                        String userName = params.get("userName");
                        setActivityTitle(userName);
                        // The id is the value of the first parameter in the wishlist URL's query, so a
                        // query of "id=42" gives 42.
                        String query = wishListUri.getQuery();
                        if (query == null) {
                            FirebaseCrashlytics.getInstance().log(TAG+" Error Parsing URI\nNo query in wishlist URL");
                            return;
                        }
                        // If the first parameter has no "=", the index 1 lookup throws. A value
                        // that is not a whole number makes parseInt throw.
                        Integer accountableId = Integer.parseInt(query.split("&")[0].split("=")[1]);
                        showFragment(accountableId, userName);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG+" Error Parsing URI\n"+e.toString());
        }
    }

    private void setActivityTitle(String userName) {
        setTitle(userName + "'s Wishlist");
    }

    /**
     * The Source string tells the fragment whether the link arrived before the app intro had ever
     * been shown, which is labelled a deferred deep link, or after it. replace() drops any
     * fragment already in the container, so a later callback shows only the newest wishlist.
     */
    private void showFragment(Integer accountableId, String userName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putInt("userId", accountableId);
        args.putString("userName", userName);
        args.putBoolean("deepLink", true);
        if (!mSharedPreferencesManager.getAppIntroShown()) {
            args.putString("Source", "Deferred Deep Link");
        } else {
            args.putString("Source", "Deep Link");
        }
        Fragment fragment = UsersWishListFragment.newInstance(args);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    void initToolbar () {
        super.initToolbar();
        // The base toolbar's logo is cleared so only the title set from the owner's name shows.
        mToolbar.setLogo(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_wishlist);
        initToolbar();
        setupActionBarBackButton();
        getAccountableIdFromData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up button closes the screen, and the event is still passed to the base class
            // afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
