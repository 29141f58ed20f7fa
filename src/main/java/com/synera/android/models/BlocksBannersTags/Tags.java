/*
 * Wrapper that holds the list of Tag objects.
 */
package com.synera.android.models.BlocksBannersTags;

import java.util.List;

public class Tags {
    private List<Tag> tags;

    public List<Tag> getTags() { return tags; }
}
