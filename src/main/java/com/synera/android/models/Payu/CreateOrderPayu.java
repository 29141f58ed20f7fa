/*
 * Order placement reply that also carries the parameters for the mobile payment flow, plus
 * everything inherited from OrderPlaceResponse.
 */
package com.synera.android.models.Payu;

import com.synera.android.models.OrderPlacedResponse.OrderPlaceResponse;

public class CreateOrderPayu extends OrderPlaceResponse {
    private PayuMobileCreateParams payuMobileCreateParams;

    public PayuMobileCreateParams getPayuMobileCreateParams() { return payuMobileCreateParams; }
}
