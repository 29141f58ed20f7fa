/*
 * Builds the refer and earn screen: a four-column grid of share targets and a "How it works" link.
 * Each share target is an explicit ACTION_SEND intent carrying the referral text, one per activity
 * that accepts plain text. onCreate starts the rules request through CustomRequestAsync.
 * onResponseSuccess turns the three rule strings into an intent for HowItWorksActivity and only
 * then makes the link visible and clickable. A failure or a parse error leaves the link as the
 * layout has it, with no click action.
 */
package com.synera.android.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.adapters.ShareOptionsAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Refer and earn: the invite, one share target per app that can send text, and the rules
 * (GET ApiUrls.API_GET_REFERRAL_RULES: {"invite_info", "reward_info", "shopping_info"}) behind
 * "How it works".
 */
public class ReferAndEarnInfoActivity extends AnimationActivity implements CustomRequestAsync.CustomReqestListener {
    private TextView mHowItWorksTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.menu_refer);
        mHowItWorksTextView = findViewById(R.id.howItWorksTextView);
        RecyclerView shareOptionsRecyclerView = findViewById(R.id.shareOptionsRecyclerView);
        shareOptionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        shareOptionsRecyclerView.setAdapter(new ShareOptionsAdapter(this, getShareIntents()));
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_GET_REFERRAL_RULES, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    private List<Intent> getShareIntents() {
        // The share text is formatted with the package name and the accountable id, in that order.
        String text = getString(R.string.refer_share_text, getPackageName(), Utils.getAccountableId());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        List<Intent> intents = new ArrayList<>();
        // With flags 0 every matching activity is returned, and each becomes its own grid entry.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(send, 0)) {
            // The copy carries the action and type of send, so send itself stays without text. The
            // explicit component makes a tap open that app directly.
            intents.add(new Intent(send).putExtra(Intent.EXTRA_TEXT, text)
                    .setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)));
        }
        return intents;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tagged each time the screen comes to the foreground, not just once.
        EventManager.tagAppFlow("Refer And Earn Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        try {
            // getString throws when any of the three keys is missing, so the link is set up with
            // all three rules or not at all.
            JSONObject rules = new JSONObject(response.getBody());
            Intent intent = new Intent(this, HowItWorksActivity.class)
                    .putExtra("invite_info", rules.getString("invite_info"))
                    .putExtra("reward_info", rules.getString("reward_info"))
                    .putExtra("shopping_info", rules.getString("shopping_info"));
            // The intent is built once and reused for every tap.
            mHowItWorksTextView.setOnClickListener(v -> startActivity(intent));
            mHowItWorksTextView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            EventManager.log("Referral rules not read\n" + e.toString());
        }
    }

    @Override
    public void onResponseFailure(Response response) {
    }
}
