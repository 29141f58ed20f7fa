/*
 * One add-on on an ordered design: its name and its price, kept as a string.
 */
package com.synera.android.models.ordernotifications;

public class DesignAddOn {
    private String name;
    private String snapshotPrice;

    public String getName() { return name; }
    public String getSnapshotPrice() { return snapshotPrice; }
}
