/*
 * Starts a Juspay HyperSDK payment session and sends payment requests through it, then reports the
 * result through a callback the caller supplies. initialize stores the merchant id, creates one
 * request id for the session, builds the holder from the activity and sends the initiate payload.
 * Each process method wraps its fields in an envelope with the shared requestId and service name.
 * It attaches a new event adapter and passes the envelope to the holder only when the holder
 * reports itself initialised. The adapter reads process_result events and maps their lowercased
 * status to onPaymentSuccess or onPaymentFailure on the stored callback.
 */
package com.synera.android.Utils;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.synera.android.sharedresources.Logger;

import in.juspay.hyperinteg.HyperServiceHolder;
import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class JusPayUtil {
    private static final String TAG = "JusPayUtil";
    /**
     * Null until initialize runs, so a process method called earlier throws NullPointerException
     * inside its try block, which is caught and logged, and the request is never sent.
     */
    private HyperServiceHolder hyperServicesHolder;
    private JSONObject initiatePayload;
    /**
     * Set once per initialize call and reused as requestId in the initiate payload and in every
     * later process payload, until initialize runs again.
     */
    private String hyperSdkRequestId;
    private String merchantId;
    /**
     * Read when an SDK event arrives, not when the adapter is built, so a callback set after a
     * request has started still gets the result; while it is null, results are dropped.
     */
    private JusPayCallback callback;

    public interface JusPayCallback {
        void onPaymentSuccess(String response);
        void onPaymentFailure(String response);
    }

    /**
     * Each process method builds a new adapter, so errorType and status are local to a single
     * event and no state carries over between events.
     */
    private HyperPaymentsCallbackAdapter createHyperPaymentsCallbackAdapter() {
        return new HyperPaymentsCallbackAdapter() {
            @Override
            public void onEvent(JSONObject jsonObject, JuspayResponseHandler juspayResponseHandler) {
                System.out.println(jsonObject);
                Logger.v(TAG, "inside adapter: " + jsonObject);
                try {
                    // getString throws when "event" is missing; the catch below logs the error and
                    // no callback fires.
                    String event = jsonObject.getString("event");

                    if (event.equals("process_result")) {

                        JSONObject innerPayload = jsonObject.optJSONObject("payload");
                        String status = "";
                        // optBoolean returns false when "error" is absent, so such an event goes
                        // through the non-error branch.
                        boolean error = jsonObject.optBoolean("error");
                        int errorType = 0;

                        if (innerPayload != null) {
                            // Lowercasing lets "CHARGED" match "charged"; a missing payload leaves
                            // status empty, which falls to the default code -1.
                            status = innerPayload.optString("status").toLowerCase();
                        }

                        if (!error) {
                            // With error false, "charged" gives 0 and calls
                            // onPaymentSuccess("charged"). "cod_initiated" gives 1 and any other
                            // status gives -1, and neither of these produces a callback.
                            switch (status) {
                                case "charged":
                                    errorType = 0;
                                    break;
                                case "cod_initiated":
                                    errorType = 1;
                                    break;
                                default:
                                    errorType = -1;
                            }
                            if (errorType == 0) {
                                // success
                                if (callback != null) {
                                    callback.onPaymentSuccess(status);
                                }
                            }
                        } else {
                            // Only codes 3 to 6 reach onPaymentFailure; for example, error true
                            // with status "api_failure" gives 4 and calls
                            // onPaymentFailure("api_failure"). "user_aborted" (1), "backpressed"
                            // (0), "authorizing" (2) and unknown statuses (-1) produce no
                            // callback.
                            switch (status) {
                                case "user_aborted":
                                    errorType = 1;
                                    break;
                                case "backpressed":
                                    errorType = 0;
                                    break;
                                case "pending_vbv":
                                    errorType = 3;
                                    break;
                                case "api_failure":
                                    errorType = 4;
                                    break;
                                case "authentication_failed":
                                    errorType = 5;
                                    break;
                                case "authorization_failed":
                                    errorType = 6;
                                    break;
                                case "authorizing":
                                    errorType = 2;
                                    break;
                                default:
                                    errorType = -1;
                                    break;
                            }
                            if (errorType == 3 || errorType == 4 || errorType == 5 || errorType == 6) {
                                if (callback != null) {
                                    callback.onPaymentFailure(status);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "onEvent: ", e);
                }
            }
        };
    }

    /**
     * Writes the initiatePayload field and also returns it, and uses merchantId as both merchantId
     * and clientId. If a put throws, the stack trace is printed and the partly filled object is
     * still returned.
     */
    private JSONObject createInitiatePayload() {
        initiatePayload = new JSONObject();
        JSONObject innerPayload = new JSONObject();


        try {
            innerPayload.put("action", "initiate");
            innerPayload.put("merchantId", merchantId);
            innerPayload.put("clientId", merchantId);
            innerPayload.put("environment", "production");
            innerPayload.put("customerId", "734871");
            initiatePayload.put("requestId", hyperSdkRequestId);
            initiatePayload.put("service", "in.juspay.hyperapi");
            initiatePayload.put("payload", innerPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return initiatePayload;
    }

    private void initiatePaymentsSDK() {
        // Sends the initiate payload only when the holder does not already report itself
        // initialised.
        if (!hyperServicesHolder.isInitialised()) {
            initiatePayload = createInitiatePayload();
            hyperServicesHolder.initiate(initiatePayload);
        }
    }

    public void initialize(FragmentActivity activity, String merchantId) {
        this.merchantId = merchantId;
        // A fresh random UUID for each initialize call, so a second call starts a new request id
        // for all later payloads.
        hyperSdkRequestId = UUID.randomUUID().toString();
        // A new holder is created on every call, and it replaces any holder from an earlier call.
        hyperServicesHolder = new HyperServiceHolder(activity);
        initiatePaymentsSDK();
    }

    /**
     * Card fields are put into the payload exactly as given, with no checks. The single endUrl
     * becomes a one-element endUrls array, and saveToLocker is stored as a JSON boolean.
     */
    public void processCardRequest(String clientAuthToken, String orderId, String action, String paymentMethod,
                                   String cardNumber,String cardExpMonth,String cardExpYear,String cardSecurityCode,String cardNickName,
                                   boolean saveToLocker, String endUrl) {
        try {
            JSONArray endUrlsArray = new JSONArray();
            JSONObject innerPayload = new JSONObject();
            innerPayload.put("action", action);
            innerPayload.put("paymentMethod", paymentMethod);
            innerPayload.put("orderId", orderId);
            innerPayload.put("clientAuthToken", clientAuthToken);
            innerPayload.put("cardNumber", cardNumber);
            innerPayload.put("cardExpMonth", cardExpMonth);
            innerPayload.put("cardExpYear", cardExpYear);
            innerPayload.put("cardSecurityCode", cardSecurityCode);
            innerPayload.put("cardNickName", cardNickName);
            innerPayload.put("saveToLocker", saveToLocker);
            endUrlsArray.put(endUrl);
            innerPayload.put("endUrls", endUrlsArray);
            JSONObject payload = new JSONObject();
            payload.put("payload", innerPayload);
            payload.put("requestId", hyperSdkRequestId);
            payload.put("service", "in.juspay.hyperapi");

            // When the holder is not initialised, the payload is discarded with no callback and no
            // log entry, so the caller hears nothing back.
            if (hyperServicesHolder.isInitialised()) {
                // The callback adapter is set before process so that events for this request reach
                // the new adapter.
                hyperServicesHolder.setCallback(createHyperPaymentsCallbackAdapter());
                hyperServicesHolder.process(payload);
            }
        } catch (Exception e) {
            Log.e(TAG, "processCardRequest: " + e);
        }
    }

    /**
     * Same envelope as processRequest plus sdkPresent set to "ANDROID_GOOGLEPAY" and
     * redirectAfterPayment set to true.
     */
    public void processGooglePayRequest(String clientAuthToken, String orderId, String action, String paymentMethod, String endUrl) {
        try {

            JSONObject innerPayload = new JSONObject();
            JSONArray endUrlsArray = new JSONArray();
            innerPayload.put("action", action);
            innerPayload.put("paymentMethod", paymentMethod);
            innerPayload.put("orderId", orderId);
            innerPayload.put("sdkPresent", "ANDROID_GOOGLEPAY");
            innerPayload.put("redirectAfterPayment", true);
            innerPayload.put("clientAuthToken", clientAuthToken);
            endUrlsArray.put(endUrl);
            innerPayload.put("endUrls", endUrlsArray);
            JSONObject payload = new JSONObject();
            payload.put("payload", innerPayload);
            payload.put("requestId", hyperSdkRequestId);
            payload.put("service", "in.juspay.hyperapi");

            if (hyperServicesHolder.isInitialised()) {
                hyperServicesHolder.setCallback(createHyperPaymentsCallbackAdapter());
                hyperServicesHolder.process(payload);
            }
        } catch (Exception e) {
            Log.e(TAG, "processGooglePayRequest: " + e);
        }
    }

    /**
     * Sends only the common fields (action, paymentMethod, orderId, clientAuthToken, endUrls),
     * which the other process methods extend with method-specific flags.
     */
    public void processRequest(String clientAuthToken, String orderId, String action, String paymentMethod, String endUrl) {
        try {
            JSONArray endUrlsArray = new JSONArray();
            JSONObject innerPayload = new JSONObject();
            innerPayload.put("action", action);
            innerPayload.put("paymentMethod", paymentMethod);
            innerPayload.put("orderId", orderId);
            innerPayload.put("clientAuthToken", clientAuthToken);
            endUrlsArray.put(endUrl);
            innerPayload.put("endUrls", endUrlsArray);
            JSONObject payload = new JSONObject();
            payload.put("payload", innerPayload);
            payload.put("requestId", hyperSdkRequestId);
            payload.put("service", "in.juspay.hyperapi");

            if (hyperServicesHolder.isInitialised()) {
                hyperServicesHolder.setCallback(createHyperPaymentsCallbackAdapter());
                hyperServicesHolder.process(payload);
            }
        } catch (Exception e) {
            Log.e(TAG, "processRequest: " + e);
        }
    }

    /**
     * Same as processRequest but adds upiSdkPresent set to true in the inner payload.
     */
    public void processUpiRequest(String clientAuthToken, String orderId, String action, String paymentMethod, String endUrl) {
        try {
            JSONArray endUrlsArray = new JSONArray();
            JSONObject innerPayload = new JSONObject();
            innerPayload.put("action", action);
            innerPayload.put("paymentMethod", paymentMethod);
            innerPayload.put("orderId", orderId);
            innerPayload.put("upiSdkPresent", true);
            innerPayload.put("clientAuthToken", clientAuthToken);
            endUrlsArray.put(endUrl);
            innerPayload.put("endUrls", endUrlsArray);
            JSONObject payload = new JSONObject();
            payload.put("payload", innerPayload);
            payload.put("requestId", hyperSdkRequestId);
            payload.put("service", "in.juspay.hyperapi");

            if (hyperServicesHolder.isInitialised()) {
                hyperServicesHolder.setCallback(createHyperPaymentsCallbackAdapter());
                hyperServicesHolder.process(payload);
            }
        } catch (Exception e) {
            Log.e(TAG, "processUpiRequest: " + e);
        }
    }

    /**
     * May be called before or after a request is processed, because each adapter reads this field
     * only when an event arrives; passing null silences results.
     */
    public void setCallback(JusPayCallback callback) {
        this.callback = callback;
    }
}
