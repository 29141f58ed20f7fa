package com.synera.android.models.productDetail;

/**
 * The size table of a product's variants, same JSON as SizeChart.
 */
public class VariantSizeChart extends SizeChart {
}
