/*
 * Application class that keeps the application context in a static field for code without a
 * Context, and sets up Fresco once at start-up. Image downloads go through StoreNetworkFetcher,
 * which opens each URL with ApiClient on a pool of three threads. A BitmapFactory-based decoder
 * turns the bytes into static bitmaps. getAppContext returns null until onCreate has run.
 */
package com.synera.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.synera.android.network.ApiClient;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Synera extends Application {
    private static Context mContext;

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Java memory, transcoder and decoder, no native libraries: the same set-up works on
        // devices and on the JVM (whose BitmapFactory does not reuse pooled bitmaps).
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setNetworkFetcher(new StoreNetworkFetcher())
                .setImageDecoder(new ImageDecoder() {
                    @Override
                    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                                 ImageDecodeOptions options) {
                        // decodeStream returns null for data it cannot decode. Throwing
                        // DecodeException makes the request fail with an error instead of
                        // producing an image without a bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream());
                        if (bitmap == null) {
                            throw new DecodeException("Could not decode image", encodedImage);
                        }
                        // The rotation angle and EXIF orientation are carried over from the
                        // encoded image, so the displayed bitmap can be turned to match.
                        return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo,
                                encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
                    }
                })
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        // Fresco must be initialized before any Fresco view or pipeline call, and
        // Application.onCreate runs before the app's activities.
        Fresco.initialize(this, config.build(), null, false);
    }

    /**
     * Fresco's network fetches, opened through ApiClient so that the store URL setting applies.
     */
    private static class StoreNetworkFetcher extends BaseNetworkFetcher<FetchState> {
        /**
         * With three worker threads, at most three image downloads run at once; further fetch
         * calls wait in the executor's queue.
         */
        private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(final FetchState fetchState, final Callback callback) {
            // fetch only schedules the download and returns. The result reaches Fresco later
            // through callback, on a pool thread.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = ApiClient.openConnection(fetchState.getUri().toString());
                        int code = connection.getResponseCode();
                        // Integer division keeps the first digit: 204 gives 2 and passes, while
                        // 304 gives 3 and 404 gives 4, and both end in the catch below.
                        if (code / 100 != 2) {
                            throw new java.io.IOException("HTTP " + code + " for " + fetchState.getUri());
                        }
                        // A length of -1 tells the callback the length is unknown. disconnect in
                        // finally runs once onResponse returns, so the stream has to be read
                        // within that call.
                        callback.onResponse(connection.getInputStream(), -1);
                    } catch (Throwable e) {
                        // Any exception from opening, the status check or the callback reaches
                        // Fresco as a failure, and the pool thread is not ended.
                        callback.onFailure(e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }
}
