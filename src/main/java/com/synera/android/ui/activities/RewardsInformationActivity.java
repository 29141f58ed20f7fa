package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Landing of a "rewards" or share-app link: the reward of the referral rules
 * (ApiUrls.API_GET_REFERRAL_RULES, "reward_info") and a way in: log in, or invite friends once
 * logged in.
 */
public class RewardsInformationActivity extends BaseMenuActivity implements CustomRequestAsync.CustomReqestListener {
    private TextView mRewardInfoTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_information);
        initToolbar();
        setupActionBarBackButton();
        setTitle(R.string.rewards);
        // Opened from an invite link: the user came by referral.
        if (mSharedPreferencesManager.isFromDeeplink()) {
            mSharedPreferencesManager.setIsFromReferral(true);
            mSharedPreferencesManager.setIsFromDeeplink(false);
        }
        mRewardInfoTextView = findViewById(R.id.rewardInfoTextView);
        findViewById(R.id.rewardsButton).setOnClickListener(v -> {
            if (mSharedPreferencesManager.getLoggedIn()) {
                startActivity(new Intent(this, ReferAndEarnInfoActivity.class));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.rewards_login_title));
                mSharedPreferencesManager.clearLoginFragmentShown();
                showLoginFragment(bundle);
            }
        });
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_GET_REFERRAL_RULES, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        try {
            mRewardInfoTextView.setText(new JSONObject(response.getBody()).getString("reward_info"));
        } catch (JSONException e) {
            EventManager.log("Referral rules not read\n" + e.toString());
        }
    }

    @Override
    public void onResponseFailure(Response response) {
    }
}
