/*
 * Removes a refund through one background request while a cancelable "please wait" dialog is
 * shown, then notifies a RemoveRefundMoneyListener. The constructor builds the task's own
 * ApiClient. onPreExecute shows the dialog and doInBackground sends the first request, returning
 * null if it throws. onPostExecute dismisses the dialog and calls onRefundMoneyRemoved only for a
 * 200 response. A null response and every other code go to onRefundMoneyRemoveFailed.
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

public class RemoveRefundMoneyAsync extends CoreAsync<Request, Void, Response> {

    private RemoveRefundMoneyListener mRemoveRefundMoneyListener;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    public RemoveRefundMoneyAsync(RemoveRefundMoneyListener listener,
                                  Context context) {
        mRemoveRefundMoneyListener = listener;
        mApiClient = new ApiClient();
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Requires a Context able to show a dialog, such as a live activity.
        mProgressDialog = ProgressDialog.show(mContext, "",
                mContext.getString(R.string.please_wait));
        mProgressDialog.setCancelable(true);
    }

    @Override
    protected Response doInBackground(Request... request) {
        // Only request[0] is executed, so at least one request must be passed to execute.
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
                    mRemoveRefundMoneyListener != null) {
                mRemoveRefundMoneyListener.onRefundMoneyRemoved(response);
            } else if (mRemoveRefundMoneyListener != null) {
                mRemoveRefundMoneyListener.onRefundMoneyRemoveFailed(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RemoveRefundMoneyListener {

        void onRefundMoneyRemoved(Response response);

        void onRefundMoneyRemoveFailed(Response response);
    }

}
