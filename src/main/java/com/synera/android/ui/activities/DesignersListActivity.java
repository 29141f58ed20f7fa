/*
 * Hosts DesignersListFragment under a toolbar with a back button and a custom title view. The
 * fragment gets the launching intent's extras. Because the action bar title is cleared, only the
 * layout's title TextView shows a title.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.ui.fragments.DesignersListFragment;

public class DesignersListActivity extends BaseMenuActivity {

    private TextView mTitleTextView;

    private void initView() {

        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        mTitleTextView.setText(getString(R.string.title_activity_designers_list));
        // Clears the action bar's own title, leaving the titleTextView text as the only one shown.
        setTitle("");
    }

    private void showFragment() {

        // Null when the intent has no extras. It is handed to newInstance unchanged.
        Bundle bundle = getIntent().getExtras();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, DesignersListFragment.newInstance(bundle));
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designers_list);
        initToolbar();
        setupActionBarBackButton();

        showFragment();
        // Runs after the fragment transaction is committed. It only touches the activity's own
        // title view.
        initView();
    }
}
