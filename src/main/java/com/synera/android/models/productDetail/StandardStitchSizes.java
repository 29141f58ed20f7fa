/*
 * A standard stitching size with a boxed id, a name and primitive delivery days that read zero
 * when absent.
 */
package com.synera.android.models.productDetail;

public class StandardStitchSizes {
    private Integer id;
    private String size_name;
    private int delivery_days;

    public Integer getId() { return id; }
    public String getSize_name() { return size_name; }
    public int getDelivery_days() { return delivery_days; }
}
