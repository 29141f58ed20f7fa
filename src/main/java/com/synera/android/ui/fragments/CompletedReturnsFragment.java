/*
 * Reuses the pending-returns screen but loads from the completed-returns endpoint and reports its
 * own screen name.
 */
package com.synera.android.ui.fragments;

import com.synera.android.network.ApiUrls;
import com.synera.android.network.NetworkUtil;

public class CompletedReturnsFragment extends PendingReturnsFragment {

    public static CompletedReturnsFragment newInstance() {
        return new CompletedReturnsFragment();
    }

    @Override
    String getUrl() {
        return NetworkUtil.getRequestUrl(ApiUrls.COMPLETED_RETURN_API);
    }

    @Override
    String getScreen() {
        return "Completed Returns";
    }
}
