/*
 * Runs the reason step of returning one order line. onViewCreated fetches the store's reasons and
 * fills the list with the keys of the JSON response. Tapping a reason stores it in mReason and
 * asks the host ReturnReasonsActivity to show its button. The host then calls
 * onReturnProductClicked, which posts the return. The fragment itself is the listener for that
 * post, so success opens ReturnSuccessActivity and closes the host, while failure shows a toast.
 * The reasons fetch uses a separate anonymous listener so its response cannot reach the success
 * handler.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.OrderReturns.ReturnSuccess;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.ReturnReasonsActivity;
import com.synera.android.ui.activities.ReturnSuccessActivity;
import com.synera.android.ui.adapters.ReturnReasonsAdapter;

import org.json.JSONObject;

/**
 * Return of one delivered line (arguments "order_number", "line_item_id"): pick a reason from the
 * store's list, then the host's button sends the return.
 */
public class ReturnReasonsListFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {

    private ListView mReasonsListView;
    private ProgressBar mProgressBar;
    private ReturnReasonsAdapter mReturnReasonsAdapter;
    /**
     * Null until the user taps a reason; onReturnProductClicked sends whatever value is here.
     */
    private String mReason;

    public static ReturnReasonsListFragment newInstance(Bundle bundle) {
        ReturnReasonsListFragment fragment = new ReturnReasonsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_return_reasons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.reasonsProgressBar);
        mReasonsListView = view.findViewById(R.id.reasonsListView);
        mReasonsListView.setOnItemClickListener((parent, v, position, id) -> {
            // The adapter is built from the JSON key names, so its items are the reason strings.
            mReason = (String) mReturnReasonsAdapter.getItem(position);
            ((ReturnReasonsActivity) getActivity()).showButton();
        });
        // Reasons: {"reason": image required, ...}
        new CustomRequestAsync(new CustomRequestAsync.CustomReqestListener() {
            @Override
            public void loadRequest() {
            }

            @Override
            public void onResponseSuccess(Response response) {
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                try {
                    // names() gives only the keys, and the values are not read here. It returns
                    // null when the object is empty.
                    mReturnReasonsAdapter = new ReturnReasonsAdapter(getActivity(), new JSONObject(response.getBody()).names());
                    mReasonsListView.setAdapter(mReturnReasonsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(Response response) {
                // Sends fetch failures to the same handler as submit failures, so both show the
                // same toast.
                ReturnReasonsListFragment.this.onResponseFailure(response);
            }
        }).executeTask(new Request.RequestBuilder(ApiUrls.API_RETURN_REASONS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    public void onReturnProductClicked() {
        try {
            // The body is nested as {"return":{"order_number","line_item_id","reason"}}. Putting a
            // null value removes that key, so with no reason picked the "reason" field is left
            // out.
            JSONObject body = new JSONObject().put("return", new JSONObject()
                    .put("order_number", getArguments().getString("order_number"))
                    .put("line_item_id", getArguments().getString("line_item_id"))
                    .put("reason", mReason));
            // The spinner stays visible on success, because success replaces this screen. Only
            // failure hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_RETURNS, Request.RequestTypeEnum.POST)
                    .setHeaders(Headers.getRequestHeaders()).setBodyJson(body).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing loads here; the reasons request starts directly in onViewCreated.
     */
    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), ReturnSuccessActivity.class);
        // Gson parses the response body into a ReturnSuccess, which goes to the next screen under
        // the key "Return Success".
        intent.putExtra("Return Success", new Gson().fromJson(response.getBody(), ReturnSuccess.class));
        startActivity(intent);
        // Closing the host means Back does not return to a return that has already been sent.
        getActivity().finish();
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }
}
