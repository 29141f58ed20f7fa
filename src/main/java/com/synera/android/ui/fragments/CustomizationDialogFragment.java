/*
 * Builds one row per addon type from the parsed product, with one selectable view per value.
 * mSelectedIds and mSelectedPositions run parallel to mAddonTypes, so index i always refers to
 * type i. selectValue updates both lists and restyles the row. needsOptions decides when
 * CustomizationOptionsDialogFragment must open, and that dialog writes its results back through
 * onOptionsSelected onto the same AddonTypeValue objects. Done reports to the listener only when
 * no chosen value still has options waiting. The listener must come from newInstance, or the
 * dialog dismisses itself in onCreate.
 */
package com.synera.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one row per addon type of the product ("productDetailResponse" JSON), its
 * values priced in "symbol"; the first value is chosen by default. A value with option types or
 * standard sizes opens CustomizationOptionsDialogFragment. Done hands the chosen value id of each
 * type (by type index) and the addon types, with their chosen options, to the listener.
 */
public class CustomizationDialogFragment extends DialogFragment implements RippleView.OnRippleCompleteListener,
        CustomizationOptionsDialogFragment.CustomizationOptionsSelectionListener {

    public interface CustomizationSelectionListener {
        /**
         * caseType receives mSelectedIds: one Integer id per addon type, or null for a type with
         * no values.
         */
        void onCustomizationSelected(ArrayList caseType, List<AddonType> addonTypes);
    }

    private CustomizationSelectionListener mListener;
    /**
     * Parsed in onCreateView; onOptionsSelected changes its values in place, and this same list
     * goes to the listener.
     */
    private List<AddonType> mAddonTypes;
    private final ArrayList<Integer> mSelectedIds = new ArrayList<>();
    /**
     * Stores 0 even for a type with no values; onComplete checks the id for null first, so that
     * position is never read.
     */
    private final ArrayList<Integer> mSelectedPositions = new ArrayList<>();

    public static CustomizationDialogFragment newInstance(Bundle bundle, CustomizationSelectionListener listener) {
        CustomizationDialogFragment fragment = new CustomizationDialogFragment();
        fragment.setArguments(bundle);
        // The listener lives in a field, not in the bundle, so a recreated instance has none.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BorderlessDialogAnimated);
        // Recreated by the framework, the dialog has no listener to hand the choices to.
        if (mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen width and wraps the height to the rows.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_customization_options, container, false);
        ((RippleView) view.findViewById(R.id.doneRippleView)).setOnRippleCompleteListener(this);
        LinearLayout customizationLL = view.findViewById(R.id.customizationLL);
        String symbol = getArguments().getString("symbol", "");
        // Requires a "productDetailResponse" argument holding ProductDetail JSON.
        mAddonTypes = new Gson().fromJson(getArguments().getString("productDetailResponse"), ProductDetail.class).getAddonTypes();
        for (int i = 0; i < mAddonTypes.size(); i++) {
            View typeView = inflater.inflate(R.layout.addon_customization_item_layout, customizationLL, false);
            ((TextView) typeView.findViewById(R.id.stitchingTitle)).setText(mAddonTypes.get(i).getName());
            LinearLayout valuesLL = typeView.findViewById(R.id.stitchingOptionsLL);
            List<AddonTypeValue> values = mAddonTypes.get(i).getAddonTypeValues();
            for (int j = 0; j < values.size(); j++) {
                View valueView = inflater.inflate(R.layout.list_item_size_option, valuesLL, false);
                // Only a positive price is shown; e.g. name "Lining", price 150.0 and symbol "$"
                // show "Lining ($150.0)", while a null or zero price shows the name alone.
                Double price = values.get(j).getPrice();
                ((TextView) valueView.findViewById(R.id.addtextView)).setText(values.get(j).getPName()
                        + (price != null && price > 0 ? " (" + symbol + price + ")" : ""));
                int typePosition = i, valuePosition = j;
                valueView.setOnClickListener(v -> selectValue(valuesLL, typePosition, valuePosition, true));
                valuesLL.addView(valueView);
            }
            // The first value is the default choice; a type with no values gets a null id.
            mSelectedIds.add(values.isEmpty() ? null : values.get(0).getId());
            mSelectedPositions.add(0);
            // showOptions is false so the default choice doesn't open the options dialog while the
            // view is being built.
            if (!values.isEmpty()) selectValue(valuesLL, i, 0, false);
            customizationLL.addView(typeView);
        }
        return view;
    }

    /**
     * Records the id and position for the type, then restyles every value in the row so that only
     * the chosen one has the green background and primary text colour.
     */
    private void selectValue(LinearLayout valuesLL, int typePosition, int valuePosition, boolean showOptions) {
        AddonTypeValue value = mAddonTypes.get(typePosition).getAddonTypeValues().get(valuePosition);
        mSelectedIds.set(typePosition, value.getId());
        mSelectedPositions.set(typePosition, valuePosition);
        for (int k = 0; k < valuesLL.getChildCount(); k++) {
            View child = valuesLL.getChildAt(k);
            child.setBackgroundResource(k == valuePosition ? R.drawable.bg_green_round_corners_customization : R.drawable.bg_white_round_corners_customization);
            ((TextView) child.findViewById(R.id.addtextView)).setTextColor(ContextCompat.getColor(valuesLL.getContext(),
                    k == valuePosition ? R.color.colorPrimary2 : R.color.black));
        }
        if (showOptions && needsOptions(value)) showOptions(typePosition, valuePosition);
    }

    /**
     * True when the value has standard sizes but none picked, or has option types and the first of
     * them has no selected id; later option types are not checked.
     */
    private boolean needsOptions(AddonTypeValue value) {
        List<AddonOptionType> optionTypes = value.getAddonOptionTypes();
        return (value.getStandardStichingSizes() != null && !value.getStandardStichingSizes().isEmpty()
                && value.getSelectedStandardStitchingSize() == null)
                || (optionTypes != null && !optionTypes.isEmpty() && optionTypes.get(0).getSelectedId() == null);
    }

    /**
     * Passes both indices so the result comes back to onOptionsSelected aimed at the same value.
     */
    private void showOptions(int typePosition, int valuePosition) {
        AddonTypeValue value = mAddonTypes.get(typePosition).getAddonTypeValues().get(valuePosition);
        new CustomizationOptionsDialogFragment(this, value.getAddonOptionTypes(), value.getStandardStichingSizes(),
                value.getSizeChart(), value.getStitchingInfoImage(), typePosition, valuePosition)
                .show(getParentFragmentManager(), null);
    }

    @Override
    public void onOptionsSelected(Integer position, Integer itemPosition, List<AddonOptionType> addonOptionTypes, String selectedStandardStitchingSize) {
        AddonTypeValue value = mAddonTypes.get(position).getAddonTypeValues().get(itemPosition);
        value.setAddonOptionTypes(addonOptionTypes);
        // hasChild is set whenever a non-null option list comes back, even if it is empty.
        value.setHasChild(addonOptionTypes != null);
        value.setSelectedStandardStitchingSize(selectedStandardStitchingSize);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Done reopens the options dialog for the first type whose choice still needs options and
        // stays open; the null-id check skips types with no values.
        for (int i = 0; i < mAddonTypes.size(); i++) {
            if (mSelectedIds.get(i) != null && needsOptions(mAddonTypes.get(i).getAddonTypeValues().get(mSelectedPositions.get(i)))) {
                showOptions(i, mSelectedPositions.get(i));
                return;
            }
        }
        if (mListener != null) mListener.onCustomizationSelected(mSelectedIds, mAddonTypes);
        dismissAllowingStateLoss();
    }
}
