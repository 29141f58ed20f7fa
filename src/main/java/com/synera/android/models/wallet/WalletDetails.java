/*
 * Wallet screen data: the currency symbol in three forms, the balances in Wallet and the History
 * entries. Wallet holds the referral and refund amounts as numbers, while each History entry keeps
 * its amount and date as text, so they need parsing before any arithmetic or date handling.
 */
package com.synera.android.models.wallet;

import java.util.List;

public class WalletDetails {
    private String hexSymbol;
    private String stringSymbol;
    private String symbol;
    private Wallet wallet;
    private List<History> history;

    public String getHexSymbol() { return hexSymbol; }
    public String getStringSymbol() { return stringSymbol; }
    public String getSymbol() { return symbol; }
    public Wallet getWallet() { return wallet; }
    public List<History> getHistory() { return history; }

    public static class Wallet {
        private Double referralAmount;
        private Double refundAmount;

        public Double getReferralAmount() { return referralAmount; }
        public Double getRefundAmount() { return refundAmount; }
    }

    public static class History {
        private String description;
        private String amount;
        private String date;

        public String getDescription() { return description; }
        public String getAmount() { return amount; }
        public String getDate() { return date; }
    }
}
