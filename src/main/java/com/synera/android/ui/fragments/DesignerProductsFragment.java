/*
 * Shows a vertical list of designers, each with their products, built from a JSON string passed in
 * the fragment arguments. getArrayList turns that string into one JSONObject per designer, and the
 * adapter reads the same list and calls back through ProductsLoader. The callbacks open product
 * detail, the designer's full product listing or the designer page, and they log analytics events.
 * Errors while parsing or navigating are caught and sent to Crashlytics rather than thrown.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.adapters.DesignerProductsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DesignerProductsFragment extends Fragment implements DesignerProductsAdapter.ProductsLoader {

    private final String TAG = DesignerProductsFragment.class.getSimpleName();
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Designers shown by the adapter. The adapter holds this same list, and the designer positions
     * passed to the callbacks index into it.
     */
    ArrayList<JSONObject> mDesignersArrayList = new ArrayList<>();
    FirebaseCrashlytics crashlytics;
    private RecyclerView mDesignerRecyclerView;
    DesignerProductsAdapter mDesignerProductsAdapter;

    public DesignerProductsFragment() {
    }

    public static DesignerProductsFragment newInstance(Bundle bundle) {
        DesignerProductsFragment fragment = new DesignerProductsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getArrayList() {
        // Cleared first so that rebuilding the view on the same fragment instance does not
        // duplicate designers.
        mDesignersArrayList.clear();
        // The "designer_ids" argument is a JSON object whose values are themselves JSON strings,
        // each parsed into one designer. For example, {"a":"{\"id\":5,\"name\":\"X\"}"} gives one
        // entry with id 5. The list order follows the key iterator.
        String jsonDesigners = getArguments().getString("designer_ids");
        Logger.d(TAG, jsonDesigners);
        try {
            JSONObject jsonObject = new JSONObject(jsonDesigners);
            Logger.d(TAG, jsonObject.toString());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Logger.d(TAG, key + "  value: " + jsonObject.getString(key));
                mDesignersArrayList.add(new JSONObject(jsonObject.getString(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    private void initRecyclerView(View view) {
        mDesignerRecyclerView = (RecyclerView) view.findViewById(R.id.designerRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mDesignerRecyclerView.setLayoutManager(mLinearLayoutManager);
        mDesignerProductsAdapter = new DesignerProductsAdapter(mDesignersArrayList, this);
        mDesignerRecyclerView.setAdapter(mDesignerProductsAdapter);
    }

    private void initViews(View view) {
        getArrayList();
        initRecyclerView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_designer_products, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to be set before initViews, because getArrayList logs its parse errors through it.
        crashlytics = FirebaseCrashlytics.getInstance();
        initViews(view);
    }

    @Override
    public void onProductClicked(int productId) {
        try {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId", String.valueOf(productId));
            bundle.putString("listingType", "Designer New Products");
            intent.putExtras(bundle);
            startActivity(intent);
            tagOnProductClicked(productId);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    @Override
    public void onMoreClicked(int designerPosition) {
        try {
            Intent intent = new Intent(getActivity(), ProductListingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", "designer_id");
            bundle.putString("value", String.valueOf(mDesignersArrayList.get(designerPosition).getInt("id")));
            bundle.putString("title", mDesignersArrayList.get(designerPosition).getString("name"));
            bundle.putString("Source", "Designer");
            intent.putExtras(bundle);
            startActivity(intent);
            tagOnMoreClicked(designerPosition);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    @Override
    public void onDesignerClicked(int position) {
        try {
            JSONObject designerBasicDataJSON = mDesignersArrayList.get(position);
            long id = designerBasicDataJSON.getLong("id");
            String designerName = designerBasicDataJSON.getString("name");
            Bundle bundle = new Bundle();
            bundle.putLong("designer_id", id);
            bundle.putString("designer_name", designerName);
            bundle.putString("Source", "Designer Products");
            Intent designerIntent = new Intent(getActivity(), DesignerActivity.class);
            designerIntent.putExtras(bundle);
            startActivity(designerIntent);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    private void tagOnProductClicked(int productId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("productId", String.valueOf(productId));
        EventManager.tagEvent("Designer New Products Product Clicked", properties);
    }

    private void tagOnMoreClicked(int designerPosition) {
        // The event is sent even when the id cannot be read, just without the "Designer Id"
        // property, and the failure is reported to both crash logs.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        try {
            properties.put("Designer Id", String.valueOf(mDesignersArrayList.get(designerPosition).getInt("id")));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(0, TAG, "Designer ID issue", e);
            crashlytics.log(TAG + " Designer ID issue\n" + e.toString());
        }
        EventManager.tagEvent("Designer New Products More Clicked", properties);
    }
}
