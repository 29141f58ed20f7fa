/*
 * RecyclerView adapter over a caller-supplied list of Notification banners. Each row shows a
 * title, a message and an optional image. A tap records an analytics event and, when the
 * notification has a key, redirects through HomePageRedirectionUtil with its title, key and value.
 * The list is held by reference, so remove changes the caller's list and animates only the row
 * that was removed.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;
import com.synera.android.models.notifications.Notification;

import java.util.HashMap;
import java.util.List;

/**
 * The in-app notification banners of the home screen; a tap opens the banner's key/value target.
 */
public class NotificationBannerAdapter extends RecyclerView.Adapter<NotificationBannerAdapter.BannerHolder> {
    private final Context mContext;
    private final List<Notification> mNotifications;

    public NotificationBannerAdapter(Context context, List<Notification> notifications) {
        mContext = context;
        mNotifications = notifications;
    }

    public Notification getItem(int position) {
        return mNotifications.get(position);
    }

    /**
     * The row is dropped from the backing list before notifyItemRemoved so that getItemCount
     * already matches when the animation runs. Every later position shifts down by one.
     */
    public void remove(int position) {
        mNotifications.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Puts the action with the notification's id, title, key and value into one map and sends it
     * through EventManager as a single event. HashMap accepts null values, so missing fields are
     * sent as null.
     */
    public void tagInappNotificationActionPerformed(Notification notification, String action) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Action", action);
        eventMap.put("Notification Id", notification.getId());
        eventMap.put("Title", notification.getTitle());
        eventMap.put("key", notification.getKey());
        eventMap.put("value", notification.getValue());
        EventManager.setClevertapEvents("Inapp Notification Action Performed", eventMap);
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notification_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        Notification notification = mNotifications.get(position);
        holder.mTitleTextView.setText(notification.getTitle());
        holder.mMessageTextView.setText(notification.getMessage());
        // An image is loaded only when the notification has one, after
        // Utils.addHttpSchemeIfMissing runs on the URL.
        if (notification.getImage() != null) {
            holder.mImageView.setImageURI(Utils.addHttpSchemeIfMissing(notification.getImage()));
        }
        // The lambda captures the bound Notification object rather than a position, so a tap acts
        // on the item this holder was last bound to.
        holder.itemView.setOnClickListener(v -> {
            tagInappNotificationActionPerformed(notification, "Clicked");
            // A banner without a key only logs the click and opens nothing.
            if (notification.getKey() != null) {
                HomePageRedirectionUtil.redirect(mContext, notification.getTitle(), notification.getKey(), notification.getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Looks up the title, message and image views once for each inflated item_notification_banner
     * row.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        final TextView mTitleTextView;
        final TextView mMessageTextView;
        final SimpleDraweeView mImageView;

        BannerHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.bannerTitleTextView);
            mMessageTextView = itemView.findViewById(R.id.bannerMessageTextView);
            mImageView = itemView.findViewById(R.id.bannerImageView);
        }
    }
}
