/*
 * Inflates the storyly_dialog layout and binds its FrameLayout root plus two required FrameLayout
 * children, holder and storyly_dialog_layout. holder is checked first, and inflate() throws
 * NullPointerException with the resource name of whichever child is absent.
 */
package com.fentavio.storyly.q;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

public final class StorylyDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout holder;

  @NonNull
  public final FrameLayout storylyDialogLayout;

  public StorylyDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout holder,
      @NonNull FrameLayout storylyDialogLayout) {
    this.rootView = rootView;
    this.holder = holder;
    this.storylyDialogLayout = storylyDialogLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorylyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams until it is added to a container.
    View rootView = inflater.inflate(R.layout.storyly_dialog, null, false);
    // id holds the view looked up last, so a failed lookup can be reported by name
    int id;
    // A break skips the return and drops to the error path after the block.
    missingId: {
      id = R.id.holder;
      FrameLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.storyly_dialog_layout;
      FrameLayout storylyDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (storylyDialogLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new StorylyDialogBinding((FrameLayout) rootView, holder, storylyDialogLayout);
    }
    // getResourceName renders the missing ID as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
