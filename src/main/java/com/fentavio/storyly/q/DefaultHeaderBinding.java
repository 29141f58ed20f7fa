/*
 * Inflates the st_default_header layout and keeps its six required children as fields beside the
 * RelativeLayout root. inflate() looks each child up by ID in a fixed order and gives up at the
 * first one not found. It then throws NullPointerException with that ID's resource name, so it
 * returns a binding only when all six exist.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * Binding for st_default_header: imageView is the close button, iconView the share button,
 * frameLayout the icon holder, linearLayout the pager and subtitleView the sponsored label.
 */
public final class DefaultHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Parameter order differs from field order: frameLayout comes third, matching the order in which
   * inflate() looks the views up.
   */
  public DefaultHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout,
      @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes produce no LayoutParams until the
    // caller attaches the root somewhere.
    View rootView = inflater.inflate(R.layout.st_default_header, null, false);
    // Set before each lookup, so after a failed one it still holds the ID that was missing.
    int id;
    // Any break leaves this block past the return and lands on the error path below.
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

      id = R.id.pager_view;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      id = R.id.sponsored_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new DefaultHeaderBinding((RelativeLayout) rootView, imageView, frameLayout,
          linearLayout, iconView, titleView, subtitleView);
    }
    // getResourceName returns the qualified form package:id/entry for the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
