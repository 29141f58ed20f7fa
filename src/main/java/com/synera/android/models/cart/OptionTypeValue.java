/*
 * One variant option on a cart line, with optionType and pName strings.
 */
package com.synera.android.models.cart;

public class OptionTypeValue {
    private String optionType;
    private String pName;

    public String getOptionType() { return optionType; }
    public String getPName() { return pName; }
}
