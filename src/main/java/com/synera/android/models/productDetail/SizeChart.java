package com.synera.android.models.productDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A size table: JSON {"headers": ["Size", "Bust", ...], "rows": [["32", "34", ...], ...]}.
 */
public class SizeChart implements Serializable {
    private List<String> headers;
    private List<List<String>> rows;

    public List<String> getHeaders() { return headers; }
    public List<List<String>> getRows() { return rows; }
}
