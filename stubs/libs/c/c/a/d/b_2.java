// Stand-in for PayU's payment post params (payment gateway): the parameters and mode as post data.
package c.c.a.d;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

public class b_2 {
    private final PaymentParams mParams;
    private final String mMode;

    public b_2(PaymentParams params, String mode) {
        mParams = params;
        mMode = mode;
    }

    public PostData w() {
        return new PostData(0, "SUCCESS", mParams + "&pg=" + mMode);
    }
}
