// Stand-in for PayU's value-added-service task (payment gateway): the listener gets a failed response.
package c.c.a.e;

import android.os.AsyncTask;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;

public class d_2 extends AsyncTask<PayuConfig, Void, PayuResponse> {
    private final c.c.a.b.d_2 mListener;

    public d_2(c.c.a.b.d_2 listener) {
        mListener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        // Always returns this fixed error and ignores the configs; PayU's task calls its server
        // instead.
        return new PayuResponse(new PostData(1, "ERROR", "Payment gateway not available"));
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        mListener.onValueAddedServiceApiResponse(response);
    }
}
