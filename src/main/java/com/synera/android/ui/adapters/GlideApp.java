package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.io.File;

/**
 * Holds static entry points only. The private constructor prevents instances.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static c_2 get(@NonNull Context context) {
        return c_2.c(context);
    }


    /**
     * These are test-only hooks. SuppressLint silences the lint warning that the VisibleForTesting
     * annotation raises where they are called.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void init(c_2 glide) {
        c_2.p(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull d_2 builder) {
        c_2.o(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        c_2.u();
    }


    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return c_2.j(context);
    }


    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return c_2.k(context, cacheName);
    }




    /**
     * Each with overload casts to GlideRequests, so a request manager of any other type throws
     * ClassCastException here.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) c_2.A(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) c_2.y(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) c_2.D(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) c_2.C(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) c_2.z(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) c_2.B(view);
    }
}
