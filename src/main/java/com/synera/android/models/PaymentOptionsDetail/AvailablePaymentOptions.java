/*
 * Data for the payment step: Details holds the currency symbol, item and shipping totals,
 * discounts and the PaymentOptions, which offer card and net banking, each as a PaymentOption with
 * a value and an extra charge. All amounts are boxed Doubles and may be null.
 */
package com.synera.android.models.PaymentOptionsDetail;

public class AvailablePaymentOptions {
    private Details details;

    public Details getDetails() { return details; }

    /**
     * Static nested classes, so they can be created without an outer AvailablePaymentOptions
     * instance.
     */
    public static class Details {
        private String hexSymbol;
        private Double itemTotal;
        private Double shippingTotal;
        private Double discount;
        private Double prepaidDiscount;
        private PaymentOptions paymentOptions;

        public String getHexSymbol() { return hexSymbol; }
        public Double getItemTotal() { return itemTotal; }
        public Double getShippingTotal() { return shippingTotal; }
        public Double getDiscount() { return discount; }
        public Double getPrepaidDiscount() { return prepaidDiscount; }
        public PaymentOptions getPaymentOptions() { return paymentOptions; }
    }

    public static class PaymentOptions {
        private PaymentOption creditDebitCard;
        private PaymentOption netBanking;

        public PaymentOption getCreditDebitCard() { return creditDebitCard; }
        public PaymentOption getNetBanking() { return netBanking; }
    }

    public static class PaymentOption {
        private String value;
        /**
         * Null when absent; check it before adding it to a total.
         */
        private Double additionalCharge;

        public String getValue() { return value; }
        public Double getAdditionalCharge() { return additionalCharge; }
    }
}
