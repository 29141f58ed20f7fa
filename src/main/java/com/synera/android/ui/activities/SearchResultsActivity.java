package com.synera.android.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.network.ApiUrls;
import com.synera.android.ui.fragments.SearchRecentProductFragment;

/**
 * The listing for a search term typed here or given by a search link ("term"); recently viewed
 * products show until a search runs.
 */
public class SearchResultsActivity extends ProductListingActivity {

    {
        mListingType = "Search Listing";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.searchRecentContainer, new SearchRecentProductFragment()).commit();
        EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setText(getSearchTerm());
        if (getListingUrl() != null) {
            findViewById(R.id.searchRecentContainer).setVisibility(View.GONE);
        }
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> {
            String term = textView.getText().toString().trim();
            if (term.isEmpty()) {
                return false;
            }
            Utils.hideSoftKeyboard(this, textView);
            findViewById(R.id.searchRecentContainer).setVisibility(View.GONE);
            loadListing(ApiUrls.API_SEARCH + "?term=" + Uri.encode(term));
            return true;
        });
    }

    private String getSearchTerm() {
        String link = mBundle.getString("webDeepLink");
        return link != null ? Uri.parse(link).getQueryParameter("term") : null;
    }

    @Override
    protected String getListingUrl() {
        String term = getSearchTerm();
        return term != null ? ApiUrls.API_SEARCH + "?term=" + Uri.encode(term) : null;
    }
}
