/*
 * Groups a RelativeLayout root with an ImageView, a SeekBar and a TextView handed in by the
 * caller. There is no inflate method here, so the caller must find these views and pass them to
 * the constructor.
 */
package com.fentavio.storyly.q;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VodSeekBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView;

  public VodSeekBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull SeekBar seekBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
