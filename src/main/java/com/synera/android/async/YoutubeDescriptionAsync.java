/*
 * Downloads the text at a URL in the background and hands it to a DataListeners callback on the UI
 * thread. doInBackground opens the connection through ApiClient.openConnection, reads the whole
 * body line by line and returns it as one string. It returns null if any exception occurs.
 * onPostExecute then treats a null result, or a body that contains "unknownPart" in any letter
 * case, as a failure.
 */
package com.synera.android.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.synera.android.adapters.VideoDetailAdapter;
import com.synera.android.models.Video.VideoDetailModel;
import com.synera.android.models.Video.YoutubeApis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class YoutubeDescriptionAsync extends AsyncTask<String, String, String> {

    Context mContext;
    Bundle detailsBundle;
    List<VideoDetailModel> mData;
    VideoDetailAdapter mVideoDetailAdapter;
    YoutubeApis mYoutubeApis;
    private static final String TAG = "YoutubeDescriptionAsync";
    private DataListeners dataListeners;


    public YoutubeDescriptionAsync(Context context, Bundle bundle, List<VideoDetailModel> data, YoutubeApis youtubeApis, DataListeners listeners) {

        mContext = context;
        detailsBundle = bundle;
        mData = data;
        mYoutubeApis = youtubeApis;
        dataListeners = listeners;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;

        try {
            // Only strings[0] is used. Building a URL first means a malformed address throws
            // MalformedURLException, which the catch below turns into a null result.
            URL url = new URL(strings[0]);

            urlConnection = com.synera.android.network.ApiClient.openConnection(url.toString());
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();

            String line = "";

            // readLine strips line terminators, so lines are joined with no newline between them;
            // "a\nb" becomes "ab".
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }

            result = buffer.toString();
        } catch (Exception e) {
            Log.d(TAG, "doInBackground: " + e);
        } finally {
            // Closing the reader and disconnecting run whether the read succeeded or threw, and a
            // failed close is ignored so the string already read is still returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Both sides are lowercased, so a body containing "UnknownPart" or "UNKNOWNPART" anywhere
        // goes to onDataLoadFailed with the full text. A null result goes there as well.
        if (s != null && s.toLowerCase().indexOf("unknownPart".toLowerCase()) == -1) {
            dataListeners.onDataLoaded(s);
        } else {
            dataListeners.onDataLoadFailed(s);
        }

    }


    public interface DataListeners {
        public void onDataLoaded(String s);

        public void onDataLoadFailed(String s);
    }


}
