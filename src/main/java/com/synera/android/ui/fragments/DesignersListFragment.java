/*
 * Shows the designers from EventManager.getMostLikelyToBuyDesignerList in a list, or an empty
 * message when that list is null. An anonymous adapter binds each JSON object to a name and a
 * circular image. A tap passes the object to onDesignerClicked, which opens DesignerActivity.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;
import com.synera.android.ui.activities.DesignerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The designers the user is most likely to buy from (most viewed first); a row opens the designer.
 */
public class DesignersListFragment extends Fragment {
    /**
     * Assigned before the adapter is attached, and read by position for both the count and
     * binding.
     */
    private JSONArray mDesigners;

    public static DesignersListFragment newInstance(Bundle bundle) {
        DesignersListFragment fragment = new DesignersListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_designers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDesigners = EventManager.getMostLikelyToBuyDesignerList();
        // Only null shows the empty message; an empty array gives an empty list with no text.
        if (mDesigners == null) {
            view.findViewById(R.id.emptyTextView).setVisibility(View.VISIBLE);
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.designersRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return mDesigners.length();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the row; its views
                // are looked up by id at bind time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_designer, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject designer = mDesigners.optJSONObject(position);
                ((TextView) holder.itemView.findViewById(R.id.designerNameTextView)).setText(designer.optString("designerName"));
                // A missing imageUrl gives a null default instead of an empty string; the circular
                // placeholder shows while the image loads.
                Glide.with(holder.itemView).load(Utils.addHttpSchemeIfMissing(designer.optString("imageUrl", null)))
                        .placeholder(R.drawable.default_avatar_circular).circleCrop()
                        .into((ImageView) holder.itemView.findViewById(R.id.designerImageView));
                holder.itemView.setOnClickListener(v -> onDesignerClicked(designer));
            }
        });
    }

    /**
     * designerId must be a JSON field holding a number as text, e.g. "42" becomes the long 42. If
     * it is missing, getString throws JSONException; if it is not numeric, Long.valueOf throws
     * NumberFormatException. Either error is logged and no screen opens.
     */
    private void onDesignerClicked(JSONObject designer) {
        try {
            Intent intent = new Intent(getActivity(), DesignerActivity.class);
            intent.putExtra("designer_id", Long.valueOf(designer.getString("designerId")));
            intent.putExtra("designer_name", designer.optString("designerName"));
            intent.putExtra("Source", "Designers List");
            startActivity(intent);
        } catch (Exception e) {
            EventManager.log("DesignersListFragment designer id issue\n" + e.toString());
        }
    }
}
