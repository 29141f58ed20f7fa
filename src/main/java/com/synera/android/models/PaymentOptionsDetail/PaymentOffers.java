/*
 * One payment offer with its text, terms and photo reference as raw strings, read-only.
 */
package com.synera.android.models.PaymentOptionsDetail;

public class PaymentOffers {
    private String offer_text;
    private String offer_tnc;
    private String offer_photo;

    public String getOffer_text() { return offer_text; }
    public String getOffer_tnc() { return offer_tnc; }
    public String getOffer_photo() { return offer_photo; }
}
