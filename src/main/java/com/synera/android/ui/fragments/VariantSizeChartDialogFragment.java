package com.synera.android.ui.fragments;

import android.os.Bundle;

import com.synera.android.models.productDetail.VariantSizeChart;

/**
 * The size table of a product's variants (size chart link next to the sizes).
 */
public class VariantSizeChartDialogFragment extends SizeChartDialogFragment {

    public static VariantSizeChartDialogFragment newInstance(Bundle bundle, VariantSizeChart sizeChart) {
        return withArguments(new VariantSizeChartDialogFragment(), bundle, sizeChart);
    }
}
