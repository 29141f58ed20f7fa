/*
 * Edits the return details of one selected product, the one at "Position" among the return steps.
 * The view is filled from the line item in the arguments and the host activity's reason list.
 * Choosing a reason shows or hides the photo section, and a picked photo's URI is written to the
 * line item at once. Next rejects the placeholder reason or a missing required photo. It then
 * writes quantity, reason and comment to the line item and saves it back to the activity at its
 * position before moving on.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.orders.LineItem;
import com.synera.android.ui.activities.ReturnProductsDetailActivity;

import java.util.ArrayList;

/**
 * One page of the return steps: quantity, reason, comment and (when the reason needs it) a photo
 * of one selected product. Next checks the choices and stores them in the activity's list.
 */
public class ReturnProductsDetailFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Request code that identifies the image picker's result in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 1003;

    /**
     * Edited in place by the picker and by Next; the activity sees the changes only when Next
     * saves the item.
     */
    private LineItem mLineItem;
    /**
     * Page index among the return steps; page 0 shows no Prev button.
     */
    private int mPosition;
    private Spinner mQuantitySpinner, mReasonSpinner;
    private EditText mCommentEditText;
    private View mImageLL;
    private ImageView mReturnImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLineItem = getArguments().getParcelable("Selected Returnable Product");
        mPosition = getArguments().getInt("Position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_return_products_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be ReturnProductsDetailActivity; Next treats index 0 of its reasons as the
        // placeholder.
        ArrayList<String> reasons = ((ReturnProductsDetailActivity) getActivity()).getReturnReasons();
        ((TextView) view.findViewById(R.id.returnProductTitleTextView)).setText(mLineItem.getTitle());
        if (mLineItem.getSizes() != null) {
            ((SimpleDraweeView) view.findViewById(R.id.returnProductImageView)).setImageURI(Utils.addHttpSchemeIfMissing(mLineItem.getSizes().getSmallM()));
        }
        ArrayList<String> quantities = new ArrayList<>();
        // Offers 1 up to the ordered quantity, with at least one choice: quantity 3 gives
        // "1","2","3", and quantity 0 gives just "1".
        for (int i = 1; i <= Math.max(1, mLineItem.getQuantity()); i++) quantities.add(String.valueOf(i));
        mQuantitySpinner = view.findViewById(R.id.returnQuantitySpinner);
        mQuantitySpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, quantities));
        // Restores the saved quantity, clamped to the list. With three choices, a saved 0 gives
        // min(0,3)-1 = -1, raised to index 0 ("1"); a saved 5 gives min(5,3)-1 = 2 ("3").
        mQuantitySpinner.setSelection(Math.max(0, Math.min(mLineItem.getReturnQuantity(), quantities.size()) - 1));
        mReasonSpinner = view.findViewById(R.id.returnReasonSpinner);
        mReasonSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, reasons));
        // indexOf gives -1 when no reason was saved, which becomes 0, the placeholder.
        mReasonSpinner.setSelection(Math.max(0, reasons.indexOf(mLineItem.getReturnReason())));
        // The spinner reports its current selection once laid out, which sets the photo section's
        // visibility for the restored reason.
        mReasonSpinner.setOnItemSelectedListener(this);
        mCommentEditText = view.findViewById(R.id.returnCommentEditText);
        mCommentEditText.setText(mLineItem.getReturnComment());
        mImageLL = view.findViewById(R.id.returnImageLL);
        mReturnImageView = view.findViewById(R.id.returnImageView);
        // A photo picked earlier is shown again when the page is revisited.
        if (mLineItem.getReturnImage() != null) mReturnImageView.setImageURI(Uri.parse(mLineItem.getReturnImage()));
        view.findViewById(R.id.uploadImageButton).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST));
        View prevButton = view.findViewById(R.id.prevButton);
        // INVISIBLE rather than GONE keeps the button's space on the first page.
        prevButton.setVisibility(mPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        prevButton.setOnClickListener(v -> ReturnProductsDetailActivity.onPrevButtonClicked());
        view.findViewById(R.id.nextButton).setOnClickListener(v -> onNextClicked());
    }

    private void onNextClicked() {
        // Checks run in order: the placeholder reason first, then a required photo that is
        // missing; either stops without saving anything.
        String reason = (String) mReasonSpinner.getSelectedItem();
        boolean imageRequired = ((ReturnProductsDetailActivity) getActivity()).isImageRequired(reason);
        if (mReasonSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), "Please select a reason", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imageRequired && mLineItem.getReturnImage() == null) {
            Toast.makeText(getActivity(), "Please add a photo of the product", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner index 0 stands for a quantity of 1.
        mLineItem.setReturnQuantity(mQuantitySpinner.getSelectedItemPosition() + 1);
        mLineItem.setReturnReason(reason);
        mLineItem.setReturnComment(mCommentEditText.getText().toString().trim());
        // A photo left from an earlier reason is dropped when the current reason needs none, so it
        // is not sent with the return.
        if (!imageRequired) mLineItem.setReturnImage(null);
        // Saving before moving on puts the edited item at this page's position in the activity's
        // list.
        ReturnProductsDetailActivity.saveSelectedReturnableProductsList(mLineItem, mPosition);
        ReturnProductsDetailActivity.onNextButtonClicked();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Asks the activity, for each reason including the placeholder, whether a photo is needed.
        boolean imageRequired = ((ReturnProductsDetailActivity) getActivity()).isImageRequired((String) parent.getItemAtPosition(position));
        mImageLL.setVisibility(imageRequired ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a URI counts, and cancelling keeps any earlier
        // photo. The URI is stored as a string, which the refund step later reads and
        // base64-encodes.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mLineItem.setReturnImage(data.getData().toString());
            mReturnImageView.setImageURI(data.getData());
        }
    }
}
