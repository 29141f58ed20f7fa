/*
 * Summarizes one order for an order list: id, number, payment type and state, creation time, total
 * and several currency-symbol forms, all as strings. The nested CashgramConfig holds only a
 * maximum refund amount, also a string, so both the config and the amount may be null when read.
 */
package com.synera.android.models.orders;

public class Order {
    private String id;
    private String number;
    private String payType;
    private String paymentState;
    private String createdAt;
    private String total;
    private String symbol;
    private String currencySymbol;
    private String hexSymbol;
    private String strCurrencySymbol;
    private CashgramConfig cashgram_config;

    public String getId() { return id; }
    public String getNumber() { return number; }
    public String getPayType() { return payType; }
    public String getPaymentState() { return paymentState; }
    public String getCreatedAt() { return createdAt; }
    public String getTotal() { return total; }
    public String getSymbol() { return symbol; }
    public String getCurrencySymbol() { return currencySymbol; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public CashgramConfig getCashgram_config() { return cashgram_config; }

    public static class CashgramConfig {
        private String max_refund_amount;

        public String getMax_refund_amount() { return max_refund_amount; }
    }
}
