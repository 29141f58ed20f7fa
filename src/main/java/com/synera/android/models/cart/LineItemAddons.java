/*
 * One addon on a cart line: name, price string and a list of note strings that may be null.
 */
package com.synera.android.models.cart;

import java.util.List;

public class LineItemAddons {
    private String name;
    private String price;
    private List<String> addon_notes;

    public String getName() { return name; }
    public String getPrice() { return price; }
    public List<String> getAddon_notes() { return addon_notes; }
}
