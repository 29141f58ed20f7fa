/*
 * Autocomplete reply holding the list of predictions.
 */
package com.synera.android.models.autosuggest;

import java.util.List;

public class AddressSuggestion {
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() { return predictions; }
}
