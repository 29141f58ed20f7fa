package com.synera.android.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.AppHarness;
import com.synera.android.R;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Store calls as the logged-in user, and finding what a user sees. */
@Config(qualifiers = "w360dp-h1000dp")
public abstract class ProfileHarness extends AppHarness {
    static Response api(String url, Request.RequestTypeEnum type) {
        try {
            return new ApiClient().execute(new Request.RequestBuilder(url, type).setHeaders(Headers.getRequestHeaders()).build());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The designs of the user's wishlist on the server, newest first. */
    static List<Integer> wishes() {
        return designs(ApiUrls.API_WISHLISTS, "wishlist");
    }

    /** The ids of the designs a list answer holds under key, in its order. */
    static List<Integer> designs(String url, String key) {
        List<Integer> ids = new ArrayList<>();
        try {
            JSONArray designs = new JSONObject(api(url + "?page=1", Request.RequestTypeEnum.GET).getBody())
                    .getJSONObject(key).getJSONArray("designs");
            for (int i = 0; i < designs.length(); i++) ids.add(designs.getJSONObject(i).getInt("id"));
        } catch (Exception empty) {
            // 204: none
        }
        return ids;
    }

    static View text(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the text is shown. */
    static View see(Activity activity, String text) {
        waitFor(() -> text(activity.getWindow().getDecorView(), text) != null);
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The product titles of a grid, in order. */
    static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.productTitleTextView);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** From the app's start, the drawer's row with this text. */
    static <T extends Activity> T fromDrawer(String row, Class<T> type) {
        TabbedHomeActivity home = (TabbedHomeActivity) follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        home.openDrawer();
        see(home, row).performClick();
        return open(home, type);
    }

    /** Scrolls the list item by item (its next pages load meanwhile) and gives the text each item shows in that view. */
    static List<String> seenAll(RecyclerView list, int count, int text) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int position = i;
            try {
                waitFor(() -> {
                    list.scrollToPosition(position);
                    list.scrollBy(0, 1);
                    RecyclerView.Adapter<?> items = list.getAdapter();
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                    // the holder itself, not only the adapter, must be an item's (not the loading row's before a relayout)
                    return items != null && position < items.getItemCount() && holder != null && holder.getItemViewType() == items.getItemViewType(0);
                });
            } catch (AssertionError e) {
                throw new AssertionError("item " + position + " of " + list.getAdapter().getItemCount() + " not shown after " + seen);
            }
            TextView shown = list.findViewHolderForAdapterPosition(position).itemView.findViewById(text);
            seen.add(shown == null ? null : shown.getText().toString());
        }
        return seen;
    }

    /** A tap on the item of a list at that position (or on its child view). */
    static void card(RecyclerView list, int position, int view) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
    }
}
