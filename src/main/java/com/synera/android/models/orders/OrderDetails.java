/*
 * A full view of one order: id, number, state, total and symbol, the allowed refund types and
 * return-policy lines as arrays, a boxed flag for whether bank details are required, and the
 * per-designer order groups. The Boolean may be null, so unboxing it directly can throw.
 */
package com.synera.android.models.orders;

import java.util.List;

public class OrderDetails {
    private String id;
    private String number;
    private String state;
    private String total;
    private String symbol;
    private String[] refundType;
    private String[] returnsPolicy;
    private Boolean requireBankInfo;
    private List<DesignerOrder> designerOrders;

    public String getId() { return id; }
    public String getNumber() { return number; }
    public String getState() { return state; }
    public String getTotal() { return total; }
    public String getSymbol() { return symbol; }
    public String[] getRefundType() { return refundType; }
    public String[] getReturnsPolicy() { return returnsPolicy; }
    public Boolean getRequireBankInfo() { return requireBankInfo; }
    public List<DesignerOrder> getDesignerOrders() { return designerOrders; }
}
