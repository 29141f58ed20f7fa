// Stand-in for PayU's web service post params (payment gateway): the request as post data.
package c.c.a.d;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

public class a_2 {
    private final MerchantWebService mWebService;

    public a_2(MerchantWebService webService) {
        mWebService = webService;
    }

    public PostData v() {
        return new PostData(0, "SUCCESS", mWebService.toString());
    }
}
