/*
 * One selected option on an ordered design, given as a name and its option type.
 */
package com.synera.android.models.ordernotifications;

public class OptionTypeValue {
    private String pName;
    private String optionType;

    public String getPName() { return pName; }
    public String getOptionType() { return optionType; }
}
