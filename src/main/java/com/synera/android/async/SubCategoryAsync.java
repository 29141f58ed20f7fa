/*
 * Loads a subcategory by executing one Request on the inherited mApiClient and reports the
 * Response to a SubCategoryLoader. doInBackground catches any Exception, logs it and returns null.
 * onPostExecute uses two complementary checks, so at most one of subCategoryLoadSuccess or
 * subCategoryLoadFailed runs.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class SubCategoryAsync extends CoreAsync<Request, Void, Response> {

    private SubCategoryLoader mSubCategoryLoader;
    private final String TAG = SubCategoryAsync.class.getSimpleName();

    public SubCategoryAsync(SubCategoryLoader subCategoryLoader) {
        this.mSubCategoryLoader = subCategoryLoader;
    }

    public interface SubCategoryLoader {
        void loadSubCategory();
        void subCategoryLoadSuccess(Response response);
        void subCategoryLoadFailed(Response response);
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
             FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        if (response != null && response.getResponseCode() == 200) {
            if (mSubCategoryLoader != null) {
                mSubCategoryLoader.subCategoryLoadSuccess(response);
            }
        }
        // This is the exact complement of the check above, so one callback runs. A null response
        // or a 404 leads to subCategoryLoadFailed, and a 200 leads only to success.
        if (response == null || response.getResponseCode() != 200){
            if (mSubCategoryLoader != null){

                mSubCategoryLoader.subCategoryLoadFailed(response);
            }
        }
    }
}
