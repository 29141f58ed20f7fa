/*
 * Executes one story-related Request on the inherited mApiClient and reports the Response to a
 * StoryCustomRequestListner. The story ID given at construction is kept so that failures can be
 * tied back to their story. doInBackground returns null after logging an IOException.
 * onPostExecute reports only when both the listener and the response exist.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class StoryCustomRequestAsync extends CoreAsync<Request, Void, com.synera.android.network.Response> {

    StoryCustomRequestListner storyCustomRequestListner;
    /**
     * The story identifier is passed back with failures so the listener can tell which story's
     * request failed. The constructor always replaces the initial 0.
     */
    int mStoryID = 0;
    private final String TAG = StoryCustomRequestAsync.class.getSimpleName();

    public StoryCustomRequestAsync(StoryCustomRequestListner storyCustomRequestListner, int storyID){
        this.storyCustomRequestListner = storyCustomRequestListner;
        this.mStoryID = storyID;
    }

    public interface StoryCustomRequestListner{
        void loadStoryRequest();
        void onStoryResponseSuccess(com.synera.android.network.Response response);
        void onStoryResponseFailure(com.synera.android.network.Response response, int storyID);
    }

    @Override
    protected com.synera.android.network.Response doInBackground(Request... params) {
        Request request = params[0];
        com.synera.android.network.Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(com.synera.android.network.Response response) {
        super.onPostExecute(response);

        // A missing listener or a null response ends the task with no callback at all. A network
        // failure is therefore never reported to the listener.
        if (storyCustomRequestListner == null){

        }else if (response == null){

        } else if (response.getResponseCode() == 200){
            storyCustomRequestListner.onStoryResponseSuccess(response);
        } else {
            // Only non-null responses with a non-200 code arrive here, together with the stored
            // story ID.
            storyCustomRequestListner.onStoryResponseFailure(response, mStoryID);
        }
    }
}
