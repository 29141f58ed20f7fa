/*
 * Runs one Request through the inherited mApiClient and sorts the Response into loaded or empty
 * callbacks on a QuickCodLoader. doInBackground executes only params[0] and returns null when an
 * IOException is caught and logged to Crashlytics. onPostExecute receives that Response as the
 * task result and picks one callback, checking the response code first and then the body.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class QuickCodAsync extends CoreAsync<Request,Void, Response> {

    private QuickCodLoader mQuickCodLoader;
    private final String TAG = QuickCodAsync.class.getSimpleName();


    public interface QuickCodLoader{

        void loadQuickCod();
        void onQuickCodLoaded(Response response);
        void onQuickCodEmpty(Response response);
    }

    public QuickCodAsync(QuickCodLoader quickCodLoader) {

        mQuickCodLoader = quickCodLoader;

    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Codes 0 and 204 (No Content) report empty before the body is looked at, so a 204 that
        // carries a body still counts as empty.
        if (response.getResponseCode() == 0){
            mQuickCodLoader.onQuickCodEmpty(response);

        } else if (response.getResponseCode() == 204){
            mQuickCodLoader.onQuickCodEmpty(response);

        } else if (response.getBody() != null){
            if (mQuickCodLoader != null){
                mQuickCodLoader.onQuickCodLoaded(response);
            }
        } else if (TextUtils.isEmpty(response.getBody())){
            if (mQuickCodLoader != null){
                mQuickCodLoader.onQuickCodEmpty(response);
            }
        }
    }
}
