/*
 * Saved address with id, name, street, phone, city, state, country, pincode and a default marker;
 * only the marker has a setter.
 */
package com.synera.android.models.address;

import com.google.gson.annotations.SerializedName;

public class Address {
    private Integer id;
    private String name;
    private String street;
    private String phone;
    private String city;
    private String state;
    private String country;
    private String pincode;
    /**
     * default is a Java keyword, so the field is named _default and Gson maps the JSON key onto
     * it; as an Integer it can be null.
     */
    @SerializedName("default")
    private Integer _default;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getStreet() { return street; }
    public String getPhone() { return phone; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getPincode() { return pincode; }
    public Integer getDefault() { return _default; }
    public void setDefault(Integer _default) { this._default = _default; }
}
