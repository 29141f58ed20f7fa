/*
 * Shows a bottom-sheet style dialog where the user picks one value for each add-on option type
 * and, when standard sizes are supplied, one standard stitching size. The caller passes everything
 * through the constructor. onViewCreated builds the standard-size row first and then one row per
 * option type, all inside a shared LinearLayout. Taps store the selections in fields, recolor the
 * chips and write the chosen values back into the AddonOptionType objects. The Done button checks
 * the standard size and then returns the same list and position values through
 * CustomizationOptionsSelectionListener; cancelling returns them without that check.
 */
package com.synera.android.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.SizeChart;
import com.synera.android.sharedresources.Logger;

import java.util.ArrayList;
import java.util.List;

public class CustomizationOptionsDialogFragment extends DialogFragment implements RippleView.OnRippleCompleteListener, View.OnClickListener {

    private final String TAG = CustomizationOptionsDialogFragment.class.getSimpleName();
    /**
     * Receives the result. When it is null the dialog closes itself in onCreate, and neither Done
     * nor cancel reports anything.
     */
    CustomizationOptionsSelectionListener mCustomizationOptionsSelectionListener;
    /**
     * Option types shown as rows; the dialog writes each chosen value into these same objects and
     * returns this list to the listener.
     */
    List<AddonOptionType> mAddonOptionTypes;
    private LinearLayout mCustomizationLL;
    private RippleView mDoneRippleView;
    /**
     * Labels of the standard size chips; when this is null or empty that row is not built and Done
     * skips its size check.
     */
    List<String> mStandardStitchingSizes;
    Context mContext;
    View mStandardSizeView;
    HorizontalScrollView mStandardSizeHorizontalScrollView;
    TextView mStitchingTitle;
    SizeChart mSizeChart;
    String mStitchingInfoImage;
    /**
     * Ids of the chosen option values, indexed by option type position; filled with each type's
     * first value when the rows are built and only logged in this class.
     */
    ArrayList mAddonOptionValueId;
    /**
     * Points at the values of the type whose row is currently being built and is reassigned for
     * every row, so click handlers capture a local copy instead.
     */
    private List<AddonOptionValue> mAddOnOptionValue;
    private ArrayList<ArrayList<AddonOptionValue>> tempAddonOptionValue;
    /**
     * Stays null until a standard size chip is tapped, since no standard size is preselected.
     */
    private String mSelectedStandardStitchingSize;
    /**
     * mPosition and mItemPosition are not read by the dialog itself; they are passed back
     * unchanged so the caller can tell what was customized.
     */
    Integer mPosition;
    Integer mItemPosition;

    /**
     * Used when the framework recreates the dialog, after a rotation for example. Every field stays
     * null then, so onCreate closes the dialog instead of showing it with no rows.
     */
    public CustomizationOptionsDialogFragment() {
    }

    public CustomizationOptionsDialogFragment(CustomizationOptionsSelectionListener customizationOptionsSelectionListener, List<AddonOptionType> addonOptionTypes, List<String> standardStitchingSizes, SizeChart sizeChart, String stitchingInfoImage, Integer position, Integer itemPosition) {
        mCustomizationOptionsSelectionListener = customizationOptionsSelectionListener;
        mAddonOptionTypes = addonOptionTypes;
        mStandardStitchingSizes = standardStitchingSizes;
        mSizeChart = sizeChart;
        mStitchingInfoImage = stitchingInfoImage;
        mPosition = position;
        mItemPosition = itemPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCustomizationOptionsSelectionListener != null) {
            mCustomizationOptionsSelectionListener.onOptionsSelected(mPosition, mItemPosition, mAddonOptionTypes, mSelectedStandardStitchingSize);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("stitchingInfoImage", mStitchingInfoImage);
        SizeChartDialogFragment sizeChartDialogFragment = SizeChartDialogFragment.newInstance(bundle, mSizeChart);
        sizeChartDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        EventManager.log("Size Chart Opened");
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (mStandardStitchingSizes != null && mStandardStitchingSizes.size() > 0 && mSelectedStandardStitchingSize == null) {
            // No standard size picked yet: highlight the title and shake the options row
            mStandardSizeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStitchingTitle.setTextColor(mContext.getResources().getColor(R.color.red_discount));
                    // Shakes the row by 20, 15 and then 6 pixels to each side before settling back
                    // at 0, over 900 ms. Nothing in this class resets the red title color
                    // afterwards.
                    ObjectAnimator.ofFloat(mStandardSizeHorizontalScrollView, "translationX", 0, 20, -20, 15, -15, 6,-6, 0).setDuration(900).start();
                }
            }, 200);
        } else {
            if (mCustomizationOptionsSelectionListener != null) {
                mCustomizationOptionsSelectionListener.onOptionsSelected(mPosition, mItemPosition, mAddonOptionTypes, mSelectedStandardStitchingSize);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The caller receives the unchanged positions, the option types with their selected values
     * set, and the chosen standard size or null.
     */
    public interface CustomizationOptionsSelectionListener {
        void onOptionsSelected(Integer position, Integer itemPosition, List<AddonOptionType> addonOptionTypes, String selectedStandardStitchingSize);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the frameless
        // style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.BorderlessDialogAnimated);
        if (mCustomizationOptionsSelectionListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Makes the window as wide as the screen and anchors it to the bottom with a slide
        // animation, copying the existing attributes first so that the other window settings are
        // kept.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.SlideUpDownDialog;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_customization_options, container, false);
        // Lets a tap outside close the dialog; that goes through onCancel and still reports the
        // selections.
        getDialog().setCanceledOnTouchOutside(true);

        return view;
    }

    private void initDoneButton(View view) {
        mDoneRippleView = (RippleView) view.findViewById(R.id.doneRippleView);
        mDoneRippleView.setOnRippleCompleteListener(this);
    }

    private void initLinearLayout(View view) {
        mCustomizationLL = (LinearLayout) view.findViewById(R.id.customizationLL);
    }

    private void initViews(View view) {
        initLinearLayout(view);
        initDoneButton(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Re-applies full width and content height on every start, so the window height
            // follows the rows that were added.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first because both builders add rows into mCustomizationLL. The
        // standard row is built before the option rows so that it ends up as the first child.
        initViews(view);

        if (mStandardStitchingSizes != null && mStandardStitchingSizes.size() > 0) {
            showStandardCustomizationOption();
        }

        if (mAddonOptionTypes != null && mAddonOptionTypes.size() > 0) {
            showCustomizationOptions();
        }
    }

    private void showCustomizationOptions() {
        // Rebuilt on each call. Entries are added in type order, so index i holds the id for type
        // i as long as every type has at least one value.
        mAddonOptionValueId = new ArrayList();

        for (Integer i = 0; i < mAddonOptionTypes.size(); i++) {
            View customizationItemView = LayoutInflater.from(mContext).inflate(R.layout.addon_customization_item_layout, mCustomizationLL, false);
            TextView stitchingTitle = (TextView) customizationItemView.findViewById(R.id.stitchingTitle);
            String title = mAddonOptionTypes.get(i).getPName();

            // Titles without "Fabric" get an inch suffix: for example "Bust" becomes "Bust (inch)"
            // while "Fabric Type" is unchanged.
            if (!title.contains("Fabric"))
                title = title + " (inch)";

            stitchingTitle.setText(title);

            mAddOnOptionValue = mAddonOptionTypes.get(i).getAddonOptionValues();

            LinearLayout stitchingOptionsLL = (LinearLayout) customizationItemView.findViewById(R.id.stitchingOptionsLL);

            for (Integer j = 0; j < mAddOnOptionValue.size(); j++) {
                // Local copy of this type's values for the click handler below; the field is
                // overwritten by later rows, so reading the field on click would give the last
                // type's values.
                List addonOptionValueList = mAddOnOptionValue;

                View sizeOptionView = LayoutInflater.from(mContext).inflate(R.layout.list_item_size_option, stitchingOptionsLL, false);
                TextView sizeOptionTextView = (TextView) sizeOptionView.findViewById(R.id.addtextView);
                sizeOptionTextView.setText(mAddOnOptionValue.get(j).getPName());

                sizeOptionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_round_corners_customization));
                sizeOptionTextView.setTextColor(mContext.getResources().getColor(R.color.black));

                // The first option of each type is selected by default
                if (j == 0) {
                    sizeOptionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_green_round_corners_customization));
                    sizeOptionTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                    // Records the default choice so that both mAddonOptionValueId and the type's
                    // selected value are set even if the user never taps this row.
                    mAddonOptionValueId.add(i, mAddOnOptionValue.get(j).getId());
                    mAddonOptionTypes.get(i).setSelectedId(((AddonOptionValue) addonOptionValueList.get(j)).getPName());

                    Logger.i(TAG, mAddonOptionValueId.toString());
                }

                // The tag is the chip's index in the value list; the click handler reads it back
                // to find the tapped value.
                sizeOptionView.setTag(j);

                // Only the last chip gets a 40 dp right margin plus 7 dp left and top, replacing
                // the layout params it was inflated with; the standard size row uses the same
                // rule.
                if (j == mAddOnOptionValue.size() - 1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(40), 0);
                    sizeOptionView.setLayoutParams(layoutParams);
                }

                // Copy of the row index for the click handler.
                Integer finalI = i;
                sizeOptionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer position = (Integer) v.getTag();

                        // When the list is shorter than the number of types, the id is inserted at
                        // this type's index; otherwise the existing entry is replaced. With three
                        // types that each have values, the list already holds three ids, so every
                        // tap replaces entry finalI.
                        if (mAddonOptionValueId.size() < mAddonOptionTypes.size()) {
                            mAddonOptionValueId.add(finalI.intValue(), ((AddonOptionValue) addonOptionValueList.get(position)).getId());
                        } else {
                            mAddonOptionValueId.set(finalI, ((AddonOptionValue) addonOptionValueList.get(position)).getId());
                        }

                        mAddonOptionTypes.get(finalI).setSelectedId(((AddonOptionValue) addonOptionValueList.get(position)).getPName());

                        // Recolors every chip in this row, making the tapped one green with white
                        // text and the rest white with black text; other rows are untouched.
                        for (Integer k = 0; k < addonOptionValueList.size(); k++) {
                            View optionView = stitchingOptionsLL.getChildAt(k);

                            if (optionView != null) {
                                TextView textView = (TextView) optionView.findViewById(R.id.addtextView);

                                if (k == position) {
                                    optionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_green_round_corners_customization));
                                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                                } else {
                                    optionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_round_corners_customization));
                                    textView.setTextColor(mContext.getResources().getColor(R.color.black));
                                }

                            }
                        }

                        Logger.i(TAG, mAddonOptionValueId.toString());
                    }
                });

                stitchingOptionsLL.addView(sizeOptionView);
            }

            // When a standard-size row is present, the option rows are appended after it. Without
            // one, row i is inserted at index i, ahead of any other children already in the
            // layout.
            if (mStandardStitchingSizes != null && mStandardStitchingSizes.size() > 0) {
                mCustomizationLL.addView(customizationItemView);
            } else {
                mCustomizationLL.addView(customizationItemView, i);
            }
        }
    }

    private void showStandardCustomizationOption() {
        // Builds the standard size row and keeps its title and scroll view in fields so that
        // onComplete can highlight and shake them.
        mStandardSizeView = LayoutInflater.from(mContext).inflate(R.layout.addon_standard_item_layout, mCustomizationLL, false);
        mStandardSizeHorizontalScrollView = (HorizontalScrollView) mStandardSizeView.findViewById(R.id.stitchingOptionHorizontalScrollView);
        mStitchingTitle = (TextView) mStandardSizeView.findViewById(R.id.stitchingTitle);
        mStitchingTitle.setText("Standard Size Options");
        Button sizeChartButton = (Button) mStandardSizeView.findViewById(R.id.sizeChartButton);
        if (mSizeChart != null) {
            sizeChartButton.setVisibility(View.VISIBLE);
            sizeChartButton.setOnClickListener(this);
        } else {
            sizeChartButton.setVisibility(View.GONE);
        }

        final LinearLayout stitchingOptionsLL = (LinearLayout) mStandardSizeView.findViewById(R.id.stitchingOptionsLL);
        // Clears any chips the layout already holds so that child index j matches
        // mStandardStitchingSizes index j in the click handler.
        stitchingOptionsLL.removeAllViews();

        for (Integer i = 0; i < mStandardStitchingSizes.size(); i++) {
            View sizeOptionView = LayoutInflater.from(mContext).inflate(R.layout.list_item_size_option, stitchingOptionsLL, false);
            TextView sizeOptionTextView = (TextView) sizeOptionView.findViewById(R.id.addtextView);
            sizeOptionTextView.setText(mStandardStitchingSizes.get(i));

            sizeOptionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_round_corners_customization));
            sizeOptionTextView.setTextColor(mContext.getResources().getColor(R.color.black));

            if (i == mStandardStitchingSizes.size() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(40), 0);
                sizeOptionView.setLayoutParams(layoutParams);
            }

            sizeOptionView.setTag(i);
            sizeOptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    // Stores the label text itself, which is what the listener receives; tapping
                    // another chip replaces it.
                    mSelectedStandardStitchingSize = mStandardStitchingSizes.get(position);
                    for (Integer j = 0; j < mStandardStitchingSizes.size(); j++) {
                        View optionView = stitchingOptionsLL.getChildAt(j);
                        TextView textView = (TextView) optionView.findViewById(R.id.addtextView);

                        if (j == position) {
                            optionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_green_round_corners_customization));
                            textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            optionView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_round_corners_customization));
                            textView.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    }
                }
            });

            stitchingOptionsLL.addView(sizeOptionView);
        }

        // Appended to mCustomizationLL; since this runs before showCustomizationOptions, it comes
        // before the option rows.
        mCustomizationLL.addView(mStandardSizeView);
    }
}
