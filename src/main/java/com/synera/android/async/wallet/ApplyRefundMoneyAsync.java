/*
 * Runs one refund request off the main thread behind a cancelable "please wait" dialog, then
 * reports the outcome to an ApplyRefundListener. The constructor gives the task its own ApiClient.
 * onPreExecute shows the dialog, doInBackground executes the first request, and onPostExecute
 * dismisses the dialog and chooses a callback. A request that throws yields a null response, which
 * goes to the failure callback just as a non-200 code does.
 */
package com.synera.android.async.wallet;

import android.app.ProgressDialog;
import android.content.Context;

import com.synera.android.R;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.net.HttpURLConnection;

public class ApplyRefundMoneyAsync extends CoreAsync<Request, Void, Response> {

    private ApplyRefundListener mApplyRefundListener;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    public ApplyRefundMoneyAsync(ApplyRefundListener listener,
                                 Context context) {
        mApplyRefundListener = listener;
        // doInBackground sends the request through this client.
        mApiClient = new ApiClient();
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Needs a Context that can host a dialog, because it is shown before the background work
        // starts.
        mProgressDialog = ProgressDialog.show(mContext, "",
                mContext.getString(R.string.please_wait));
        mProgressDialog.setCancelable(true);
    }

    @Override
    protected Response doInBackground(Request... request) {
        // Only the first request is used, so calling execute with no arguments fails here with an
        // index error.
        Request mRequest = request[0];
        Response response = null;
        try {
            response = mApiClient.execute(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK &&
                    mApplyRefundListener != null) {
                mApplyRefundListener.onRefundMoneyApplied(response);
            } else if (mApplyRefundListener != null) {
                mApplyRefundListener.onRefundMoneyApplyFailed(response);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface ApplyRefundListener {

        void onRefundMoneyApplied(Response response);

        void onRefundMoneyApplyFailed(Response response);
    }

}
