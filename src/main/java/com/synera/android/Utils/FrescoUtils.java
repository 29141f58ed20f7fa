/*
 * Helpers for Fresco drawee views: circular rounding params, and a controller that loads a URI and
 * sends load failures to CrashReportManager, labelled with the caller's tag and the URI.
 */
package com.synera.android.Utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.synera.android.managers.CrashReportManager;

public class FrescoUtils {

    public static RoundingParams getRoundingParams() {
        return RoundingParams.asCircle();
    }

    public static DraweeController getDraweeController(SimpleDraweeView view, final Uri uri, final String tag) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .setCallerContext(tag)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        CrashReportManager.logFrescoImageFail(tag + " : image uri : " + uri, throwable);
                    }
                })
                .build();
    }
}
