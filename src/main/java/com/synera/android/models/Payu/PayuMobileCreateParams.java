/*
 * Payment parameters returned with an order: transaction id, product info, buyer contact, a
 * billing address group, a shipping address group, a hash and several further strings for the
 * mobile payment flow. All 25 fields are Strings with getters only, so nothing here validates,
 * formats or recomputes them, and the hash is handed on as received.
 */
package com.synera.android.models.Payu;

public class PayuMobileCreateParams {
    private String txnid;
    private String productinfo;
    private String email;
    private String firstname;
    private String phone;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    /**
     * The shipping group mirrors address1 through zipcode and adds its own phone; the two groups
     * are separate values and need not match.
     */
    private String shippingAddress1;
    private String shippingAddress2;
    private String shippingCity;
    private String shippingState;
    private String shippingCountry;
    private String shippingZipcode;
    private String shippingPhone;
    private String hash;
    private String vasForMobileSdk;
    private String paymentRelatedDetailsForMobileSdk;
    private String merchantIbiboCodes;
    private String deleteUserCard;
    private String getUserCards;
    private String saveUserCard;

    public String getTxnid() { return txnid; }
    public String getProductinfo() { return productinfo; }
    public String getEmail() { return email; }
    public String getFirstname() { return firstname; }
    public String getPhone() { return phone; }
    public String getAddress1() { return address1; }
    public String getAddress2() { return address2; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getZipcode() { return zipcode; }
    public String getShippingAddress1() { return shippingAddress1; }
    public String getShippingAddress2() { return shippingAddress2; }
    public String getShippingCity() { return shippingCity; }
    public String getShippingState() { return shippingState; }
    public String getShippingCountry() { return shippingCountry; }
    public String getShippingZipcode() { return shippingZipcode; }
    public String getShippingPhone() { return shippingPhone; }
    public String getHash() { return hash; }
    public String getVasForMobileSdk() { return vasForMobileSdk; }
    public String getPaymentRelatedDetailsForMobileSdk() { return paymentRelatedDetailsForMobileSdk; }
    public String getMerchantIbiboCodes() { return merchantIbiboCodes; }
    public String getDeleteUserCard() { return deleteUserCard; }
    /**
     * The getter name doubles the prefix because the field itself is called getUserCards.
     */
    public String getGetUserCards() { return getUserCards; }
    public String getSaveUserCard() { return saveUserCard; }
}
