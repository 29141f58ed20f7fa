/*
 * One value inside an add-on option, holding a boxed id, a name and a position, all settable so
 * values can be built or edited in place.
 */
package com.synera.android.models.productDetail;

public class AddonOptionValue {
    private Integer id;
    private String pName;
    private int position;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getPName() { return pName; }
    public void setPName(String pName) { this.pName = pName; }
    public void setPosition(int position) { this.position = position; }
}
