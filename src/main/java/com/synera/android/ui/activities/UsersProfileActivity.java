package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.ui.fragments.userProfileFragments.UserProfileFragment;

/**
 * Shows UserProfileFragment: the own profile without extras, another user's with extras
 * id, userName, image_url, followerCount, followingCount, designersCount, isFollowing.
 */
public class UsersProfileActivity extends BaseMenuActivity {
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_wishlist);
        initToolbar();
        setupActionBarBackButton();
        Bundle extras = getIntent().getExtras();
        setTitle(extras != null && extras.getString("userName") != null ? extras.getString("userName") : "My Profile");
        mFragment = UserProfileFragment.newInstance(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
