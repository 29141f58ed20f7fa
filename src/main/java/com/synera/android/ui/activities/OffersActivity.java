package com.synera.android.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.ui.fragments.HomeLongScrollFragment;

/**
 * The store's offers (boards of ApiUrls.API_SYNERA_OFFERS) with the toolbar; title from the
 * "title" extra.
 */
public class OffersActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        initToolbar();
        setupActionBarBackButton();
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.offers_title) : title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeLongScrollFragment.newInstance(null, title, ApiUrls.API_SYNERA_OFFERS))
                    .commit();
        }
    }
}
