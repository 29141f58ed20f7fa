// Stand-in for Juspay's payment SDK (payment gateway): every process request ends in a failed payment event.
package in.juspay.hyperinteg;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperServiceHolder {
    private boolean mInitialised;
    private HyperPaymentsCallbackAdapter mCallback;

    public HyperServiceHolder(FragmentActivity activity) {
    }

    public boolean isInitialised() {
        return mInitialised;
    }

    public void initiate(JSONObject payload) {
        mInitialised = true;
    }

    public void setCallback(HyperPaymentsCallbackAdapter callback) {
        mCallback = callback;
    }

    /**
     * Answers on the main thread with a "process_result" error event whose status is api_failure.
     */
    public void process(JSONObject payload) throws JSONException {
        JSONObject event = new JSONObject()
                .put("event", "process_result")
                .put("requestId", payload.optString("requestId"))
                .put("error", true)
                .put("errorMessage", "Payment gateway not available")
                .put("payload", new JSONObject().put("status", "api_failure"));
        HyperPaymentsCallbackAdapter callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onEvent(event, null));
        }
    }
}
