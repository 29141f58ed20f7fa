/*
 * Collects a new address in seven text fields and checks that each one is filled. It then sends
 * them as {"address": {...}}, with the URL and method taken from getUrl and getRequestType, which
 * a subclass can override. On success, the server's answer is stored through
 * ViewAddressFragment.saveAddresses. The host is then told, either through NewAddressListener or
 * by its activity finishing with RESULT_OK. A picked place or the device position is resolved
 * through a Maps web API; the answer fills street, city, state, pincode and country, while name
 * and phone stay as typed.
 */
package com.synera.android.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.ChangeAddressActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for a new address; every field is required. A place picked in ChangeAddressActivity (or
 * "my location") fills street, city, state, pincode and country.
 */
public class AddAddressFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {

    /**
     * Request code for the place picker, reused as the request code for the location permission.
     */
    private static final int PLACE_REQUEST = 1002;
    /**
     * KEYS and FIELD_IDS are parallel arrays: index i is both the JSON key and its field, so both
     * must keep the same order and length. fillFromPlace also writes by index, from 1 (street) to
     * 5 (country).
     */
    private static final String[] KEYS = {"name", "street", "city", "state", "pincode", "country", "phone"};
    private static final int[] FIELD_IDS = {R.id.nameEditText, R.id.streetEditText, R.id.cityEditText, R.id.stateEditText,
            R.id.pincodeEditText, R.id.countryEditText, R.id.phoneEditText};

    /**
     * Holds null entries until onViewCreated looks up the fields.
     */
    EditText[] mFields = new EditText[KEYS.length];
    private ProgressBar mProgressBar;

    public interface NewAddressListener {
        void newAddressAdded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs each key with its view by index, so the arrays' order decides which field each key
        // reads.
        for (int i = 0; i < KEYS.length; i++) mFields[i] = view.findViewById(FIELD_IDS[i]);
        mProgressBar = view.findViewById(R.id.addAddressProgressBar);
        view.findViewById(R.id.saveAddressButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        view.findViewById(R.id.searchLocationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked place comes back in onActivityResult under PLACE_REQUEST.
                startActivityForResult(new Intent(getActivity(), ChangeAddressActivity.class), PLACE_REQUEST);
            }
        });
    }

    /**
     * The endpoint and the method are separate hooks; overriding them sends the same body to
     * another address or with another method.
     */
    String getUrl() {
        return ApiUrls.API_ADD_ADDRESS;
    }

    Request.RequestTypeEnum getRequestType() {
        return Request.RequestTypeEnum.POST;
    }

    private void saveAddress() {
        JSONObject address = new JSONObject();
        try {
            // Fields are checked in KEYS order and the first empty one stops the save. For
            // example, a blank city marks that field and nothing is sent, even though name and
            // street were accepted.
            for (int i = 0; i < KEYS.length; i++) {
                String value = mFields[i].getText().toString().trim();
                if (value.isEmpty()) {
                    // The key itself becomes the message word, giving e.g. "Please enter pincode".
                    mFields[i].setError("Please enter " + KEYS[i]);
                    mFields[i].requestFocus();
                    return;
                }
                address.put(KEYS[i], value);
            }
            Request request = new Request.RequestBuilder(getUrl(), getRequestType()).setHeaders(Headers.getRequestHeaders())
                    .setBodyJson(new JSONObject().put("address", address)).build();
            // Both response callbacks hide the progress bar again.
            mProgressBar.setVisibility(View.VISIBLE);
            new CustomRequestAsync(this).executeTask(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        // A response can arrive after the fragment is detached, when getActivity and getString
        // would not work.
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        // The response body is stored as the address list before the host reacts.
        ViewAddressFragment.saveAddresses(getActivity(), response.getBody());
        // A host that implements NewAddressListener decides what happens next; any other host
        // activity is finished with RESULT_OK.
        if (getActivity() instanceof NewAddressListener) {
            ((NewAddressListener) getActivity()).newAddressAdded();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        // Status 0 means no connection. If the body parses, its "errors" value replaces either
        // message.
        String message = getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
        try {
            message = new JSONObject(response.getBody()).get("errors").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled; a cancelled pick changes nothing.
        if (requestCode != PLACE_REQUEST || resultCode != Activity.RESULT_OK || data == null) return;
        String placeId = data.getStringExtra("place_id");
        // The picker returns "mylocation" to mean the device position instead of a place id.
        if ("mylocation".equals(placeId)) {
            fillFromMyLocation();
        } else if (placeId != null) {
            loadPlace("place/details/json?place_id=" + placeId);
        }
    }

    /**
     * "My location": the address of the device's last known position, from the geocoding API.
     */
    private void fillFromMyLocation() {
        // Without the permission, it asks and returns. onRequestPermissionsResult calls back in
        // only when the permission is granted, so a denial ends silently.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PLACE_REQUEST);
            return;
        }
        // Only the network provider's last cached fix is read and no fresh fix is requested, so
        // the location may be null.
        Location location = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(getActivity(), "Your location is not known yet", Toast.LENGTH_LONG).show();
        } else {
            // Reverse-geocodes by "lat,lng", e.g. latlng=12.9,77.6.
            loadPlace("geocode/json?latlng=" + location.getLatitude() + "," + location.getLongitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because exactly one permission was requested.
        if (requestCode == PLACE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) fillFromMyLocation();
    }

    private void loadPlace(String query) {
        // The query already carries its first parameter, so the key is appended with "&".
        String url = "https://maps.googleapis.com/maps/api/" + query + "&key=" + getString(R.string.google_map_key);
        // A separate listener keeps these lookups out of the save callbacks. Failures are ignored
        // and the fields keep what they had.
        new CustomRequestAsync(new CustomRequestAsync.CustomReqestListener() {
            @Override
            public void loadRequest() {
            }

            @Override
            public void onResponseSuccess(Response response) {
                // Fields are only touched while the fragment is still attached.
                if (isAdded()) fillFromPlace(response.getBody());
            }

            @Override
            public void onResponseFailure(Response response) {
            }
        }).executeTask(new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).build());
    }

    private void fillFromPlace(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // place details answer one "result", geocoding a list of "results"
            JSONObject result = json.has("result") ? json.getJSONObject("result") : json.getJSONArray("results").getJSONObject(0);
            // The whole formatted address goes into the street field; the components below then
            // overwrite city, state, pincode and country.
            mFields[1].setText(result.optString("formatted_address"));
            JSONArray components = result.getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                // Types are matched against the array's JSON text. Quoting "locality" and
                // "country" keeps, for example, "sublocality" from counting as a locality.
                String types = components.getJSONObject(i).getJSONArray("types").toString();
                String name = components.getJSONObject(i).getString("long_name");
                // The first matching type decides each component's field, and a later component of
                // the same kind overwrites an earlier one.
                if (types.contains("\"locality\"")) mFields[2].setText(name);
                else if (types.contains("administrative_area_level_1")) mFields[3].setText(name);
                else if (types.contains("postal_code")) mFields[4].setText(name);
                else if (types.contains("\"country\"")) mFields[5].setText(name);
            }
        } catch (Exception e) {
            // A malformed answer or an empty results list stops here and leaves the fields as
            // filled so far.
            e.printStackTrace();
        }
    }
}
