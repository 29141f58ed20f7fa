/*
 * Loads images through Fresco. When a final or progressive intermediate image arrives, it sets the
 * view's aspect ratio from the image's width and height, so the view takes the image's shape. Both
 * setImageURI overloads build a pipeline controller that carries the shared listener and enables
 * progressive rendering. That controller skips the disk cache unless setDiskCache(true) was called
 * first. On failure the listener reports the last http(s) address found in the error text,
 * together with the callingClass label.
 */
package com.synera.android.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.network.FirebaseRemoteConfigSingleton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A drawee view that resizes itself to the aspect ratio of the loaded image
public class WrapContentDraweeView extends SimpleDraweeView {

    private final String TAG = WrapContentDraweeView.class.getSimpleName();
    private String callingClass;
    /**
     * Boxed flag that updateViewSize unboxes, so passing null to setConstantHeight makes the next
     * image event throw there.
     */
    private Boolean isFixedHeight = false;
    private FirebaseRemoteConfig mfirebaseRemoteConfig;
    /**
     * Stays true within this class, so setConstantHeight(true) alone selects the fixed ratio in
     * updateViewSize.
     */
    private Boolean isFixedHeightFromFirebase = true;

    /**
     * Both setImageURI overloads share this listener. As an inner instance it reads callingClass,
     * isFixedHeight and shouldResizeView when each callback fires, so changes made after loading
     * starts still apply to later events.
     */
    private final ControllerListener listener = new BaseControllerListener(){
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            String  urlFailedString = throwable.toString();
            String urlString="";
            // Matches host-like tokens with an optional scheme and path. The loop keeps the last
            // match containing "http", which also covers https, so bare host names are skipped and
            // urlString stays empty when no match has a scheme.
            String pattern = "((http:\\/\\/|https:\\/\\/)?(www.)?(([a-zA-Z0-9-]){2,}\\.){1,4}" +
                    "([a-zA-Z]){2,6}(\\/([a-zA-Z-_\\/\\.0-9#:?=&;,]*)?)?)";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(urlFailedString);
            while (m.find()){
                String urlMatcher = urlFailedString.substring(m.start(),m.end());
                if ((urlMatcher.contains("https")) || urlMatcher.contains("http")){
                    urlString = urlMatcher;
                }
            }
            // If setCallingClass was never called, the label reads "null" through string
            // concatenation.
            CrashReportManager.logFrescoImageFail(callingClass+" : image uri : "+urlString,throwable);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            updateViewSize(imageInfo);
        }
        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
            // Progressive rendering makes intermediate scans arrive here, so the view takes its
            // shape before the full image is decoded.
            updateViewSize(imageInfo);
        }
    };

    private boolean enableDiskCache=false;
    private boolean shouldResizeView=true; //by default it will be wrapcontentdraweeview

    /**
     * Fetches remote config using the cache expiry stored in shared preferences, and activates it
     * only when the asynchronous fetch succeeds.
     */
    private void setFirebaseRemoteConfig() {

        mfirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        long cacheExpiry = sharedPreferencesManager.getFirebaseRemoteConfigCacheExpiry();
        Task<Void> fetch = mfirebaseRemoteConfig.fetch(cacheExpiry);

        fetch.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()) {
                    Log.d(TAG, "Aspect Ratio Remote Config Fetched");
                    mfirebaseRemoteConfig.activate();
                }
            }
        });
    }

    private boolean shouldResizeView() {
        return shouldResizeView;
    }

    public void setCallingClass(String callingClass) {
        this.callingClass = callingClass;
    }

    public void setConstantHeight(Boolean isFixedHeight) {
        this.isFixedHeight = isFixedHeight;
    }

    public boolean getDiskCache() {
        return enableDiskCache;
    }

    public void setDiskCache(boolean cache) {
        enableDiskCache = cache;
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    private void updateViewSize(Object imageInfo) {

        // A null imageInfo or setResizeView(false) leaves the current aspect ratio untouched.
        if (imageInfo != null && shouldResizeView()) {
            if(isFixedHeight && isFixedHeightFromFirebase) {
                setAspectRatio(0.82f);
            } else {
                // Float division gives width over height; a 1200 by 800 image yields 1.5, which
                // Fresco uses to derive one dimension of the view from the other.
                setAspectRatio(((float) ((ImageInfo) imageInfo).getWidth()) / ((ImageInfo) imageInfo).getHeight());
            }
            // Logs the image's own ratio even when the fixed ratio was applied.
            Log.d(TAG, "Width : " + ((ImageInfo) imageInfo).getWidth() + " Height: " + ((ImageInfo) imageInfo).getHeight() + " Aspect Ratio: " + ((float) ((ImageInfo) imageInfo).getWidth()) / ((ImageInfo) imageInfo).getHeight());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The superclass builds its own controller first; the controller built below replaces it
        // and passes it to setOldController for reuse.
        super.setImageURI(uri);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true);
        // The flag is read only here, while the request is built, so setDiskCache must be called
        // before setImageURI to take effect.
        if(!getDiskCache()) {
            //disable disk cache
            imageRequestBuilder.disableDiskCache();
        }
        DraweeController draweeController = ((PipelineDraweeControllerBuilder) getControllerBuilder()).setControllerListener(listener)
                .setImageRequest(imageRequestBuilder.build())
                .setAutoPlayAnimations(true)
                .setOldController(this.getController())
                .build();
        setController(draweeController);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Unlike the one-argument overload, this one skips the superclass call and forwards
        // callerContext to the controller builder.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true);
        if(!getDiskCache()) {
            //disable disk cache
            imageRequestBuilder.disableDiskCache();
        }
        DraweeController draweeController = ((PipelineDraweeControllerBuilder) getControllerBuilder()).setControllerListener(listener)
                .setCallerContext(callerContext)
                .setImageRequest(imageRequestBuilder.build())
                .setAutoPlayAnimations(true)
                .setOldController(this.getController())
                .build();
        setController(draweeController);
    }

    /**
     * Takes effect from the next image event; a ratio already set stays when resizing is turned
     * off.
     */
    public void setResizeView(boolean resizeView){
        this.shouldResizeView = resizeView;
    }
}
