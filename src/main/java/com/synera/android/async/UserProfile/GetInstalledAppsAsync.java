package com.synera.android.async.UserProfile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.managers.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reports the apps the user installed (names only, system apps left out) once, after the user
 * allowed it.
 */
public class GetInstalledAppsAsync extends AsyncTask<Void, Void, List<String>> {
    private final Context mContext;

    public GetInstalledAppsAsync(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        PackageManager packageManager = mContext.getPackageManager();
        List<String> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(packageManager.getApplicationLabel(info).toString());
            }
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List<String> apps) {
        super.onPostExecute(apps);
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventMap.put("Installed Apps", TextUtils.join(", ", apps));
        eventMap.put("Installed Apps Count", apps.size());
        EventManager.setClevertapEvents("Installed Apps", eventMap);
        new SharedPreferencesManager(mContext).appInfoUpdate(true);
    }
}
