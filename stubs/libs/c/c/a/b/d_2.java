// Stand-in for PayU's value-added-service listener (payment gateway).
package c.c.a.b;

import com.payu.india.Model.PayuResponse;

public interface d_2 {
    void onValueAddedServiceApiResponse(PayuResponse payuResponse);
}
