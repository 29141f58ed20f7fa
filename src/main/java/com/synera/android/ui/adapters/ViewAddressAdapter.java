/*
 * RecyclerView adapter that lists saved Address objects as multi-line text. Each row has a radio
 * button that is checked when the address id equals AddressUtil's billing id. Row taps (after the
 * ripple) and the edit button both report the holder's adapter position to an
 * AddressClickListener. The adapter itself neither changes the billing id nor sets
 * isAddressChanged.
 */
package com.synera.android.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.models.address.Address;

import java.util.List;

/**
 * The saved addresses; the one chosen for checkout (AddressUtil billing) is checked.
 */
public class ViewAddressAdapter extends RecyclerView.Adapter<ViewAddressAdapter.AddressViewHolder> {

    // Set when the user picks another address; ViewAddressActivity clears it on leaving
    public static boolean isAddressChanged = false;

    /**
     * Held by reference; when the caller changes this list, it has to notify the adapter itself.
     */
    private List<Address> mAddresses;
    private AddressClickListener mAddressClickListener;

    public interface AddressClickListener {
        void onAddressSelected(int position);

        void onEditAddressClicked(int position);
    }

    public ViewAddressAdapter(List<Address> addresses, AddressClickListener addressClickListener) {
        mAddresses = addresses;
        mAddressClickListener = addressClickListener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        Address a = mAddresses.get(position);
        // Builds five lines: the name, the street, "city, state - pincode", the country, and
        // "Phone: " followed by the phone number.
        holder.mAddressTextView.setText(TextUtils.join("\n", new String[]{a.getName(), a.getStreet(),
                a.getCity() + ", " + a.getState() + " - " + a.getPincode(), a.getCountry(), "Phone: " + a.getPhone()}));
        // The checked state is set on every bind, so a recycled row takes the state of its new
        // address, and an address with a null id is never checked.
        holder.mSelectRadioButton.setChecked(a.getId() != null && a.getId() == AddressUtil.getBilling_id());
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        TextView mAddressTextView;
        RadioButton mSelectRadioButton;

        AddressViewHolder(View itemView) {
            super(itemView);
            mAddressTextView = itemView.findViewById(R.id.addressTextView);
            mSelectRadioButton = itemView.findViewById(R.id.selectAddressRadioButton);
            ((RippleView) itemView.findViewById(R.id.addressRippleView)).setOnRippleCompleteListener(this);
            // The edit button reports its own callback, separate from the whole-row ripple, so
            // editing does not count as selecting.
            itemView.findViewById(R.id.editAddressButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is clicked, so it reflects any change
                    // in order since binding.
                    mAddressClickListener.onEditAddressClicked(getAdapterPosition());
                }
            });
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Fires when the ripple animation ends, not on the first touch, and reports the
            // current adapter position.
            mAddressClickListener.onAddressSelected(getAdapterPosition());
        }
    }
}
