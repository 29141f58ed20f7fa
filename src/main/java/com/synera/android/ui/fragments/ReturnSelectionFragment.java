/*
 * Lets the user pick which items of one designer order to return and then hands the picked items
 * to the return-details screen. The bundle given to newInstance is unpacked in two stages:
 * onCreate reads the policy, product list, reasons and bank flag, and onViewCreated builds the
 * views and then setRecyclerViewContent parses the order JSON and fills the grid. The adapter
 * reports taps back through the ProductSelectionListener callbacks, which store each item's
 * checked flag on its LineItem. onReturnClicked later reads those flags, so the product list is
 * the state the callbacks and the return step share.
 */
package com.synera.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.orders.DesignerOrder;
import com.synera.android.models.orders.LineItem;
import com.synera.android.models.orders.OrderDetails;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ReturnProductsDetailActivity;
import com.synera.android.ui.activities.ReturnSelectionActivity;
import com.synera.android.ui.adapters.ReturnSelectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ReturnSelectionFragment is shown after selecting to return.
 */
public class ReturnSelectionFragment extends Fragment implements ReturnSelectionAdapter.ProductSelectionListener {

    private static final String TAG = ReturnSelectionFragment.class.getSimpleName();

    private Context mContext;
    private ImageView mReturnsPolicyImageView;
    /**
     * Each LineItem holds its own selection state (checked, quantity, reason, comment, image), so
     * this list is where onProductSelected writes choices and onReturnClicked reads them.
     */
    private ArrayList<LineItem> mReturnableProductsList;
    private RecyclerView mOrderDetailsReturnRecyclerView;
    /**
     * Built once from mReturnsPolicyArray and then shown in the policy dialog.
     */
    private String mReturnsPolicyString;
    private String[] mReturnsPolicyArray;
    private HashMap<String, Boolean> mReturnReasonsHashMap;
    private boolean mRequireBankInfo;
    private ArrayList<LineItem> mSelectedReturnableProductsList;

    ReturnSelectionAdapter mReturnSelectionAdapter;
    OrderDetails mOrderDetails;
    DesignerOrder mDesignerOrder;
    private ProductDialogFragment mProductDialogFragment;
    int returnableCounter=0;

    /**
     * The framework re-creates fragments through a public no-argument constructor, which is why
     * all input arrives through the arguments bundle. Starting the policy text as an empty string
     * lets the += loop in initReturnsPolicy begin without a "null" prefix.
     */
    public ReturnSelectionFragment() {
        mReturnsPolicyString = "";
    }

    /**
     * Shows the policy icon only when a non-empty policy array was passed, and wires it to open a
     * dialog with the bulleted text.
     */
    private void initReturnsPolicy(View view) {
        mReturnsPolicyImageView = (ImageView) view.findViewById(R.id.returns_policy_imageview);
        if (mReturnsPolicyArray != null && mReturnsPolicyArray.length > 0) {
            // Text is built only while still empty, so a second view creation on the same instance
            // reuses it instead of appending the bullets twice.
            if(mReturnsPolicyString==null || mReturnsPolicyString.trim().equals("")) {
                // For the array {"A","B"} this gives "•  A\n\n•  B\n\n", and the trim leaves "•
                // A\n\n•  B".
                for (String s : mReturnsPolicyArray) mReturnsPolicyString += "•  " + s + "\n\n";
                mReturnsPolicyString = mReturnsPolicyString.trim();
            }

            mReturnsPolicyImageView.setVisibility(View.VISIBLE);
            mReturnsPolicyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_tnc, null);
                    builder.setView(layout);

                    TextView title = (TextView) layout.findViewById(R.id.titleTextView);
                    title.setText("Returns Policy");
                    TextView msgTextView = (TextView) layout.findViewById(R.id.tnCTextView);
                    msgTextView.setText(mReturnsPolicyString);

                    final AlertDialog alertDialog = builder.create();

                    Button okButton = (Button) layout.findViewById(R.id.okButton);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();
                    // Besides the OK button, the dialog can then also be closed with back or by
                    // tapping outside it.
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);
                }
            });
        } else {
            // A missing or empty policy array hides the icon, so no dialog can be opened.
            mReturnsPolicyImageView.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        mOrderDetailsReturnRecyclerView = (RecyclerView) view.findViewById(R.id.orderDetailsReturnRecyclerView);
        // Temporary layout manager; setRecyclerViewContent runs after this and replaces it with a
        // grid.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mOrderDetailsReturnRecyclerView.setLayoutManager(mLayoutManager);
        initReturnsPolicy(view);
    }

    /**
     * Static ReturnSelectionFragment class newInstance Method [Passing Return Selection Details]
     *
     * @param details arguments for the fragment
     * @return a new ReturnSelectionFragment with the given arguments
     */
    public static ReturnSelectionFragment newInstance(Bundle details) {

        Logger.d("debuglogging", TAG + " : newInstance()");
        ReturnSelectionFragment returnSelectionFragment = new ReturnSelectionFragment();
        // The bundle must hold every key read in onCreate and setRecyclerViewContent, because most
        // of them are read without a presence check.
        returnSelectionFragment.setArguments(details);
        return returnSelectionFragment;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for building the policy dialog and its inflater inside the click listener.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreate()");
        super.onCreate(savedInstanceState);

        // Only the policy key is optional; getArguments() must be non-null here, or this line
        // throws.
        if((getArguments().containsKey("Returns Policy")))
            mReturnsPolicyArray = getArguments().getStringArray("Returns Policy");
        mReturnableProductsList = getArguments().getParcelableArrayList("Returnable Products List");
        // Unchecked cast; the map is not used here and is only passed on to the details screen in
        // onReturnClicked.
        mReturnReasonsHashMap = (HashMap<String, Boolean>) getArguments().getSerializable("Return Reasons");
        mRequireBankInfo = getArguments().getBoolean("Require Bank Info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreateView()");
        return inflater.inflate(R.layout.fragment_order_details_return, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Must follow initViews, since it sets the adapter and grid on the RecyclerView that
        // initViews looks up.
        setRecyclerViewContent();
    }

    /**
     * setRecyclerViewContent Method [Setting Order Details Return Fragment RecyclerView List Details]
     */
    private void setRecyclerViewContent() {
        try {
            Bundle orderDetailsBundle = getArguments();

        int position;
        // Index of this designer order inside the parsed OrderDetails; onProductClicked reads it
        // again.
        position = orderDetailsBundle.getInt("position");

            String designerOrderString = orderDetailsBundle.getString("designerOrder");
            String orderDetailsString = orderDetailsBundle.getString("orderDetails");
            successMsgs = orderDetailsBundle.getStringArrayList("successMessages");

            Gson gson = new Gson();
            // Both objects arrive as JSON strings and are parsed here, so mOrderDetails stays null
            // until the view is first created.
            mDesignerOrder = gson.fromJson(designerOrderString, DesignerOrder.class);
            mOrderDetails = gson.fromJson(orderDetailsString, OrderDetails.class);


            // Clears any earlier selection so every item starts unchecked with quantity 1, no
            // reason, no comment and no image.
            for(int i = 0; i < mReturnableProductsList.size(); i++){
                mReturnableProductsList.get(i).setChecked(false);
                mReturnableProductsList.get(i).setReturnQuantity(1);
                mReturnableProductsList.get(i).setReturnReason("");
                mReturnableProductsList.get(i).setReturnComment("");
                mReturnableProductsList.get(i).setReturnImage(null);
            }

            mReturnSelectionAdapter = new ReturnSelectionAdapter(mReturnableProductsList,mOrderDetails,position,getActivity(),ReturnSelectionFragment.this);

            // Fewer than five items use two columns, more use three: 4 items give a 2×2 grid, 6
            // items give two rows of 3.
            if (mReturnableProductsList.size() < 5) {
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                mOrderDetailsReturnRecyclerView.setLayoutManager(mGridLayoutManager);
            } else {
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
                mOrderDetailsReturnRecyclerView.setLayoutManager(mGridLayoutManager);
            }


            mOrderDetailsReturnRecyclerView.setAdapter(mReturnSelectionAdapter);
            mReturnSelectionAdapter.notifyDataSetChanged();

            // With nothing to return, the host's return button is hidden; the cast requires the
            // host to be a ReturnSelectionActivity.
            if (mReturnableProductsList.size() <= 0) {
               ((ReturnSelectionActivity) getActivity()).hideReturnButton();
            }


        } catch (Exception e) {
            // Any failure above, such as a null product list, is logged to both crash reporters
            // instead of crashing, and the list is left without an adapter.
            Logger.wtf(TAG, e.getMessage());
            CrashReportManager.logException(1, TAG, "setRecyclerViewContent ReturnSelectionFragment", e);
            FirebaseCrashlytics.getInstance().log(TAG + " Set Recycler View Order Details Returns Fragment\n" + e.toString());
        }
    }


    @Override
    public void onProductSelected(int position, Boolean value) {
        Logger.d("debuglogging", TAG + " : onProductSelected() : position : " + position);
        // Only returnable items take a checked state; tapping a non-returnable item opens its
        // detail dialog instead.
        if (mReturnableProductsList.get(position).getReturnable()) {
            mProductPositionSelectedToReturn = position;
            mReturnableProductsList.get(position).setChecked(value);
        } else {
            onProductLongClicked(position);
        }
    }

    @Override
    public void onProductLongClicked(int position) {

        Logger.d("debuglogging", TAG + " : onProductLongClicked() : position : " + position);
        // Guards against positions past the end of the list.
        if (position < mReturnableProductsList.size()) {
            LineItem temp = mReturnableProductsList.get(position);

            // A new dialog fragment is made for each long press and shown through the activity's
            // framework fragment manager.
            mProductDialogFragment = new ProductDialogFragment(temp);
            if (!mProductDialogFragment.isAdded()) {
                mProductDialogFragment.show(getActivity().getFragmentManager(), "ProductDialogFragment");
            }
        }
    }

    @Override
    public void onProductClicked(Integer position) {

        Bundle orderDetailsBundle = getArguments();
        Integer sellerOrderId;
        // The "position" argument doubles as the designer-order index into mOrderDetails.
        sellerOrderId = orderDetailsBundle.getInt("position");

        Long designId = 0L;

        // Adapter positions are one ahead of the line-item index: position 3 opens line item 2.
        // Items are looked up in the order details, not in mReturnableProductsList.
        Integer detailPosition = position - 1;
        if(detailPosition < mOrderDetails.getDesignerOrders().get(sellerOrderId).getLineItems().size()) {
            designId = mOrderDetails.getDesignerOrders().get(sellerOrderId).getLineItems().get(detailPosition).getDesignId();
            String productTitle = mOrderDetails.getDesignerOrders().get(sellerOrderId).getLineItems().get(detailPosition).getTitle();

            Logger.d(TAG, "Design ID: " + designId);
            Bundle productIdBundle = new Bundle();
            // ProductDetailActivity receives the design ID as a string, together with the title
            // and a fixed listing-type label.
            productIdBundle.putString("productId", String.valueOf(designId));
            productIdBundle.putString("productTitle", productTitle);
            productIdBundle.putString("listingType", "Order Details Return Listing");
            Intent productIntent = new Intent(getActivity(), ProductDetailActivity.class);
            productIntent.putExtras(productIdBundle);
            startActivity(productIntent);
        }
    }

    /**
     * Replaced in setRecyclerViewContent by the "successMessages" argument.
     */
    ArrayList<String> successMsgs = new ArrayList<>();
    /**
     * onReturnClicked Method [To return Line items]
     *
     */
    public void onReturnClicked() {
        // The analytics event is tagged on every tap, even when nothing is selected.
        tagReturnProductsClickedEvent();
        mSelectedReturnableProductsList = new ArrayList<>();
        // Keeps only items checked through onProductSelected; with 5 items and 2 checked, 2 are
        // passed on.
        for (LineItem lineItem: mReturnableProductsList) {
            if (lineItem.getChecked())
                mSelectedReturnableProductsList.add(lineItem);
        }
        if (mSelectedReturnableProductsList.size() > 0) {
            Intent intent = new Intent(getActivity(), ReturnProductsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra("Selected Returnable Products List", mSelectedReturnableProductsList);
            // The reasons map, the refund types and the bank-info flag are forwarded unchanged so
            // the next screen can build its form.
            intent.putExtra("Return Reasons", mReturnReasonsHashMap);
            intent.putExtra("Refund Types", mOrderDetails.getRefundType());
            intent.putExtra("Require Bank Info", mRequireBankInfo);
            intent.putExtra("Order ID",  getArguments().getString("Order ID"));
            // "Order_Number" carries the parsed order's ID, while "Order ID" and "Orders" are
            // copied straight from this fragment's arguments.
            intent.putExtra("Order_Number",  mOrderDetails.getId());
            intent.putExtra("Orders",  getArguments().getString("Orders"));
            startActivity(intent);

        } else {
            // No checked item means no navigation, only a long toast.
            Toast.makeText(getActivity(), "No product selected!", Toast.LENGTH_LONG).show();
        }
    }

    private void tagReturnProductsClickedEvent() {
        Bundle mbundle = getArguments();
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("Email Id", NewEventManager.getEmailId());
        eventParams.put("Source", "Return Products Selection");
        // Reads "designerId" and "orderId", which are separate from the "Order ID" key used above;
        // "Not available" is sent when a key is missing.
        eventParams.put("Designer Id", mbundle.getString("designerId", "Not available"));
        eventParams.put("Order ID", mbundle.getString("orderId", "Not available"));
        NewEventManager.tagNewEvent("Return Products Clicked", eventParams);
    }

    /**
     * -1 until an item is checked; onProductSelected then stores the last checked position.
     */
    private int mProductPositionSelectedToReturn = -1;
    ArrayList<Integer> mProductsPositionsSelectedToReturn= new ArrayList<>();

}
