/*
 * Shows payment offers in a RecyclerView, each row with the offer text, an image loaded by Glide,
 * and a terms link that opens a dialog with the offer's HTML terms. The row count is the display
 * size given to the constructor, not the list size.
 */
package com.synera.android.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.PaymentOptionsDetail.PaymentOffers;

import java.util.ArrayList;

public class JusPay_OffersAdapter extends RecyclerView.Adapter<JusPay_OffersAdapter.RecyclerViewHolder> {
    ArrayList<PaymentOffers> juspay_paymentoffers;
    /**
     * Row count; positions 0 to this value minus one index juspay_paymentoffers, so a value larger
     * than the list makes get throw IndexOutOfBoundsException.
     */
    int dispaly_size;
    Context mContext;

    public JusPay_OffersAdapter(ArrayList<PaymentOffers> juspay_paymentoffers, Context mContext, int dispaly_size) {
        this.juspay_paymentoffers = juspay_paymentoffers;
        this.mContext = mContext;
        this.dispaly_size = dispaly_size;
    }

    @Override
    public int getItemCount() {
        return dispaly_size ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        // Concatenating with an empty string turns a null offer text into the text "null".
        holder.tv_offer.setText(""+juspay_paymentoffers.get(position).getOffer_text());

holder.tv_terms_condn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The dialog uses the position captured at bind time and is built anew on each tap.
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_terms_conditions);
        TextView description = (TextView) dialog.findViewById(R.id.tv_description);
        description.setText(Html.fromHtml(juspay_paymentoffers.get(position).getOffer_tnc()));
        // Lets links in the HTML terms respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
});

        // The offer photo address passes through Utils.addHttpSchemeIfMissing before parsing, and
        // Glide then loads it into the row's image.
        Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing(juspay_paymentoffers.get(position).getOffer_photo()));


        Glide.with(mContext).load(uri).into(holder.img_offer);

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_domestic_offers, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_offer,tv_terms_condn;
        ImageView img_offer;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            tv_offer =(TextView) itemView.findViewById(R.id.tv_offer);
            tv_terms_condn =(TextView) itemView.findViewById(R.id.tv_terms_condn);
            img_offer =(ImageView) itemView.findViewById(R.id.img_offer);
        }
    }


}
