/*
 * Writes package details, the designer name and the product id from a ProductDetail into a
 * specification table, hiding rows whose source text is empty. The constructor only stores
 * references. initViews looks up the rows and text views and then, when product data exists, calls
 * fillDetails and tags an analytics event. No click listener is attached, so the expand and
 * collapse icons it looks up are not changed by this class.
 */
package com.synera.android.ui.productDetailSpec;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synera.android.R;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ProductDetailsAdapter;

import java.util.HashMap;

public class ProductDetailSpecification {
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
    private TextView mPackageDetailTxt, mProductId, mType, mSpecification, mShipping,txtVendordetails;
    private TableRow mPackageDetailRow,mVendorDetailRow;
    private ProductDetail mProductDetail;
    private ImageView mExpandView;
    private ImageView mCollapseView;
    private LinearLayout mSpecDetails;
    private LinearLayout mSpecsTableLL;
    private View view;
    private Context mContext;

    /**
     * The adapter argument is not kept; the context is stored but not read in this class.
     */
    public ProductDetailSpecification(View view, Context Mcontext, final ProductDetailsAdapter adapter, ProductDetail productDetail) {
        mContext = Mcontext;
        this.view = view;
        this.mProductDetail = productDetail;
    }

    /**
     * Needs the views from initViews and a non-null mProductDetail; its getSpecifications and
     * getDesigner results are dereferenced without checks.
     */
    private void fillDetails() {
        if (mProductDetail.getSpecifications().getSpecification() != null) {
            mProductDetail.getSpecifications().getSpecification();
        }

        // Null or "" hides the whole package row. Otherwise each "::" becomes "/", so "1 Saree::1
        // Blouse" shows as "1 Saree/1 Blouse".
        if (mProductDetail.getSpecifications().getPackageDetails() != null && !mProductDetail.getSpecifications().getPackageDetails().equals("")) {
            if (mProductDetail.getSpecifications().getPackageDetails().contains("::")) {
                String text = mProductDetail.getSpecifications().getPackageDetails().replace("::", "/");
                mPackageDetailTxt.setText(text);
            } else {
                mPackageDetailTxt.setText(mProductDetail.getSpecifications().getPackageDetails());
            }
        } else {
            mPackageDetailRow.setVisibility(View.GONE);
        }
        // The name is trimmed before the empty test, so a name of only spaces hides the vendor row
        // just like null does.
        if (mProductDetail.getDesigner().getName() != null && !mProductDetail.getDesigner().getName().trim().equals("")){
            txtVendordetails.setText(mProductDetail.getDesigner().getName().trim());
        }else {
            mVendorDetailRow.setVisibility(View.GONE);
        }
        // The product id row is always filled; there is no hide branch for it.
        mProductId.setText(String.valueOf(mProductDetail.getSpecifications().getProductId()));

        mProductDetail.getSpecifications().getInternationalShipping().booleanValue();
        if (mProductDetail.getSpecifications().getPackageDetails() != null && !mProductDetail.getSpecifications().getPackageDetails().equals("")) {
            if (mProductDetail.getSpecifications().getPackageDetails().contains("::")) {
                String text = mProductDetail.getSpecifications().getPackageDetails().replace("::", "/");
                mPackageDetailTxt.setText(text);
            } else {
                mPackageDetailTxt.setText(mProductDetail.getSpecifications().getPackageDetails());
            }
        } else {
            mPackageDetailRow.setVisibility(View.GONE);
        }

    }

    /**
     * The event payload is a single entry built from the key and value EventManager supplies.
     */
    private void tagEventSpecificationTabSeen() {
        HashMap<String, String> eventValue = new HashMap();
        eventValue.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Product Detail Specification Seen", eventValue);
    }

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
        mVendorDetailRow = (TableRow) view.findViewById(R.id.vendorDetailRow);
        txtVendordetails = (TextView) view.findViewById(R.id.txtVendordetails);
        // Without product data the rows keep their inflated content and no event is tagged.
        if (mProductDetail != null) {
            fillDetails();
            tagEventSpecificationTabSeen();
        }

        Logger.d("ProductDetailSpecification", "Specification View Created");

    }

}
