/*
 * Binds seller details from a ProductDetail into an already-inflated view and makes a header row
 * expand or collapse a details section. The constructor only stores the view, context and data.
 * initViews must be called next: it looks up the child views that fillDetails writes into, fills
 * them, and then registers the click handler. When product data is present, an analytics event is
 * tagged once on fill and again on every later expand.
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
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ProductDetailsAdapter;

import java.util.HashMap;

/**
 * Most view fields here are never assigned; only the brand, business, country, table and
 * expand/collapse views are looked up in initViews.
 */
public class ProductDetailSeller {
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

    private ProductDetail mProductDetail;
    private ImageView mExpandView;
    private ImageView mCollapseView;
    private LinearLayout mSpecDetails;
    private LinearLayout mSpecsTableLL;
    private View view;
    private Context mContext;
    private TextView mBrandName, mBusinessName, mBusinessAddress, mCountryofOrigin;

    /**
     * The adapter argument is not kept; nothing is read from the view until initViews runs.
     */
    public ProductDetailSeller(View view, Context Mcontext, final ProductDetailsAdapter adapter, ProductDetail productDetail) {
        mContext = Mcontext;
        this.view = view;
        this.mProductDetail = productDetail;
    }

    /**
     * Needs the four text views from initViews and a non-null mProductDetail. A null field leaves
     * whatever text the layout already holds rather than clearing it.
     */
    private void fillDetails() {

        if (mProductDetail.getBrand_name() != null)
            mBrandName.setText(mProductDetail.getBrand_name());

        if (mProductDetail.getBusiness_name() != null)
            mBusinessName.setText(mProductDetail.getBusiness_name());

        if (mProductDetail.getBusiness_address() != null)
            mBusinessAddress.setText(mProductDetail.getBusiness_address());

        if (mProductDetail.getCountry_of_origin() != null)
            mCountryofOrigin.setText(mProductDetail.getCountry_of_origin());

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

        mTable = (TableLayout) view.findViewById(R.id.specsTable);
        LinearLayout mSpecsLL = (LinearLayout) view.findViewById(R.id.specsLL);
        mBrandName = (TextView) view.findViewById(R.id.brandName);
        mBusinessName = (TextView) view.findViewById(R.id.businessName);
        mBusinessAddress = (TextView) view.findViewById(R.id.businessAddress);
        mCountryofOrigin = (TextView) view.findViewById(R.id.countryoforigin);
        mExpandView = (ImageView) view.findViewById(R.id.expandView);
        mCollapseView = (ImageView) view.findViewById(R.id.collapseView);
        mSpecDetails = (LinearLayout) view.findViewById(R.id.specDetails);

        // Without product data nothing is filled and no event is tagged, but the click handler
        // below is still installed.
        if (mProductDetail != null) {
            fillDetails();
            tagEventSpecificationTabSeen();
        }

        // isShown is true only when the section and all its ancestors are visible. The arrow icons
        // swap even without data, but the animation runs only when data exists, and the event is
        // tagged only on expand.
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
