/*
 * Inflates st_vod_post_screen and binds its LinearLayout root with two required TextViews,
 * st_vod_next and st_vod_replay, checked in that order. The first one missing makes inflate()
 * throw NullPointerException carrying its resource name.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

public final class VodPostScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView vodNext;

  @NonNull
  public final TextView vodReplay;

  public VodPostScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView vodNext,
      @NonNull TextView vodReplay) {
    this.rootView = rootView;
    this.vodNext = vodNext;
    this.vodReplay = vodReplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPostScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without LayoutParams until it is attached to a container.
    View rootView = inflater.inflate(R.layout.st_vod_post_screen, null, false);
    // id holds the view looked up last, so a failed lookup can be reported by name
    int id;
    // A break jumps past the return to the error path.
    missingId: {
      id = R.id.st_vod_next;
      TextView vodNext = ViewBindings.findChildViewById(rootView, id);
      if (vodNext == null) {
        break missingId;
      }

      id = R.id.st_vod_replay;
      TextView vodReplay = ViewBindings.findChildViewById(rootView, id);
      if (vodReplay == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new VodPostScreenBinding((LinearLayout) rootView, vodNext, vodReplay);
    }
    // getResourceName yields the qualified package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
