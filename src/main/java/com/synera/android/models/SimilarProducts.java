/*
 * List of similar products, typed as the Recents Design subclass rather than the search base
 * class.
 */
package com.synera.android.models;

import com.synera.android.models.Recents.Design;
import java.util.List;

public class SimilarProducts {
    private List<Design> designs;

    public List<Design> getDesigns() { return designs; }
}
