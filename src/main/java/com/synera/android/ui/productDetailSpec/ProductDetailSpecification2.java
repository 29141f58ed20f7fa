/*
 * Builds a product's specification table. Empty specification, shipping and package entries are
 * hidden, and one TableRow is added for each property and designable entry that has text. The
 * constructor only stores references. initViews looks up the views, calls fillDetails and tags an
 * analytics event when product data exists, and then registers a header click that expands or
 * collapses the details. Rows are appended to the table layout on each fillDetails call, so
 * calling initViews again would add them twice.
 */
package com.synera.android.ui.productDetailSpec;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.Designable;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Property;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ProductDetailsAdapter;

import java.util.HashMap;
import java.util.List;

public class ProductDetailSpecification2 {
    private TableLayout mTable;
    private TextView mBottomColor;
    private TextView mBottomStyle;
    private TextView mTopColor;
    private TextView mLook;
    private TextView mOccassion;
    private TextView mChunariLength;
    private TextView mWork;
    private TextView mTopFabric;
    private TextView mBottomFabric;
    private TextView mPackageDetailTxt, mProductId, mType, mSpecification, mShipping;
    private TableRow mPackageDetailRow;
    private ProductDetail mProductDetail;
    private ImageView mExpandView;
    private ImageView mCollapseView;
    private LinearLayout mSpecDetails;
    private LinearLayout mSpecsTableLL;
    private View view;
    private Context mContext;

    /**
     * The adapter argument is not kept. mContext is used to create the property rows.
     */
    public ProductDetailSpecification2(View view, Context Mcontext, final ProductDetailsAdapter adapter, ProductDetail productDetail) {
        mContext = Mcontext;
        this.view = view;
        this.mProductDetail = productDetail;
    }

    /**
     * Needs the views from initViews and a non-null mProductDetail; getSpecifications and its
     * lists are dereferenced without checks.
     */
    private void fillDetails() {
        // Null is treated as "". Text of only spaces also hides the specification label.
        String spec = mProductDetail.getSpecifications().getSpecification() != null ? mProductDetail.getSpecifications().getSpecification() : "";
        if (spec.trim().equalsIgnoreCase("")) {
            mSpecification.setVisibility(View.GONE);
        }

        // Every "::" becomes "/", so "A::B::C" is shown as "A/B/C". Null or "" hides the package
        // row.
        if (mProductDetail.getSpecifications().getPackageDetails() != null && !mProductDetail.getSpecifications().getPackageDetails().equals("")) {
            mPackageDetailTxt.setText(mProductDetail.getSpecifications().getPackageDetails().replace("::", "/"));
        } else {
            mPackageDetailRow.setVisibility(View.GONE);
        }

        // The Boolean is unboxed by the ! test. When it is false, both the txtShipping view and
        // the view with id shipping are hidden.
        Boolean isShipping = mProductDetail.getSpecifications().getInternationalShipping();
        if (!isShipping) {
            mShipping.setVisibility(View.GONE);
            view.findViewById(R.id.shipping).setVisibility(View.GONE);
        }
        if (mProductDetail.getSpecifications().getPackageDetails() != null && !mProductDetail.getSpecifications().getPackageDetails().equals("")) {
            mProductDetail.getSpecifications().getPackageDetails().contains("::");
        } else {
            mPackageDetailRow.setVisibility(View.GONE);
        }

        // Each property becomes a label/value row; a property with an empty value list is built
        // but never added.
        List<Property> propertiesList = mProductDetail.getSpecifications().getProperties();

        int count = propertiesList.size();

        for (int i = 0; i < count; i++) {

            String type = propertiesList.get(i).getType();
            List<String> listValues = propertiesList.get(i).getValue();
            int size = listValues.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < size; j++) {
                // Each value gets a leading space and a trailing comma. For example,
                // ["Red","Blue"] builds " Red, Blue,", and the next line cuts the last character
                // to give " Red, Blue".
                String value = " " + listValues.get(j) + ",";
                stringBuilder.append(value);
            }
            // Drop the trailing comma
            stringBuilder = new StringBuilder(stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "");
            // The row is built before its text is checked, so a row with empty text is simply
            // dropped at the end.
            TableRow tableRow = new TableRow(mContext);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            tableRow.setLayoutParams(params);

            TextView tvType = new TextView(mContext);
            tvType.setLayoutParams(params);
            // Column index 1 puts the label in the second column and index 2 puts the value in the
            // third. Column 0 stays empty, and the 35-pixel margins space the rows.
            TableRow.LayoutParams paramstv = new TableRow.LayoutParams(1);
            paramstv.setMargins(0, 35, 0, 0);
            tvType.setLayoutParams(paramstv);
            // A colon is appended before titleizing, so the label reads as the type followed by
            // ":".
            tvType.setText(StringUtils.titleize(type + ":"));
            TextView tv = new TextView(mContext);
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(2);
            params2.setMargins(35, 35, 0, 0);
            tv.setLayoutParams(params2);
            tv.setText(StringUtils.titleize(stringBuilder.toString()));
            tableRow.addView(tvType);
            tableRow.addView(tv);
            // Only rows whose joined value text is non-empty reach the table.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                mTable.addView(tableRow, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // Designable entries carry one string value each, and their label gets no colon. A row is
        // added only when that value is non-empty.
        List<Designable> designableList = mProductDetail.getSpecifications().getDesignable();

        count = designableList.size();

        for (int i = 0; i < count; i++) {

            String type = designableList.get(i).getType();
            String value = designableList.get(i).getValue();

            // These rows use the root view's context rather than mContext.
            TableRow tableRow = new TableRow(view.getContext());
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            tableRow.setLayoutParams(params);

            TextView tvType = new TextView(view.getContext());
            tvType.setLayoutParams(params);
            TableRow.LayoutParams paramstv = new TableRow.LayoutParams(1);
            paramstv.setMargins(0, 35, 0, 0);
            tvType.setLayoutParams(paramstv);
            tvType.setText(StringUtils.titleize(type));
            TextView tv = new TextView(view.getContext());
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(2);
            params2.setMargins(35, 35, 0, 0);
            tv.setLayoutParams(params2);
            tv.setText(StringUtils.titleize(value));
            tableRow.addView(tvType);
            tableRow.addView(tv);
            if (!TextUtils.isEmpty(value)) {
                mTable.addView(tableRow, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            }
        }


    }

    private void tagEventSpecificationTabSeen() {
        HashMap<String, String> eventValue = new HashMap();
        eventValue.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Product Detail Specification Seen", eventValue);
    }

    /**
     * The lookups must run before fillDetails, which writes into these fields.
     */
    public void initViews() {
        mSpecification = (TextView) view.findViewById(R.id.txtSpecification);
        mTable = (TableLayout) view.findViewById(R.id.specsTable);
        mPackageDetailRow = (TableRow) view.findViewById(R.id.packageDetailRow);
        mPackageDetailTxt = (TextView) view.findViewById(R.id.txtPackagedetails);
        mProductId = (TextView) view.findViewById(R.id.txtProductId);
        LinearLayout mSpecsLL = (LinearLayout) view.findViewById(R.id.specsLL);
        mShipping = (TextView) view.findViewById(R.id.txtShipping);
        mSpecDetails = (LinearLayout) view.findViewById(R.id.specDetails);
        mExpandView = (ImageView) view.findViewById(R.id.expandView);
        mCollapseView = (ImageView) view.findViewById(R.id.collapseView);
        mPackageDetailRow = (TableRow) view.findViewById(R.id.packageDetailRow);
        mPackageDetailTxt = (TextView) view.findViewById(R.id.txtPackagedetails);
        if (mProductDetail != null) {
            fillDetails();
            tagEventSpecificationTabSeen();
        }

        // isShown reflects the visibility of the section and its ancestors. The icons swap on
        // every tap, the animation needs product data, and the event is tagged only on expand.
        mSpecsLL.setOnClickListener(view -> {
            if (mSpecDetails.isShown()) {
                mCollapseView.setVisibility(View.GONE);
                mExpandView.setVisibility(View.VISIBLE);
                if (mProductDetail != null)
                    AnimationUtil.toggle_contents(view, mSpecDetails);
            } else {
                mCollapseView.setVisibility(View.VISIBLE);
                mExpandView.setVisibility(View.GONE);
                if (mProductDetail != null) {
                    AnimationUtil.toggle_contents(view, mSpecDetails);
                    tagEventSpecificationTabSeen();
                }
            }
        });
        Logger.d("ProductDetailSpecification", "Specification View Created");

    }


}
