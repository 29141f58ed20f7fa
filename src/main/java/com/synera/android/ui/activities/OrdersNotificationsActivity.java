/*
 * Turns the extras of the launching intent into one JSON object and shows it in
 * OrdersNotificationsFragment as the string "response". Each extra is copied under its own key,
 * then the "line_items" string is replaced with a parsed array. onCreate reads the extras
 * directly, so the activity expects to be started with an intent that has extras, and it gets the
 * Crashlytics instance before showFragment logs failures to it.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.OrdersNotificationsFragment;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersNotificationsActivity extends AnimationActivity
{
    private final String TAG = OrdersNotificationsActivity.class.getSimpleName();
    /**
     * Assigned in onCreate before showFragment, whose catch blocks log to it.
     */
    FirebaseCrashlytics crashlytics;

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();

        Set<String> keys = getIntent().getExtras().keySet();
        Bundle bun = getIntent().getExtras();
        // Each extra is copied unchanged; if put rejects a value, the error is logged and only
        // that key is left out.
        for(String key:keys)
        {
            try
            {
                if(bun.get(key) instanceof JSONArray)
                {
                    jsonObject.put(key, bun.get(key));
                }
                else
                {
                    jsonObject.put(key, bun.get(key));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                crashlytics.log(TAG+" Building JSONArray\n"+e.toString());
            }
        }
        // Replace the string form of "line_items" with a parsed JSON array
        try
        {
            // The loop stored line_items as text, for example "[{\"id\":1}]"; parsing it lets the
            // response nest a real array. If the text is not a valid array, the error is logged
            // and the string form stays.
            JSONArray jsonArray = new JSONArray(bun.getString("line_items"));
            jsonObject.remove("line_items");
            jsonObject.put("line_items", jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            crashlytics.log(TAG+" Building JSON\n"+e.toString());
        }
        Logger.d(TAG, jsonObject.toString());
        // The fragment receives the serialized text, not the JSONObject itself.
        bundle.putString("response", jsonObject.toString());
        transaction.replace(R.id.container, OrdersNotificationsFragment.newInstance(bundle));
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        crashlytics = FirebaseCrashlytics.getInstance();
        setContentView(R.layout.activity_orders_notifications);
        Logger.d(TAG, ""+getIntent().getExtras().keySet().size());
        initToolbar();
        showFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar arrow closes this screen directly.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
