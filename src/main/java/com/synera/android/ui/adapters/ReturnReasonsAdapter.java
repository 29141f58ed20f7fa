/*
 * Shows a JSONArray of return reasons as rows of a list view, one text row per array entry.
 * getCount and getItem read the array directly, and getView fills a recycled or newly inflated row
 * with the entry from getItem, so the array passed in is the whole data source.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;

import org.json.JSONArray;

public class ReturnReasonsAdapter extends BaseAdapter {

    private final String TAG = ReturnReasonsAdapter.class.getSimpleName();

    Context mContext;
    JSONArray mReasons;

    public ReturnReasonsAdapter(Context mCcontext, JSONArray mReasons) {
        this.mContext = mCcontext;
        this.mReasons = mReasons;
    }

    @Override
    public int getCount() {
        return mReasons.length();
    }

    /**
     * JSONArray.get throws for an out-of-range position; the error and the whole array are then
     * logged to Crashlytics and null is returned instead.
     */
    @Override
    public Object getItem(int position) {
        try {
            return mReasons.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + ' ' + mReasons + "\n" + e.toString());
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A non-null view is a recycled row and is reused as it is; only a missing one is
        // inflated.
        if (view == null) {
            LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_reasons,viewGroup,false);
        }

        String reason = (String) getItem(position);

        try {
            TextView tv = (TextView) view;
            tv.setText(reason);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + ' ' + mReasons + "\n" + e.toString());
        }

        return view;
    }
}
