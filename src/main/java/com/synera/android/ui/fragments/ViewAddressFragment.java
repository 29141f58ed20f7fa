/*
 * Lists the user's saved addresses, keeping the checkout address and the copy stored in
 * preferences in step with what is shown. Each load fetches the list, stores it and applies a
 * checkout choice through select. select sets billing, clears shipping, rewrites the default flags
 * and stores the list again. Tapping an address selects it and goes back. Editing opens
 * EditAddressActivity and reloads on RESULT_OK, and adding replaces this fragment in
 * R.id.container.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.ListAddressAsync;
import com.synera.android.models.address.Address;
import com.synera.android.models.address.AddressArray;
import com.synera.android.models.address.ListOfAddress;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.EditAddressActivity;
import com.synera.android.ui.adapters.ViewAddressAdapter;

import java.util.ArrayList;

/**
 * The user's saved addresses: pick one for checkout, edit one, or add a new one.
 */
public class ViewAddressFragment extends Fragment implements ListAddressAsync.AddressLoader, ViewAddressAdapter.AddressClickListener {

    /**
     * The request code matched in onActivityResult to reload after an edit.
     */
    private static final int EDIT_ADDRESS_REQUEST = 1001;

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mMessageTextView;
    /**
     * Replaced by each successful load; positions from the adapter index into this list.
     */
    private ArrayList<Address> mAddresses = new ArrayList<>();

    /**
     * Stores a {"addresses":[...]} body in the preferences (as the checkout reads it) and returns the list.
     */
    static ArrayList<Address> saveAddresses(Context context, String body) {
        // A null parse or a missing "addresses" field yields an empty list rather than null, and
        // that empty list is stored too.
        ListOfAddress listOfAddress = new Gson().fromJson(body, ListOfAddress.class);
        ArrayList<Address> addresses = listOfAddress == null || listOfAddress.getAddresses() == null ? new ArrayList<Address>() : listOfAddress.getAddresses();
        storeAddresses(context, addresses);
        return addresses;
    }

    private static void storeAddresses(Context context, ArrayList<Address> addresses) {
        // Wrapped in AddressArray so the stored JSON has the {"addresses":[...]} shape.
        AddressArray addressArray = new AddressArray();
        addressArray.setAddresses(addresses);
        new SharedPreferencesManager(context).setAddresses(new Gson().toJson(addressArray));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.addressRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgressBar = view.findViewById(R.id.addressProgressBar);
        mMessageTextView = view.findViewById(R.id.addressMessageTextView);
        // Tapping the error message retries the load.
        mMessageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressList();
            }
        });
        view.findViewById(R.id.addAddressButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack, so back returns here; the view is then recreated and
                // onViewCreated reloads the list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new AddAddressFragment(), "AddAddressFragment").addToBackStack(null).commit();
            }
        });
        loadAddressList();
    }

    @Override
    public void loadAddressList() {
        // Shows the spinner and hides the old message on each load, retries included.
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageTextView.setVisibility(View.GONE);
        Request request = new Request.RequestBuilder(ApiUrls.API_ADD_ADDRESS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build();
        new ListAddressAsync(this, getActivity()).executeTask(request);
    }

    @Override
    public void loadAddressSuccess(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        // Stores the fetched list; select below then rewrites and stores it once more.
        mAddresses = saveAddresses(getActivity(), response.getBody());
        // Keep the checkout choice (refreshed after an edit), else the default address, else the first
        int selectedId = AddressUtil.getBilling_id();
        Address chosen = null;
        // A billing-id match ends the loop even after a default was found. With A flagged default
        // and then B carrying the billing id, A is taken first and then replaced by B. Only the
        // first default counts, because later ones are skipped once something is chosen.
        for (Address address : mAddresses) {
            if (address.getId() != null && address.getId() == selectedId) {
                chosen = address;
                break;
            }
            if (chosen == null && Integer.valueOf(1).equals(address.getDefault())) chosen = address;
        }
        // With an empty list, chosen stays null.
        if (chosen == null && !mAddresses.isEmpty()) chosen = mAddresses.get(0);
        // Runs even with null, which sets a null billing address.
        select(chosen);
        mRecyclerView.setAdapter(new ViewAddressAdapter(mAddresses, this));
        // Set even for an empty list, so rows from an earlier load are cleared.
        if (mAddresses.isEmpty()) showMessage("No saved addresses yet. Add a new address.");
    }

    /**
     * Makes the address the checkout one; it is also marked default in the stored list, which the caller reads back.
     */
    private void select(Address chosen) {
        AddressUtil.setBillingAddress(chosen);
        AddressUtil.setShippingAddress(null);
        // Compared by identity, so exactly the chosen object gets 1 and every other address gets
        // 0.
        for (Address address : mAddresses) address.setDefault(address == chosen ? 1 : 0);
        storeAddresses(getActivity(), mAddresses);
    }

    @Override
    public void loadAddressFailed(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        // Code 0 reads as no connection; tapping the message reloads.
        showMessage(getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong) + "\nTap to retry");
    }

    /**
     * Shows the same retry message as a failed load, without needing a response.
     */
    public void onNoInternet() {
        showMessage(getString(R.string.no_internet) + "\nTap to retry");
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddressSelected(int position) {
        select(mAddresses.get(position));
        // A static flag on ViewAddressAdapter, raised before leaving to mark that the checkout
        // choice changed.
        ViewAddressAdapter.isAddressChanged = true;
        getActivity().onBackPressed();
    }

    @Override
    public void onEditAddressClicked(int position) {
        Intent intent = new Intent(getActivity(), EditAddressActivity.class);
        // The address is passed as JSON for the edit screen to read.
        intent.putExtra("address", new Gson().toJson(mAddresses.get(position)));
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading keeps an edited checkout address selected, because loadAddressSuccess matches
        // the billing id again.
        if (requestCode == EDIT_ADDRESS_REQUEST && resultCode == Activity.RESULT_OK) loadAddressList();
    }
}
