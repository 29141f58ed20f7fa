/*
 * Result of a cash-on-delivery check: a primitive flag that reads false when absent, plus error
 * fields and an eta string.
 */
package com.synera.android.models.productDetail;

public class COD {
    private boolean cod;
    private String error;
    private String error_text;
    private String eta;

    public boolean getCod() { return cod; }
    public String getError() { return error; }
    public String getError_text() { return error_text; }
    public String getEta() { return eta; }
}
