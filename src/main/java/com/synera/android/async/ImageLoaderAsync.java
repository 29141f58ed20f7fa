/*
 * Prefetches an image through the Fresco pipeline on a background thread and tells a
 * CacheImageLoader once the fetch has ended. doInBackground builds an ImageRequest from the first
 * string parsed as a URI, starts a decoded-image fetch, and blocks on a one-count latch until the
 * subscriber sees a result or a failure. The Bitmap is neither kept nor returned, and the task's
 * String result is null on every path. onPostExecute then calls onImageLoaded on the main thread.
 */
package com.synera.android.async;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

public class ImageLoaderAsync extends AsyncTask <String, Void, String>{
    private CacheImageLoader mCacheImageLoader;
    public ImageLoaderAsync(CacheImageLoader imageLoader){
        this.mCacheImageLoader=imageLoader;
    }

    @Override
    protected String doInBackground(String... strings) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(strings[0])).setProgressiveRenderingEnabled(true).build();

        // A count of one means a single countDown, from either success or failure, releases the
        // wait.
        final CountDownLatch latch = new CountDownLatch(1);
        // The task object itself is passed as the caller context of the fetch.
        DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, this);

        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // they do not need the blocked background thread; if the image is already available, the
        // callback may fire during subscribe and await then returns at once.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                latch.countDown();
            }

            @Override
            protected void onFailureImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> failedDataSource) {
                latch.countDown();
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early with the same null result as a normal finish.
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s){
        super.onPostExecute(s);
        // Runs on the main thread once the fetch has ended, loaded or failed, and calls
        // onImageLoaded with no result.
        if(mCacheImageLoader!=null)
            mCacheImageLoader.onImageLoaded();
    }



    public interface CacheImageLoader{
        void onImageLoaded();
    }

}
