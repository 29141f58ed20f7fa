package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.synera.android.network.ApiClient;
import com.synera.android.ui.adapters.GlideRequests;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app (Glide finds it by name): its
 * request managers are GlideRequests, and http(s) images load through ApiClient.localUrl, so
 * with the synera.store.url setting they come from the local store.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new HttpGlideUrlLoader() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        String url = model.toStringUrl();
                        String local = ApiClient.localUrl(url);
                        if (!local.equals(url)) {
                            model = new GlideUrl(local);
                        }
                        return super.buildLoadData(model, width, height, options);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
