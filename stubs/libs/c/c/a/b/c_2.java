// Stand-in for PayU's payment-related-details listener (payment gateway).
package c.c.a.b;

import com.payu.india.Model.PayuResponse;

public interface c_2 {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
