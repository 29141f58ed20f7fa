/*
 * Inflates storyly_list_view_item and exposes its LinearLayout root, three FrameLayout icon
 * holders and a title TextView. inflate() looks up icon_holder, ivod_icon_holder, pin_icon_holder
 * and storyly_title in that order. The first missing one ends the search, and inflate() throws
 * NullPointerException naming it, so a returned binding always has all four children.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

public final class StorylyListViewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout iconHolder;

  @NonNull
  public final FrameLayout ivodIconHolder;

  @NonNull
  public final FrameLayout pinIconHolder;

  @NonNull
  public final TextView storylyTitle;

  public StorylyListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout iconHolder, @NonNull FrameLayout ivodIconHolder,
      @NonNull FrameLayout pinIconHolder, @NonNull TextView storylyTitle) {
    this.rootView = rootView;
    this.iconHolder = iconHolder;
    this.ivodIconHolder = ivodIconHolder;
    this.pinIconHolder = pinIconHolder;
    this.storylyTitle = storylyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorylyListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root carries no LayoutParams until the caller attaches it to
    // a container.
    View rootView = inflater.inflate(R.layout.storyly_list_view_item, null, false);
    // id holds the view looked up last, so a failed lookup can be reported by name
    int id;
    // A break here skips the return and runs the error path below.
    missingId: {
      id = R.id.icon_holder;
      FrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.ivod_icon_holder;
      FrameLayout ivodIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivodIconHolder == null) {
        break missingId;
      }

      id = R.id.pin_icon_holder;
      FrameLayout pinIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (pinIconHolder == null) {
        break missingId;
      }

      id = R.id.storyly_title;
      TextView storylyTitle = ViewBindings.findChildViewById(rootView, id);
      if (storylyTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new StorylyListViewItemBinding((LinearLayout) rootView, iconHolder, ivodIconHolder,
          pinIconHolder, storylyTitle);
    }
    // getResourceName renders the missing ID as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
