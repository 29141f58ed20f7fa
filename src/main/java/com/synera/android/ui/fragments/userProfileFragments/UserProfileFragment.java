/*
 * Shows a profile header and its tabs, either for the signed-in user or for another user.
 * onViewCreated decides which from the "id" argument, seeds the name and counts from preferences
 * or arguments, and draws the header. It builds the tab pager, then requests the profile, whose
 * response overwrites the header values and, for the own profile, saves the counts back to
 * preferences. The follow button leads to the login prompt, an unfollow, or a follow. Both results
 * go through onFollowChanged or onFollowFailed, which adjust the local follower count and redraw.
 * The static img_sharewall and isUserProfileVisible are shared with other classes and are set and
 * cleared through the lifecycle methods.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.UnfollowUserAsync;
import com.synera.android.async.UserProfile.GetUserProfile;
import com.synera.android.managers.EventManager;
import com.synera.android.models.followings.User;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.adapters.ProfileTabPagerAdapter;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

/**
 * A user's profile: header with counts, and tabs. Without arg "id" (or with the own id) it is the
 * logged-in user's profile with the Wishlist, Recently Viewed and My Videos tabs; otherwise another
 * user's (args userName, image_url, followerCount, followingCount, designersCount, isFollowing)
 * with follow/unfollow and that user's wishlist.
 */
public class UserProfileFragment extends Fragment implements GetUserProfile.UserProfileListener,
        UnfollowUserAsync.UnfollowUserLoader, CustomRequestAsync.CustomReqestListener {
    /** Shares the user's video wall; the My Videos tab shows it when there are videos. */
    public static ImageView img_sharewall;
    /**
     * True between onResume and onPause of any instance.
     */
    public static boolean isUserProfileVisible = false;
    /**
     * Static, so the screen name set through setSetCurrentScreen is shared by all instances and
     * used by tagUserProfileScreen.
     */
    private static String sCurrentScreen = "User Profile Screen";
    private ProfileTabPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private TextView mUserNameTextView, mFollowCountTextView;
    private Button mFollowButton;
    private ImageView mUserImageView;
    /**
     * mFollowing records whether the signed-in user follows the user shown.
     */
    private boolean mOwnProfile, mFollowing;
    private String mUserId, mUserName;
    /**
     * Seeded from arguments or preferences, then replaced by the server response.
     */
    private int mFollowers, mFollowings, mDesigners;

    public static UserProfileFragment newInstance(Bundle bundle) {
        UserProfileFragment fragment = new UserProfileFragment();
        // A null bundle becomes an empty one, so getArguments() is never null here. A bundle
        // without "id" then means the own profile.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    public static void setSetCurrentScreen(String screen) {
        sCurrentScreen = screen;
    }

    public static void tagUserProfileScreen() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagScreenVisitEvent(sCurrentScreen, attributes);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        SharedPreferencesManager preferences = new SharedPreferencesManager(getActivity());
        String ownId = Utils.getAccountableId();
        // Ids are compared as text; for example, an argument id 57 and an own id "57" select the
        // own profile.
        mOwnProfile = !args.containsKey("id") || String.valueOf(args.getInt("id")).equals(ownId);
        // On the own profile the id comes from getAccountableId. If that is null, no profile
        // request is made below.
        mUserId = mOwnProfile ? ownId : String.valueOf(args.getInt("id"));
        mUserName = mOwnProfile ? preferences.getUserName() : args.getString("userName");
        mFollowers = mOwnProfile ? preferences.getFollowersCount() : args.getInt("followerCount");
        mFollowings = mOwnProfile ? preferences.getFollowingCount() : args.getInt("followingCount");
        // These two are read from the arguments even on the own profile, where missing keys give 0
        // and false.
        mDesigners = args.getInt("designersCount");
        mFollowing = args.getBoolean("isFollowing");

        mUserImageView = view.findViewById(R.id.userImageView);
        mUserNameTextView = view.findViewById(R.id.userNameTextView);
        mFollowCountTextView = view.findViewById(R.id.followCountTextView);
        mFollowButton = view.findViewById(R.id.followButton);
        mFollowButton.setVisibility(mOwnProfile ? View.GONE : View.VISIBLE);
        mFollowButton.setOnClickListener(v -> onFollowButtonClicked());
        // The static field now points at this view's share button, replacing any earlier
        // instance's button.
        img_sharewall = view.findViewById(R.id.img_sharewall);
        img_sharewall.setOnClickListener(v -> shareWall());
        showUser(mOwnProfile ? preferences.getUserImage() : args.getString("image_url"));

        mViewPager = view.findViewById(R.id.profileViewPager);
        mPagerAdapter = new ProfileTabPagerAdapter(getChildFragmentManager());
        Bundle tabArgs = new Bundle();
        // Both branches share these base arguments; the other-user branch adds the user's id and
        // name.
        tabArgs.putString("title", String.valueOf(getActivity().getTitle()));
        tabArgs.putString("key", "");
        tabArgs.putString("value", "");
        tabArgs.putString("Source", "User Profile");
        if (mOwnProfile) {
            mPagerAdapter.addFragment(WishlistFragment.newInstance(tabArgs), "Wishlist");
            mPagerAdapter.addFragment(RecentProductFragment.newInstance(tabArgs), "Recently Viewed");
            mPagerAdapter.addFragment(NewInfluencerFragment.newInstance(), "My Videos");
        } else {
            tabArgs.putInt("userId", args.getInt("id"));
            tabArgs.putString("userName", mUserName);
            mPagerAdapter.addFragment(UsersWishListFragment.newInstance(tabArgs), "Wishlist");
        }
        mViewPager.setAdapter(mPagerAdapter);
        ((TabLayout) view.findViewById(R.id.profileTabLayout)).setupWithViewPager(mViewPager);
        // The tabs name the screen when they become visible.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerAdapter.getItem(position).setUserVisibleHint(true);
            }
        });
        // Without an id the header keeps its seeded values.
        if (mUserId != null) {
            new GetUserProfile(this).executeTask(new Request.RequestBuilder(ApiUrls.GET_USER_PROFILE + mUserId,
                    Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
        }
    }

    private void showUser(String imageUrl) {
        mUserNameTextView.setText(mUserName);
        // For 12 followers, 3 followings and 0 designers this shows "12 Followers  •  3 Following
        // •  0 Designers".
        mFollowCountTextView.setText(mFollowers + " Followers  \u2022  " + mFollowings + " Following  \u2022  " + mDesigners + " Designers");
        mFollowButton.setText(mFollowing ? "Following" : "Follow");
        // A null URL leaves the current picture in place, which lets onFollowChanged redraw only
        // the text.
        if (imageUrl != null) {
            Glide.with(this).load(Utils.addHttpSchemeIfMissing(imageUrl)).circleCrop()
                    .placeholder(R.drawable.default_avatar_circular).into(mUserImageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isUserProfileVisible = true;
        // Another instance may have taken over the static field while this one was paused, so it
        // is pointed back at this view.
        img_sharewall = getView().findViewById(R.id.img_sharewall);
        mPagerAdapter.getItem(mViewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isUserProfileVisible = false;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared only if it still holds this view's button, so a newer instance's
        // reference is kept.
        if (getView() != null && img_sharewall == getView().findViewById(R.id.img_sharewall)) {
            img_sharewall = null;
        }
        super.onDestroyView();
    }

    /** Results of screens started by the tabs through this fragment or the activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child fragment gets every result and has to check requestCode itself.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Body: the user {"id","name","image","totalFollowers","totalUsers","totalDesigners","following"}
    @Override
    public void onUserProfileSuccess(Response response) {
        // Any code other than 200 leaves the seeded header unchanged.
        if (response.getResponseCode() != 200 || !isAdded()) {
            return;
        }
        User user = new Gson().fromJson(response.getBody(), User.class);
        mUserName = user.getName();
        mFollowers = user.getTotalFollowers();
        // totalUsers is the number of users this user follows.
        mFollowings = user.getTotalUsers();
        mDesigners = user.getTotalDesigners();
        // Saving the counts lets the next opening of the own profile start with them. Only another
        // user's profile takes the follow flag from the server.
        if (mOwnProfile) {
            SharedPreferencesManager preferences = new SharedPreferencesManager(getActivity());
            preferences.setFollowersCount(mFollowers);
            preferences.setFollowingCount(mFollowings);
        } else {
            mFollowing = user.getFollowing();
        }
        showUser(user.getImage());
    }

    @Override
    public void onUserProfileFailed(Response response) {
        EventManager.log("User profile load failed " + response.getResponseCode());
    }

    private void onFollowButtonClicked() {
        if (!new SharedPreferencesManager(getActivity()).getLoggedIn()) {
            Bundle bundle = new Bundle();
            // The prompt title names the user the visitor wanted to follow.
            bundle.putString("title", "Log in to follow " + mUserName + "\n\nConnect using");
            ((BaseMenuActivity) getActivity()).showLoginFragment(bundle);
        } else if (mFollowing) {
            // For another user's profile mUserId comes from String.valueOf(int), so it parses as a
            // long.
            unfollowUser(Long.parseLong(mUserId));
        } else {
            loadRequest();
        }
    }

    /**
     * Follow and unfollow send the same POST form, {"user_id": id}, to different URLs.
     */
    private Request getFollowRequest(String url, String userId) {
        HashMap<String, String> body = new HashMap<>();
        body.put("user_id", userId);
        return new Request.RequestBuilder(url, Request.RequestTypeEnum.POST).setHeaders(Headers.getRequestHeaders())
                .setBody(body).build();
    }

    @Override
    public void unfollowUser(long userId) {
        // The button stays disabled until onFollowChanged or onFollowFailed enables it again.
        mFollowButton.setEnabled(false);
        new UnfollowUserAsync(this).executeTask(getFollowRequest(ApiUrls.API_UNFOLLOW_USER, String.valueOf(userId)));
    }

    @Override
    public void onUnfollowUserSuccess(Response response) {
        onFollowChanged(false);
    }

    @Override
    public void onUnfollowUserFailure(Response response) {
        onFollowFailed(response);
    }

    /** Follows the user. */
    @Override
    public void loadRequest() {
        mFollowButton.setEnabled(false);
        // The follow uses CustomRequestAsync with this fragment as listener, so onResponseSuccess
        // and onResponseFailure handle its result.
        new CustomRequestAsync(this).executeTask(getFollowRequest(ApiUrls.API_FOLLOW_USER, mUserId));
    }

    @Override
    public void onResponseSuccess(Response response) {
        onFollowChanged(true);
    }

    @Override
    public void onResponseFailure(Response response) {
        onFollowFailed(response);
    }

    private void onFollowChanged(boolean following) {
        if (isAdded()) {
            mFollowing = following;
            // The count changes locally without a new fetch; for example, 12 becomes 13 after a
            // follow and 12 again after an unfollow.
            mFollowers += following ? 1 : -1;
            mFollowButton.setEnabled(true);
            showUser(null);
        }
    }

    private void onFollowFailed(Response response) {
        if (isAdded()) {
            mFollowButton.setEnabled(true);
            // A response code of 0 shows the no-connection message; any other code shows the
            // generic error.
            Toast.makeText(getActivity(), response.getResponseCode() == 0 ? getString(R.string.no_internet)
                    : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /** A link that opens this user's video wall (InfluencerWallActivity reads these fields). */
    private void shareWall() {
        // The "$deeplink_path" value "Videoprofile" is set both in the metadata and as a link
        // control parameter.
        new BranchUniversalObject()
                .setCanonicalIdentifier("Videoprofile/" + mUserId)
                .setTitle(mUserName + "'s videos")
                .setContentDescription("Watch " + mUserName + "'s videos on Synera")
                .setContentMetadata(new ContentMetadata().addCustomMetadata("$deeplink_path", "Videoprofile")
                        .addCustomMetadata("accountable_id", mUserId).addCustomMetadata("influencer_name", mUserName))
                .generateShortUrl(getActivity(), new LinkProperties().setChannel("android_app").setFeature("video_profile_share")
                        .addControlParameter("$deeplink_path", "Videoprofile"), (url, error) -> {
                    // Link creation finishes later, possibly after detach, so an error or a
                    // detached fragment skips the share.
                    if (error == null && isAdded()) {
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, "Watch " + mUserName + "'s videos on Synera: " + url), "Share via"));
                    }
                });
    }
}
