/*
 * Shows three explanatory texts passed in the launch intent, under a toolbar titled from a string
 * resource with an up button.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.synera.android.R;

public class HowItWorksActivity extends AnimationActivity {
    private TextView mInviteFriendsTextView;
    private TextView mRewardInfoTextView;
    private TextView mShoppingInfoTextView;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up and filled in onStart, so the toolbar and texts are set again each
        // time the activity becomes visible.
        initViews();
    }

    private void initViews() {
        mInviteFriendsTextView = findViewById(R.id.inviteFriendsTextView);
        mRewardInfoTextView = findViewById(R.id.rewardInfoTextView);
        mShoppingInfoTextView = findViewById(R.id.shoppingInfoTextView);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.how_it_works));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle=getIntent().getExtras();
        // Without extras, all three text views keep whatever text the layout gives them.
        if(bundle!=null)
        {
            // A missing extra falls back to an empty string, so the matching view stays
            // empty.
            mInviteFriendsTextView.setText(""+bundle.getString("invite_info", ""));
            mRewardInfoTextView.setText(""+bundle.getString("reward_info", ""));
            mShoppingInfoTextView.setText(""+bundle.getString("shopping_info", ""));
        }
    }
}
