/*
 * Fills the payment, returns and shipping texts of a product page from TabDetails and makes a
 * header row expand or collapse the shipping section. initViews first looks up every child view.
 * It then replaces the TabDetails given to the constructor with one parsed by Gson from the JSON
 * string held by SharedPreferencesManager, and calls updateViews to fill or hide each text. Last,
 * it registers the toggle, which animates the section and tags an analytics event on each expand.
 * If no stored JSON exists, nothing is filled and the constructor's object still decides whether
 * the toggle animates.
 */
package com.synera.android.ui.productDetailSpec;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.ProductDetailsAdapter;

import java.util.HashMap;
import java.util.List;

public class ProductDetailShipping {
    private TextView process;
    private TextView refunds;
    private TextView time;
    private TextView mLocationsIndia;
    private TextView mTimeIndia;
    private TextView mChargesIndia;
    private TextView mNoteInt;
    private TextView mTimeInt;
    private TextView mChargesInt;
    /**
     * Starts as the constructor argument and is overwritten in initViews whenever stored JSON is
     * present.
     */
    private TabDetails mTabDetails;

    private LinearLayout mShippingDetails;
    private ImageView mExpandView;
    private ImageView mCollapseView;
    private final View view;
    private TextView mtxtPaymentIndia, mtxtPaymentInt, mtxtTime, mtxtProcess, mtxtRefunds;

    /**
     * Only the view and the TabDetails are kept; context and adapter are not stored.
     */
    public ProductDetailShipping(View view, Context context, final ProductDetailsAdapter adapter, TabDetails tabDetails) {
        this.view = view;
        mTabDetails = tabDetails;
    }

    private void tagEventShippingTabSeen() {
        HashMap<String, String> eventValue = new HashMap();
        eventValue.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Product Detail Shipping Seen", eventValue);
    }

    /**
     * Needs the views from initViews. Each section has its own null check, so a missing payments,
     * returns or shipping part leaves that part of the layout as inflated.
     */
    private void updateViews() {
        if (mTabDetails != null && mTabDetails.getPayments() != null) {
            // Puts each payment method on its own line. For example, ["Card","COD"] builds
            // "Card\nCOD\n", which is trimmed to "Card\nCOD". An empty list gives "", so the view
            // is hidden.
            StringBuilder stringBuilder1 = new StringBuilder();
            List<String> listPaymentIndia = mTabDetails.getPayments().getInIndia();
            for (int i = 0; i < listPaymentIndia.size(); i++) {
                stringBuilder1.append(listPaymentIndia.get(i));
                stringBuilder1.append("\n");
            }

            if (!TextUtils.isEmpty(stringBuilder1.toString().toString())) {
                mtxtPaymentIndia.setText(stringBuilder1.toString().trim());
            } else {
                mtxtPaymentIndia.setVisibility(View.GONE);
            }

            StringBuilder stringBuilder2 = new StringBuilder();
            // Same joining for payments outside India, with its own text view hidden when the list
            // is empty.
            List<String> listPaymentInt = mTabDetails.getPayments().getOutOfIndia();
            for (int i = 0; i < listPaymentInt.size(); i++) {
                stringBuilder2.append(listPaymentInt.get(i));
                stringBuilder2.append("\n");
            }

            if (!TextUtils.isEmpty(stringBuilder2.toString().toString())) {
                mtxtPaymentInt.setText(stringBuilder2.toString().trim());
            } else {
                mtxtPaymentInt.setVisibility(View.GONE);
            }
        }

        if (mTabDetails != null && mTabDetails.getReturns() != null) {
            // The local process shadows the label field only inside this branch. In the else
            // branch, process is the label view, so an empty process hides both the label and its
            // text.
            if (!TextUtils.isEmpty(mTabDetails.getReturns().getProcess())) {
                String process = mTabDetails.getReturns().getProcess();
                mtxtProcess.setText(process.trim());
                mtxtProcess.setVisibility(View.VISIBLE);
                mtxtProcess.setVisibility(View.VISIBLE);
            } else {
                process.setVisibility(View.GONE);
                mtxtProcess.setVisibility(View.GONE);
            }
            // When the refunds text is empty, both its text view and the refunds label are hidden.
            if (!TextUtils.isEmpty(mTabDetails.getReturns().getRefundsOrReplacements())) {
                String refunds = mTabDetails.getReturns().getRefundsOrReplacements();
                mtxtRefunds.setText(refunds.trim());
                mtxtRefunds.setVisibility(View.VISIBLE);
                mtxtRefunds.setVisibility(View.VISIBLE);
            } else {
                mtxtRefunds.setVisibility(View.GONE);
                this.refunds.setVisibility(View.GONE);
            }
        }

        // Only the India locations and the international note are written here. The time and
        // charges views looked up in initViews are left as inflated.
        if (mTabDetails != null && mTabDetails.getShipping() != null) {
            if (!TextUtils.isEmpty(mTabDetails.getShipping().getInIndia().getLocations())) {
                String locations = mTabDetails.getShipping().getInIndia().getLocations();
                mLocationsIndia.setText(locations.trim());
            } else {
                mLocationsIndia.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mTabDetails.getShipping().getOutOfIndia().getNote())) {
                String note = mTabDetails.getShipping().getOutOfIndia().getNote();
                mNoteInt.setText(note.trim());
            } else {
                mNoteInt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The lookups must come before updateViews, which dereferences these fields.
     */
    public void initViews() {
        TextView shippingIndia = (TextView) view.findViewById(R.id.shippingInIndia);
        // setPaintFlags replaces the whole flag set, so both headings carry only the underline
        // flag.
        shippingIndia.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView shippingInt = (TextView) view.findViewById(R.id.shippingInternational);
        shippingInt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout mShippingLL = (LinearLayout) view.findViewById(R.id.shippingLL);
        mShippingDetails = (LinearLayout) view.findViewById(R.id.shippingDetails);
        mExpandView = (ImageView) view.findViewById(R.id.expandView);
        mCollapseView = (ImageView) view.findViewById(R.id.collapseView);
        mLocationsIndia = (TextView) view.findViewById(R.id.txtLocationsIndia2);
        mTimeIndia = (TextView) view.findViewById(R.id.txtTimeIndia);
        mChargesIndia = (TextView) view.findViewById(R.id.txtChargesIndia);
        mNoteInt = (TextView) view.findViewById(R.id.txtNoteInt2);
        mTimeInt = (TextView) view.findViewById(R.id.txtTimeInt);
        mChargesInt = (TextView) view.findViewById(R.id.txtChargesInt);
        mtxtPaymentIndia = (TextView) view.findViewById(R.id.txtPaymentIndia);
        mtxtPaymentInt = (TextView) view.findViewById(R.id.txtPaymentInt);
        mtxtTime = (TextView) view.findViewById(R.id.txtTime);
        mtxtProcess = (TextView) view.findViewById(R.id.txtProcess);
        mtxtRefunds = (TextView) view.findViewById(R.id.txtRefunds);
        time = (TextView) view.findViewById(R.id.time);
        process = (TextView) view.findViewById(R.id.process);
        refunds = (TextView) view.findViewById(R.id.refunds);
        // Stored JSON wins over the constructor data; Gson maps its fields onto a new TabDetails.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        if (sharedPreferencesManager.getTabDetails() != null) {
            mTabDetails = new Gson().fromJson(sharedPreferencesManager.getTabDetails(), TabDetails.class);
            updateViews();
        }

        // The icons swap on every tap. The animation and the event need a shipping section, and
        // the event is tagged only when expanding.
        mShippingLL.setOnClickListener(view -> {
            if (mShippingDetails.isShown()) {
                mCollapseView.setVisibility(View.GONE);
                mExpandView.setVisibility(View.VISIBLE);
                if (mTabDetails != null && mTabDetails.getShipping() != null)
                    AnimationUtil.toggle_contents(view, mShippingDetails);
            } else {
                mExpandView.setVisibility(View.GONE);
                mCollapseView.setVisibility(View.VISIBLE);
                if (mTabDetails != null && mTabDetails.getShipping() != null) {
                    AnimationUtil.toggle_contents(view, mShippingDetails);
                    tagEventShippingTabSeen();
                }
            }
        });
        Logger.d("ProductDetailShipping", "Shipping View Created");
    }
}
