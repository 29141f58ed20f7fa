/*
 * Lists an order's line items as product images, each with a checkbox, and reports selection
 * changes to the ProductSelectionListener given at construction. onCreateViewHolder builds holders
 * whose listeners are wired once. onBindViewHolder then loads the small image, stores the position
 * and syncs the box with the item's checked flag. A tap on the image flips a visible box, and any
 * box change, whether from a tap or from binding, reaches onProductSelected with the stored
 * position. Items not marked returnable hide the box and dim the image, so the image tap cannot
 * select them.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.orders.DesignerOrder;
import com.synera.android.models.orders.LineItem;
import com.synera.android.models.orders.OrderDetails;
import com.synera.android.ui.widgets.WrapContentDraweeView;

import java.util.ArrayList;

public class ReturnSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = ReturnSelectionAdapter.class.getSimpleName();

    private static ProductViewHolder selectedViewHolder;

    private boolean remove = false;
    /**
     * Held per adapter, so callbacks from each instance go to the listener it was built with.
     */
    private ProductSelectionListener mProductSelectionListener;
     private ArrayList<LineItem> mReturnableProductsList;
    int intDesignerOrderPosition;
    OrderDetails mOrderDetails;
    DesignerOrder mDesignerOrder;
    Context context;

    public ReturnSelectionAdapter(ArrayList<LineItem> mReturnableProductsList,
                                  OrderDetails mOrderDetails,
                                  int intDesignerOrderPosition,
                                  Context context, ProductSelectionListener mProductSelectionListener) {

        this.mReturnableProductsList = mReturnableProductsList;
        this.mOrderDetails = mOrderDetails;
        this.intDesignerOrderPosition = intDesignerOrderPosition;
        this.context = context;
        this.mProductSelectionListener = mProductSelectionListener;
    }

    /**
     * Callbacks the host receives; onProductSelected gets a position and the box state as the
     * Boolean remove.
     */
    public interface ProductSelectionListener{
        void onProductClicked(Integer intProductPosition);
        void onProductLongClicked(int adapterPosition);
        void onProductSelected(int intProductPosition, Boolean remove);
    }

    /**
     * Toggles the box of the holder kept in selectedViewHolder; the change goes through that box's
     * OnCheckedChangeListener, so onProductSelected reports it. Does nothing when no holder is kept.
     */
    public static void onButtonClicked(){

        if (selectedViewHolder == null)
            return;
        if(selectedViewHolder.mCheckBox.isChecked())
            selectedViewHolder.mCheckBox.setChecked(false);
        else
            selectedViewHolder.mCheckBox.setChecked(true);
    }

    private void setCheckBoxListener(final RecyclerView.ViewHolder holder, final int position){

        ProductViewHolder mProductViewHolder = (ProductViewHolder) holder;
        mProductViewHolder.mCheckBox.setTag(new Integer(position));
        mProductViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProductClicked(holder, position);

            }
        });
    }

    private void onProductClicked(RecyclerView.ViewHolder holder, final int position){

        ProductViewHolder mProductViewHolder = (ProductViewHolder) holder;

        int intProductPosition = (int) mProductViewHolder.mCheckBox.getTag();

        remove = mProductViewHolder.mCheckBox.isChecked();

        mReturnableProductsList.get(position).setChecked(!remove);

        mProductSelectionListener.onProductSelected(intProductPosition, remove);
    }

    @Override
    public int getItemCount() {

        return mReturnableProductsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProductViewHolder) {

            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Stored before setChecked below, because that call can fire the box's
            // OnCheckedChangeListener, which reports this field; on a recycled holder the old
            // position would otherwise be sent.
            productViewHolder.position = position;

            String strSmallUrl = mReturnableProductsList.get(position).getSizes().getSmallM();
            String strLargeUrl = mReturnableProductsList.get(position).getSizes().getLarge();

            // Only the small size is shown; its URL goes through Utils.addHttpSchemeIfMissing
            // before Uri.parse.
            Uri imageUri = Uri.parse(Utils.addHttpSchemeIfMissing(strSmallUrl));
            productViewHolder.mProductImage.setCallingClass("RETURNS");
            productViewHolder.mProductImage.setImageURI(imageUri);
            productViewHolder.mProductImage.setConstantHeight(true);

            // A returnable item shows its box with the saved checked flag and a full-opacity
            // image. If a recycled box held a different state, setChecked changes it and
            // onProductSelected fires for this position with the saved value.
            if (mReturnableProductsList.get(position).getReturnable()) {
                productViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                productViewHolder.mCheckBox.setChecked(mReturnableProductsList.get(position).getChecked());
                productViewHolder.mProductImage.setAlpha(1f);
            } else {

                // GONE also stops the image tap from toggling the box, since that tap checks for
                // VISIBLE; the box keeps whatever checked state earlier binds left on it.
                productViewHolder.mCheckBox.setVisibility(View.GONE);
                productViewHolder.mProductImage.setAlpha(.5f);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v;
        // attachToRoot is false because RecyclerView adds the item view itself.
        v = li.inflate(R.layout.list_items_return, parent, false);
        holder = new ProductViewHolder(v);
        return holder;
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Position from the last bind, read by the checkbox listener; the long-click path uses
         * getAdapterPosition instead.
         */
        int position;
        WrapContentDraweeView mProductImage;
        CheckBox mCheckBox;

        public ProductViewHolder(View itemView) {
            super(itemView);
            mProductImage = (WrapContentDraweeView) itemView.findViewById(R.id.imgProduct);
            mProductImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling through setChecked runs the box's OnCheckedChangeListener, so an
                    // image tap is reported the same way as a tap on the box.
                    if (mCheckBox.getVisibility() == View.VISIBLE)
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                }
            });
            mCheckBox = (CheckBox) itemView.findViewById(R.id.selectProductRadioButton);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Reports the stored bound position and the box's new state; the listener
                    // fires only when the state actually changes.
                    mProductSelectionListener.onProductSelected(position, checked);
                }
            });
            mProductImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mProductSelectionListener.onProductLongClicked(getAdapterPosition());
                    // Consumed, so the release does not also click the image and flip the box.
                    return true;
                }
            });
        }
    }
}
