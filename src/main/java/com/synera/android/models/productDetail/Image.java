/*
 * A Serializable wrapper around one Sizes object, which is Serializable too, so the whole object
 * can be serialized.
 */
package com.synera.android.models.productDetail;

import java.io.Serializable;

public class Image implements Serializable {
    private Sizes sizes;

    public Sizes getSizes() { return sizes; }
}
