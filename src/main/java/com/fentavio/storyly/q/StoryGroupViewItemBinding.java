/*
 * Inflates the story_group_view_item layout and binds its loading area, its header, center and
 * footer holders and its layer view, all required. inflate() checks the loading ProgressBar first,
 * then six more children in order. It throws NullPointerException naming the first missing ID. The
 * root is exposed twice, as rootView and rootView_, and both refer to the same RelativeLayout.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

public final class StoryGroupViewItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; inflate() sets it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout rootView_;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final RelativeLayout loadingLayoutWrapper;

  @NonNull
  public final FrameLayout stCenterViewHolder;

  @NonNull
  public final FrameLayout stFooterViewHolder;

  @NonNull
  public final FrameLayout stHeaderViewHolder;

  @NonNull
  public final FrameLayout storylyLayerView;

  public StoryGroupViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar defaultLoadingView, @NonNull RelativeLayout rootView_,
      @NonNull FrameLayout loadingLayout, @NonNull RelativeLayout loadingLayoutWrapper,
      @NonNull FrameLayout stCenterViewHolder, @NonNull FrameLayout stFooterViewHolder,
      @NonNull FrameLayout stHeaderViewHolder, @NonNull FrameLayout storylyLayerView) {
    this.rootView = rootView;
    this.rootView_ = rootView_;
    this.loadingLayout = loadingLayout;
    this.loadingLayoutWrapper = loadingLayoutWrapper;
    this.stCenterViewHolder = stCenterViewHolder;
    this.stFooterViewHolder = stFooterViewHolder;
    this.stHeaderViewHolder = stHeaderViewHolder;
    this.storylyLayerView = storylyLayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryGroupViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root carries no LayoutParams until the caller adds it to a
    // container.
    View rootView = inflater.inflate(R.layout.story_group_view_item, null, false);
    // id holds the view looked up last, so a failed lookup can be reported by name
    int id;
    // Every break exits this labelled block before the return and falls through to the error path.
    missingId: {
      // default_loading_view must be present for inflation to succeed. Because it is checked
      // first, it is the ID reported when several are missing.
      id = R.id.default_loading_view;
      ProgressBar defaultLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoadingView == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out. The cast instead fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout_wrapper;
      RelativeLayout loadingLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.st_center_view_holder;
      FrameLayout stCenterViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (stCenterViewHolder == null) {
        break missingId;
      }

      id = R.id.st_footer_view_holder;
      FrameLayout stFooterViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (stFooterViewHolder == null) {
        break missingId;
      }

      id = R.id.st_header_view_holder;
      FrameLayout stHeaderViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (stHeaderViewHolder == null) {
        break missingId;
      }

      id = R.id.storyly_layer_view;
      FrameLayout storylyLayerView = ViewBindings.findChildViewById(rootView, id);
      if (storylyLayerView == null) {
        break missingId;
      }

      // The root is cast again here, so rootView ends up the same object as rootView_.
      return new StoryGroupViewItemBinding((RelativeLayout) rootView, defaultLoadingView, rootView_,
          loadingLayout, loadingLayoutWrapper, stCenterViewHolder, stFooterViewHolder,
          stHeaderViewHolder, storylyLayerView);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    // getResourceName turns that ID into package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
