/*
 * Inflates st_vod_header and keeps its five required children beside the RelativeLayout root.
 * inflate() looks them up by ID in a fixed order and throws NullPointerException with the resource
 * name of the first missing one. A returned binding therefore always holds all five.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * Binding for st_vod_header: imageView is the close button, iconView the share button,
 * frameLayout the icon holder and textView the creation time.
 */
public final class VodHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  public VodHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull ImageView iconView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.textView = textView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VodHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no LayoutParams until the caller adds it to a container.
    View rootView = inflater.inflate(R.layout.st_vod_header, null, false);
    // Updated before each lookup so that, after a failed one, it names the ID that was missing.
    int id;
    // Each break leaves this labelled block past the return and reaches the error path.
    missingId: {
      id = R.id.close_button;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivod_create_time;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a RelativeLayout.
      return new VodHeaderBinding((RelativeLayout) rootView, imageView, frameLayout, textView,
          iconView, titleView);
    }
    // getResourceName turns the ID into package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
