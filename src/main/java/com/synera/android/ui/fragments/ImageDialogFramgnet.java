/*
 * Shows a borderless dialog in one of two modes chosen by the "StoryIntro" argument. One mode is a
 * story feature intro over a transparent background that closes when tapped. The other is a popup
 * that loads one stitching image of an addon option. onCreateView picks the layout, onViewCreated
 * stores the root and lets initViews wire the chosen mode, and onStart sizes the window for the
 * intro mode.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FitWindowsFrameLayout;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.widgets.WrapContentDraweeView;

public class ImageDialogFramgnet extends DialogFragment {
    private androidx.appcompat.widget.FitWindowsFrameLayout mFitWindowsFrameLayout;
    private View mView;
    Display display;
    private String TAG = ImageDialogFramgnet.class.getSimpleName();

    public ImageDialogFramgnet(){

    }

    private com.synera.android.models.productDetail.AddonOptionType addonOptionType;
    private int standardImageIndex;

    /**
     * Image mode reads addonOptionType and standardImageIndex, so it needs this constructor; the
     * no-arg constructor leaves addonOptionType null.
     */
    ImageDialogFramgnet(com.synera.android.models.productDetail.AddonOptionType addonOptionType, int standardImageIndex) {
        this.addonOptionType = addonOptionType;
        this.standardImageIndex = standardImageIndex;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, plus the animated borderless style, for both modes.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BorderlessDialogAnimated);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (getArguments() != null && getArguments().getString("StoryIntro") != null) {
            view = inflater.inflate(R.layout.story_feature_intro, container, false);
            // A transparent window background lets only the intro layout's own drawing show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mFitWindowsFrameLayout = view.findViewById(R.id.storyFeatureIntroHome);
        } else {
            view = inflater.inflate(R.layout.image_popup, container, false);
        }
        // A tap outside the dialog cancels it in both modes.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getArguments() != null && getArguments().getString("StoryIntro") != null) {

            if (dialog != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The final size is the screen width minus 10 pixels by the full screen height, so
                // a 1080x2280 display gives 1070x2280; it replaces the layout set on the line
                // above.
                dialog.getWindow().setLayout(size.x - 10, size.y);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    private void initViews() {
        // Both modes need arguments: with none, no click or image is wired, so image mode still
        // needs a Bundle without "StoryIntro".
        if (getArguments() != null) {
            if (getArguments() != null && getArguments().getString("StoryIntro") != null) {
                mFitWindowsFrameLayout.setOnClickListener(view -> getDialog().dismiss());
                }

            else{

                WrapContentDraweeView wrapContentDraweeView = mView.findViewById(R.id.wrapimageView);
                Logger.d("standard stitching URL","https:"+addonOptionType.getStitchingHeightImages().get(standardImageIndex));
                // The entry at standardImageIndex is prefixed with "https:" to form the image
                // address; an index past the end of the list throws.
                wrapContentDraweeView.setImageURI("https:"+addonOptionType.getStitchingHeightImages().get(standardImageIndex));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
        initViews();
    }
}
