/*
 * Wrapper whose one field holds the address list.
 */
package com.synera.android.models.address;

import java.util.ArrayList;

public class ListOfAddress {
    private ArrayList<Address> addresses;

    public ArrayList<Address> getAddresses() { return addresses; }
}
