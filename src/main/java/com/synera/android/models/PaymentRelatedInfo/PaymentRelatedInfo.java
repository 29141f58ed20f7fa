package com.synera.android.models.PaymentRelatedInfo;

// Amounts of the order being paid, set by the payment screen and read by the result screens.
public class PaymentRelatedInfo {
    public static String CURRENCY_SYMBOL = "";
    public static String ORDER_TOTAL = "0";
    public static String DISCOUNT = "0";
    public static String REFUND_MONEY = "0";
    public static String REFERRAL_DISCOUNT = "0";
    public static String WALLET_DISCOUNT = "0";
}
