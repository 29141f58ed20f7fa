/*
 * Variant of a returned line, given as its list of option type values.
 */
package com.synera.android.models.OrderReturns;

import java.util.List;

public class Variant {
    private List<OptionTypeValue> optionTypeValues;

    public List<OptionTypeValue> getOptionTypeValues() { return optionTypeValues; }
}
