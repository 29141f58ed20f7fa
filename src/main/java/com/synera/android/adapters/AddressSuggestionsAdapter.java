/*
 * Shows each prediction's description as one row of a list and, when a row is tapped, hands that
 * prediction's place id to the listener given at construction. The adapter keeps the caller's list
 * rather than a copy, so the row count, the bound text and the tapped item are all read from that
 * same list when each is needed.
 */
package com.synera.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.models.autosuggest.Prediction;

import java.util.List;

/**
 * Place suggestions for ChangeAddressActivity; a tap reports the place id.
 */
public class AddressSuggestionsAdapter extends RecyclerView.Adapter<AddressSuggestionsAdapter.SuggestionViewHolder> {

    private AddressSelectListener mAddressSelectListener;
    /**
     * Read at bind and click time, so row positions must stay in step with this list's current
     * order.
     */
    private List<Prediction> mPredictions;

    public interface AddressSelectListener {
        void onAddressSelected(String placeId);
    }

    public AddressSuggestionsAdapter(AddressSelectListener addressSelectListener, List<Prediction> predictions) {
        mAddressSelectListener = addressSelectListener;
        mPredictions = predictions;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        holder.mTextView.setText(mPredictions.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return mPredictions.size();
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView;

        SuggestionViewHolder(View itemView) {
            super(itemView);
            // The platform layout simple_list_item_1 has a TextView as its root, so the inflated
            // item view itself is the text view.
            mTextView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The prediction is looked up by the holder's position at click time, so the place id
            // matches the row as it is currently bound.
            mAddressSelectListener.onAddressSelected(mPredictions.get(getAdapterPosition()).getPlaceId());
        }
    }
}
