/*
 * Reuses the add-address form to edit an existing address: once the parent has built the view, the
 * address JSON from the host activity's intent fills the form fields. The two overrides send the
 * save to that address's own URL with PUT instead of the parent's request.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.synera.android.models.address.Address;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;

/**
 * The address form filled from the "address" extra (Address JSON) of EditAddressActivity; saves with PUT.
 */
public class EditAddressFragment extends AddAddressFragment {

    private Address mAddress;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed after super.onViewCreated so the form fields already exist. mAddress must be set
        // before getUrl runs, because getUrl reads the address id.
        mAddress = new Gson().fromJson(getActivity().getIntent().getStringExtra("address"), Address.class);
        String[] values = {mAddress.getName(), mAddress.getStreet(), mAddress.getCity(), mAddress.getState(),
                mAddress.getPincode(), mAddress.getCountry(), mAddress.getPhone()};
        // The order of values must match the order of the fields, from index 0 (name) to index 6
        // (phone). mFields needs at least seven entries or this loop throws.
        for (int i = 0; i < values.length; i++) mFields[i].setText(values[i]);
    }

    @Override
    String getUrl() {
        // For example, an id of 42 gives API_ADD_ADDRESS + "/42".
        return ApiUrls.API_ADD_ADDRESS + "/" + mAddress.getId();
    }

    @Override
    Request.RequestTypeEnum getRequestType() {
        return Request.RequestTypeEnum.PUT;
    }
}
