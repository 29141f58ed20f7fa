// Stand-in for PayU's delete-card listener (payment gateway).
package c.c.a.b;

import com.payu.india.Model.PayuResponse;

public interface a_2 {
    void onDeleteCardApiResponse(PayuResponse payuResponse);
}
