package com.synera.android.async;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.d0.c_2;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.a_2;
import com.facebook.j0.e.b_2;

/**
 * Extends AsyncTask directly, unlike the other tasks here.
 */
public class ImageLoaderAsync extends AsyncTask <String, Void, String>{
    private CacheImageLoader mCacheImageLoader;
    public ImageLoaderAsync(CacheImageLoader imageLoader){
        this.mCacheImageLoader=imageLoader;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only strings[0] is read, and it is parsed as a Uri.
        a_2 imageRequest = ImageRequestBuilder.v(Uri.parse(strings[0])).w(true).a();

        c_2<com.facebook.common.references.a_2<com.facebook.j0.h.b_2>> dataSource = com.facebook.g0.b.a.c_2.a()
                .d(imageRequest, this);

        dataSource.d(new b_2() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {

            }

            @Override
            protected void onFailureImpl(c_2<com.facebook.common.references.a_2<com.facebook.j0.h.b_2>> failedDataSource) {

            }
        }, com.facebook.common.h.a_2.a());
        // Every path returns null, so s in onPostExecute is always null.
        return null;
    }

    @Override
    protected void onPostExecute(String s){
        super.onPostExecute(s);
        // Runs on the main thread once doInBackground returns, and calls onImageLoaded with no
        // result.
        if(mCacheImageLoader!=null)
            mCacheImageLoader.onImageLoaded();
    }



    public interface CacheImageLoader{
        void onImageLoaded();
    }

}
