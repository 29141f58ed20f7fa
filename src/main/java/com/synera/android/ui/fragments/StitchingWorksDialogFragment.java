/*
 * A dialog explaining how stitching works, filled from a JSON object with a "title" and a "steps"
 * array. The body is cached in preferences. onCreateView renders the cached copy when it is
 * non-empty and otherwise fetches it, and a successful fetch stores the body before rendering. A
 * body that fails to parse is cleared from the cache, so the next opening fetches again. A pending
 * request is cancelled when the view goes away.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.StitchingInformationAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * How stitching works: {"title": ..., "steps": [...]} from the stitching information endpoint,
 * kept in prefs ("Stitching Works Response") until the app clears it.
 */
public class StitchingWorksDialogFragment extends DialogFragment implements StitchingInformationAsync.StitchingInformationLoader {
    private SharedPreferencesManager mSharedPreferencesManager;
    private StitchingInformationAsync mStitchingInformationAsync;
    private TextView mTitleTextView, mStepsTextView;
    private View mProgressBar;

    public static DialogFragment newInstance() {
        return new StitchingWorksDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stitching_works, container, false);
        mTitleTextView = view.findViewById(R.id.stitchingTitleTextView);
        mStepsTextView = view.findViewById(R.id.stitchingStepsTextView);
        mProgressBar = view.findViewById(R.id.stitchingProgressBar);
        view.findViewById(R.id.closeButton).setOnClickListener(v -> dismiss());
        // Created here because both the cache check below and the load callback use it.
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        // An empty string means no response is cached.
        if (mSharedPreferencesManager.getStitchingWorksResponse().isEmpty()) {
            loadStitchingInformation();
        } else {
            showStitchingInformation(mSharedPreferencesManager.getStitchingWorksResponse());
        }
        return view;
    }

    @Override
    public void loadStitchingInformation() {
        mStitchingInformationAsync = new StitchingInformationAsync(this);
        mStitchingInformationAsync.executeTask(new Request.RequestBuilder(ApiUrls.API_STITCHING_INFORMATION, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void onStitchingInformationLoaded(Response response) {
        // Skipped when the dialog has already closed, so a late response is neither stored nor
        // shown.
        if (isAdded()) {
            mSharedPreferencesManager.setStitchingWorksResponse(response.getBody());
            showStitchingInformation(response.getBody());
        }
    }

    @Override
    public void onStitchingInformationLoadFailed(Response response) {
        if (isAdded()) {
            mProgressBar.setVisibility(View.GONE);
            // Code 0 shows the no-internet text in place of the steps; nothing is cached on
            // failure.
            mStepsTextView.setText(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
        }
    }

    private void showStitchingInformation(String body) {
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject information = new JSONObject(body);
            // Without a "title" key, the layout's own title text stays.
            mTitleTextView.setText(information.optString("title", mTitleTextView.getText().toString()));
            // Throws when "steps" is missing or not an array, which sends control to the catch
            // below.
            JSONArray steps = information.getJSONArray("steps");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < steps.length(); i++) {
                // Steps are numbered from 1 and separated by a blank line. ["Measure","Stitch"]
                // becomes "1. Measure", a blank line, then "2. Stitch", once the trailing newlines
                // are trimmed.
                text.append(i + 1).append(". ").append(steps.getString(i)).append("\n\n");
            }
            mStepsTextView.setText(text.toString().trim());
        } catch (JSONException e) {
            // Drops a body that cannot be parsed, so it is not shown from the cache again.
            mSharedPreferencesManager.setStitchingWorksResponse("");
            mStepsTextView.setText(R.string.something_went_wrong);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a load still in flight before the view is torn down.
        if (mStitchingInformationAsync != null) mStitchingInformationAsync.cancel(true);
        super.onDestroyView();
    }
}
