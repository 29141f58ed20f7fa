/*
 * Lists one tappable icon and label for each prepared share Intent, resolving each Intent through
 * the PackageManager to the activity that would handle it. Tapping an icon starts that Intent and
 * then sends a "Referral Invite Channel" event naming the chosen app's label along with the user's
 * email entry from EventManager.
 */
package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.managers.EventManager;

import java.util.HashMap;
import java.util.List;

public class ShareOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<Intent> mTargetedShareIntents;

    public ShareOptionsAdapter(Context context, List<Intent> targetedShareIntents) {
        mContext = context;
        mTargetedShareIntents = targetedShareIntents;
    }

    @Override
    public int getItemCount() {
        // Counts the caller's own list, held by reference, so changes to it show only after the
        // adapter is notified.
        return mTargetedShareIntents.size();
    }

    private class ShareAppsHolder extends RecyclerView.ViewHolder{

        private TextView shareAppNameTextView;
        private ImageView shareAppIconImageView;
        public ShareAppsHolder(View itemView) {
            super(itemView);
            shareAppIconImageView = (ImageView) itemView.findViewById(R.id.shareIconImageView);
            shareAppNameTextView = (TextView) itemView.findViewById(R.id.shareAppNameTextView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof ShareAppsHolder) {
            // Flags 0 asks for the best matching activity; its icon and label fill the row, and
            // the same ResolveInfo is reused for the event on click.
            final ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(mTargetedShareIntents.get(position), 0);
            ShareAppsHolder holder = (ShareAppsHolder) viewHolder;
            holder.shareAppIconImageView.setImageDrawable(resolveInfo.activityInfo.loadIcon(mContext.getPackageManager()));
            holder.shareAppNameTextView.setText(resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()));
            // Only the icon reacts to taps, and the listener uses the position captured at this
            // bind, which the SuppressLint annotation allows.
            holder.shareAppIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = mTargetedShareIntents.get(position);
                    mContext.startActivity(mIntent);
                    // The event is logged after startActivity returns, so if startActivity throws,
                    // no event is sent.
                    tagEventForInviteSent(resolveInfo);
                }
            });
        }

    }

    private void tagEventForInviteSent(ResolveInfo resolveInfo) {

        HashMap<String, Object> eventPropertyMap = new HashMap<>();
        eventPropertyMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // The channel value is the handler app's label as text, the same label shown in the row.
        eventPropertyMap.put("Share Channel", String.valueOf(resolveInfo.activityInfo.loadLabel(mContext.getPackageManager())));

        EventManager.setClevertapEvents("Referral Invite Channel", eventPropertyMap);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_option,viewGroup,false);
        return new ShareAppsHolder(view);
    }
}
