/*
 * A screen with no layout: it fills two static lists with the packages now running, opens
 * CoolingActivity and finishes at once, so it is never seen. The lists outlive it; AppListAdapter
 * draws runningAppList, and the cooling screen and the tests read and change the lists after this
 * activity is gone.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galtevik.coolerphone.adapter.AppInfo;

import java.util.ArrayList;
import java.util.List;

import huawei.shirleyteam.coolerphone.R;

/**
 * Collects the running apps for CoolingActivity, then hands over to it.
 */
public class MainActivity extends Activity {
    /**
     * Both lists hold the same AppInfo objects, so checking or unchecking an app in one shows in
     * the other.
     */
    public static List<AppInfo> runningAppList = new ArrayList<>();
    public static List<AppInfo> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRunningApps();
        startActivity(new Intent(this, CoolingActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * One entry a package of the running processes, this app's own left out, every entry
     * checked. A package that PackageManager doesn't know is left out too.
     */
    private void loadRunningApps() {
        // Cleared first so that pressing Detect again lists each running package once, not on top
        // of the last scan.
        runningAppList.clear();
        appList.clear();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager packageManager = getPackageManager();
        List<String> seen = new ArrayList<>();
        // The own package starts as already seen, so it is skipped like a duplicate.
        seen.add(getPackageName());
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // A process may host several packages and a package may run in several processes; seen
            // keeps the first sighting only. Processes with packages [a, b] and [b] give entries a
            // and b.
            for (String packageName : process.pkgList) {
                if (seen.contains(packageName)) {
                    continue;
                }
                seen.add(packageName);
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    AppInfo app = new AppInfo(packageName, packageManager.getApplicationLabel(info),
                            packageManager.getApplicationIcon(info));
                    app.setChecked(true);
                    runningAppList.add(app);
                    appList.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    // The package stays in seen, so a later process naming it is not looked up
                    // again.
                    e.printStackTrace();
                }
            }
        }
    }
}
