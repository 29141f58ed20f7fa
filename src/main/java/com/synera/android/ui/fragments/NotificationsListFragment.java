/*
 * Reads the notification table asynchronously on every resume and on each local
 * "notification_received" broadcast, then rebuilds one row per stored bundle. The read callback
 * first calls the base NotificationsManager handler. It then pushes the static
 * EventManager.NOTIFICATION_COUNT to the host, cast as TabbedHomeActivity, as the unread badge.
 * When this tab becomes visible, that shared count is zeroed and the host's badge cleared.
 */
package com.synera.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synera.android.R;
import com.synera.android.database.NotificationsManager;
import com.synera.android.managers.EventManager;
import com.synera.android.ui.activities.TabbedHomeActivity;

import java.util.List;

/**
 * The Notifications tab: the stored pushes, newest first. A tap marks the row read and opens what
 * it points at; showing the tab marks every row seen and clears the tab's badge.
 */
public class NotificationsListFragment extends Fragment {
    private LinearLayout mNotificationsLinearLayout;
    private TextView mEmptyTextView;

    /**
     * A push that arrives while the view exists re-reads the table, so the list and badge update
     * without leaving the screen.
     */
    private final BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            readNotifications();
        }
    };

    public static NotificationsListFragment newInstance() {
        return new NotificationsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNotificationsLinearLayout = view.findViewById(R.id.notificationsLinearLayout);
        mEmptyTextView = view.findViewById(R.id.emptyNotificationsTextView);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mNotificationReceiver, new IntentFilter("notification_received"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume makes rows show the table's current status, for example after
        // returning from an opened notification.
        readNotifications();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mNotificationReceiver);
        super.onDestroyView();
    }

    /**
     * The pager calls this, possibly while detached, which is why getActivity is checked. On
     * becoming visible, it marks every stored row seen, zeroes the shared static count, then
     * clears the host badge.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            new NotificationsManager().updateNotificationStatusAsSeen();
            EventManager.NOTIFICATION_COUNT = 0;
            ((TabbedHomeActivity) getActivity()).clearNotificationCount();
            EventManager.tagAppFlow("Notifications Screen");
        }
    }

    private void readNotifications() {
        new NotificationsManager() {
            @Override
            public void onNotificationTableReadSuccess(List<Bundle> notifications) {
                super.onNotificationTableReadSuccess(notifications);
                // The table read completes asynchronously, so by then the fragment may no longer
                // be attached.
                if (isAdded()) {
                    showNotifications(notifications);
                    ((TabbedHomeActivity) requireActivity()).setUnreadNotificationCount(EventManager.NOTIFICATION_COUNT);
                }
            }
        }.readNotificationTable();
    }

    private void showNotifications(List<Bundle> notifications) {
        mNotificationsLinearLayout.removeAllViews();
        // An empty table shows only the empty message; removeAllViews has already dropped the
        // older rows.
        mEmptyTextView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        for (Bundle notification : notifications) {
            View row = getLayoutInflater().inflate(R.layout.item_notification, mNotificationsLinearLayout, false);
            TextView titleTextView = row.findViewById(R.id.notificationTitleTextView);
            // The title falls back from "notificationMainTitle" to "title", and the message from
            // "message" to "body". Bold marks rows whose "status" equals "unread", ignoring case.
            String title = notification.getString("notificationMainTitle", notification.getString("title"));
            titleTextView.setText(title);
            titleTextView.setTypeface(null, "unread".equalsIgnoreCase(notification.getString("status")) ? Typeface.BOLD : Typeface.NORMAL);
            ((TextView) row.findViewById(R.id.notificationMessageTextView)).setText(notification.getString("message", notification.getString("body")));
            row.setOnClickListener(v -> openNotification(notification));
            mNotificationsLinearLayout.addView(row);
        }
    }

    /**
     * The row is marked read by its "rowId" before parsing, so the status changes even if opening
     * fails. Any exception from parsing or navigation is only logged.
     */
    private void openNotification(Bundle notification) {
        NotificationsManager notificationsManager = new NotificationsManager();
        notificationsManager.updateNotificationStatusAsRead(notification, notification.getInt("rowId"));
        try {
            notificationsManager.parseNotificationData(notification, requireActivity());
        } catch (Exception e) {
            EventManager.log("Notification not opened\n" + e.toString());
        }
    }
}
