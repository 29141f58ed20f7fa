/*
 * Holds an address list that callers set; the class offers no getter for it.
 */
package com.synera.android.models.address;

import java.util.ArrayList;

public class AddressArray {
    private ArrayList<Address> addresses;

    public void setAddresses(ArrayList<Address> addresses) { this.addresses = addresses; }
}
