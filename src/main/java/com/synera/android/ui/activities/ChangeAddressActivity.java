/*
 * Lets the user search for an address by keyword and returns the chosen place to the calling
 * activity. Each text change, and the keyboard search action, sends the keyword to the Google
 * Places autocomplete endpoint through GetAddressSuggestionAsync. The reply comes back through
 * onAddressLoaded or onAddressLoadFailed, is parsed with Gson, and is shown in the RecyclerView
 * through AddressSuggestionsAdapter. An empty keyword, a failed load or a reply without
 * predictions all lead to showEmptyList. Picking a suggestion or the my-location ripple sets
 * RESULT_OK with a "place_id" extra and finishes.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.adapters.AddressSuggestionsAdapter;
import com.synera.android.async.GetAddressSuggestionAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.models.autosuggest.AddressSuggestion;
import com.synera.android.models.autosuggest.Prediction;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that lets the user type an address keyword and shows the matching suggestions.
 * Selecting one returns its place id to the calling activity.
 */
public class ChangeAddressActivity extends AnimationActivity implements TextWatcher,
        GetAddressSuggestionAsync.GoogleAddressLoaded, AddressSuggestionsAdapter.AddressSelectListener,
        RippleView.OnRippleCompleteListener {

    /**
     * Sent as the "Screen" value of the analytics event in tagMyLocationClickedEvent.
     */
    String TAG = ChangeAddressActivity.class.getSimpleName();

    private EditText mAddressEditText;
    private RecyclerView mRecyclerView;
    private RelativeLayout mSuggestionListRL;
    private RippleView mMyLocationRippleView;
    /**
     * Holds the predictions from the latest parsed reply and is replaced each time
     * showAddressSuggestions runs.
     */
    private List<Prediction> mPreditions;
    /**
     * Shared by the show and hide paths: showEmptyList resets it before adding a fade-out, and
     * showAddressSuggestions adds a fade-in only when the container is GONE.
     */
    private AnimationSet mAnimationSet;

    /**
     * Only the most recently started task is kept here, because every call to
     * getAddressFromKeyword creates a new one.
     */
    private GetAddressSuggestionAsync mGetAddressSuggestionAsync;

    /**
     * Requests address suggestions for the keyword from the Google Places autocomplete API.
     */
    private void getAddressFromKeyword(CharSequence s) {

        // When there is no network, only a snackbar is shown and no request is sent.
        if (Utils.isNetworkAvailable(this)) {

            String input = "";
            // URLEncoder uses form encoding, so a keyword such as "12 Main St" becomes
            // "input=12+Main+St". If the encoding throws, input stays empty and the query string
            // starts directly with "&types=geocode".
            try {
                input = "input=" + URLEncoder.encode(String.valueOf(s), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String type = "types=geocode";//To restrict the results to addresses
            String sensor = "sensor=false";// sensor=false means location is coming from user input and not GPS

            // The API key comes from the app's string resources through the application context.
            String parameter = input + "&" + type + "&" + sensor + "&key=" + Synera.getAppContext().getString(R.string.google_map_key);

            String googleMapURL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" + parameter;

            Request request = new Request.RequestBuilder(googleMapURL, Request.RequestTypeEnum.GET).build();

            // A new task is created for every keyword, since an AsyncTask-style task can be
            // executed only once.
            mGetAddressSuggestionAsync = new GetAddressSuggestionAsync(this);
            mGetAddressSuggestionAsync.execute(request);

        } else {

            Utils.showSnackBar(getString(R.string.no_internet), this, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);

        initView();
    }

    private void initView() {

        mAddressEditText = (EditText) findViewById(R.id.locationEditText);
        mSuggestionListRL = (RelativeLayout) findViewById(R.id.suggestionRL);
        mMyLocationRippleView = (RippleView) findViewById(R.id.myLocationRippleView);
        mMyLocationRippleView.setOnRippleCompleteListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAddressEditText.addTextChangedListener(this);
        mAnimationSet = new AnimationSet(false);
        // The search key runs the same path as typing and then hides the keyboard. Returning false
        // leaves the editor's default handling of the action in place.
        mAddressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mAddressEditText.getText().toString();
                    showKeywordAddresses(text);

                    Utils.hideSoftKeyboard(mAddressEditText.getContext(), mAddressEditText);
                }

                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Handle the Text changing event on EditText
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, so each edit starts a new request, or hides the list once the
        // text is empty.
        showKeywordAddresses(s);
    }

    /**
     * Shows the suggestion list, or hides it when there are no predictions.
     */
    private void showAddressSuggestions(AddressSuggestion autoSuggestion) {

        mPreditions = autoSuggestion.getPredictions();
        if (mPreditions.size() > 0) {
            AddressSuggestionsAdapter addressSuggestionsAdapter = new AddressSuggestionsAdapter(this, mPreditions);

            // The fade-in is added only when the container is hidden, so repeated updates while it
            // is visible just swap the adapter.
            if (mSuggestionListRL.getVisibility() == View.GONE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mSuggestionListRL));

            mRecyclerView.setAdapter(addressSuggestionsAdapter);
        } else {
            showEmptyList();
        }
    }

    /**
     * Hides the suggestion list
     */
    private void showEmptyList() {
        // The null check covers calls made before initView has looked up the container.
        if (mSuggestionListRL != null) {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mSuggestionListRL));
        }
    }

    /**
     * Loads suggestions for a non-empty keyword, otherwise hides the list.
     */
    private void showKeywordAddresses(CharSequence txt) {
        // For example, deleting the last character gives a length of 0, so the list is hidden and
        // no request is sent.
        if ((txt != null) && (txt.length() > 0)) {
            getAddressFromKeyword(txt);
        } else {
            showEmptyList();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onAddressLoadFailed(Response response) {

        Logger.d("GoogleResponse : ", "" + response.getBody());
        showEmptyList();
    }

    @Override
    public void onAddressLoaded(Response response) {
        Logger.d("GoogleResponse : ", "" + response.getBody());
        // If the body is not valid JSON, the exception is only printed and the list stays as it
        // was.
        try {
            AddressSuggestion addressSuggestion = new Gson().fromJson(response.getBody(), AddressSuggestion.class);
            if (addressSuggestion != null) {
                showAddressSuggestions(addressSuggestion);
            } else {
                showEmptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The analytics event is tagged before the result is set and the activity finishes.
        tagMyLocationClickedEvent();
        Intent myIntent = new Intent();
        // Uses the same "place_id" key as onAddressSelected, but with the fixed value "mylocation"
        // in place of a real place id.
        myIntent.putExtra("place_id", "mylocation");
        setResult(RESULT_OK, myIntent);
        finish();
    }

    @Override
    public void onAddressSelected(String placeId) {

        Logger.d("Place Id : ", placeId);
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // The bundle's entries are copied into the intent extras, so the caller reads the same
        // "place_id" key in both paths.
        bundle.putString("place_id", placeId);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void tagMyLocationClickedEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Screen", TAG);
        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("My Location Clicked", params);
    }
}
