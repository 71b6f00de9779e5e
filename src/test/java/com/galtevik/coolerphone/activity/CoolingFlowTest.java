/*
 * Drives the detect-and-cool flow end to end under Robolectric: it fakes installed packages,
 * running processes and memory through the PackageManager and ActivityManager shadows, presses
 * Detect on a hot tips screen and follows MainActivity into CoolingActivity. The tests then check
 * the rows, wait for the gauges that count up on other threads, untick and cool, and follow the
 * hand-overs to the cooling and finished screens. MainActivity's lists are static, so each test
 * reads them only after its own detect, which clears them.
 */
package com.galtevik.coolerphone.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import huawei.shirleyteam.coolerphone.R;

import static com.galtevik.coolerphone.activity.Screens.idle;
import static com.galtevik.coolerphone.activity.Screens.next;
import static com.galtevik.coolerphone.activity.Screens.preferences;
import static com.galtevik.coolerphone.activity.Screens.text;
import static com.galtevik.coolerphone.activity.Screens.tipsWithBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolingFlowTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = application.getSystemService(ActivityManager.class);

    /**
     * Installs the given apps, labelled by their package, and reports them as running beside this
     * app and an uninstalled package, which the list leaves out.
     */
    private void runningApps(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Both are reported as running with pid 1; the uninstalled one is never registered with
        // PackageManager, so its lookup fails and the list drops it, and the own package is
        // dropped by MainActivity itself.
        for (String leftOut : new String[]{application.getPackageName(), "com.example.uninstalled"}) {
            processes.add(new ActivityManager.RunningAppProcessInfo(leftOut, 1, new String[]{leftOut}));
        }
        for (String packageName : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // getApplicationLabel returns this label, giving rows such as "com.example.one label".
            info.applicationInfo.nonLocalizedLabel = packageName + " label";
            shadowOf(application.getPackageManager()).installPackage(info);
            // Pids grow with the list so every fake process differs: with two packages they are
            // 102 and 103.
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, 100 + processes.size(),
                    new String[]{packageName}));
        }
        // Processes keep this order, so row 0 is the first package passed in.
        shadowOf(activityManager).setProcesses(processes);
    }

    private CoolingActivity detect() {
        // 400 tenths is 40.0 °C, which the tips screen treats as hot; the result is the cooling
        // screen that MainActivity's hand-over starts.
        CoolingTipsActivity tips = tipsWithBattery(400);
        tips.findViewById(R.id.detectBtn).performClick();
        return next(next(tips, MainActivity.class), CoolingActivity.class);
    }

    /** Lets the main thread run the gauges' updates until they show what is expected, for at most 15 s. */
    private static void waitUntil(BooleanSupplier shown) throws InterruptedException {
        // Polls in real time every 50 ms, idling the main looper on each pass so the updates the
        // gauge threads posted are applied; on timeout it returns quietly and the assertions after
        // each call report the failure.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return;
            }
        }
    }

    private View row(ListView list, int position) {
        // Builds a fresh row on each call, so it shows the app's current checked state rather than
        // a view the ListView holds.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void detectListsTheRunningAppsAndCoolKillsTheCheckedOnes() throws Exception {
        runningApps("com.example.one", "com.example.two");
        float totalMegabytes;
        // Available memory is set to a quarter of the real machine's total, so the expected
        // percentage is computed, not fixed.
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line reads like "MemTotal: N kB"; field 1 is N, and dividing by 1024 gives
            // megabytes.
            totalMegabytes = Integer.parseInt(meminfo.readLine().split("\\s+")[1]) / 1024;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        long availableMegabytes = (long) (totalMegabytes / 4);
        memoryInfo.availMem = availableMegabytes * 1048576L;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        // Rounded up as the screen is expected to show it: with 8000 MB total and 2000 MB
        // available, ceil(6000 * 100 / 8000) gives "75".
        String usedPercent = String.valueOf((int) Math.ceil((totalMegabytes - availableMegabytes) * 100 / totalMegabytes));

        CoolingActivity cooling = detect();
        ListView list = (ListView) cooling.findViewById(R.id.mainlist);
        // Two rows: the own package and the uninstalled one are left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.example.one label", ((TextView) row(list, 0).findViewById(R.id.appName)).getText().toString());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.appCheck)).isChecked());
        assertNotNull(((ImageView) cooling.findViewById(R.id.appImg2)).getDrawable());

        // The gauges count up on their own threads.
        idle(1);
        // 400 tenths shows as "40.0" once the temperature gauge has finished counting.
        waitUntil(() -> text(cooling, R.id.TempTxt).equals("40.0") && text(cooling, R.id.percentTxt).equals(usedPercent));
        assertEquals("40.0", text(cooling, R.id.TempTxt));
        assertEquals(usedPercent, text(cooling, R.id.percentTxt));

        // Tapping row 0 unticks com.example.one; the row built afresh after it shows the change.
        list.performItemClick(row(list, 0), 0, 0);
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.appCheck)).isChecked());
        cooling.findViewById(R.id.coolbtn).performClick();
        // Only the still-checked package reaches killBackgroundProcesses, whose package the shadow
        // records.
        assertEquals("com.example.two", shadowOf(activityManager).getBackgroundPackage());
        // The killed app leaves the static list; the unticked one stays.
        assertEquals(1, MainActivity.runningAppList.size());
        assertEquals("com.example.one", MainActivity.runningAppList.get(0).getPackageName());
        // Cooling stores tempVal 1, the flag the tips screen test pairs with timeChk for the cool
        // display.
        assertEquals(1, preferences().getInt("tempVal", 0));

        // One second lets the cooling screen's delayed hand-over to CoolingScreenActivity run.
        idle(1);
        CoolingScreenActivity coolingScreen = next(cooling, CoolingScreenActivity.class);
        // Three seconds cover CoolingScreenActivity's 3000 ms delay before the finished screen.
        idle(3);
        next(coolingScreen, AlreadyOptimizeActivity.class);
        // Although 400 tenths is hot, the cooling just done makes the new tips screen show the
        // cool text.
        CoolingTipsActivity tips = tipsWithBattery(400);
        assertEquals(tips.getString(R.string.cpuiscool), text(tips, R.id.cpuhotTxt));
    }

    @Test
    public void coolWithNothingCheckedWarnsAndStays() {
        runningApps("com.example.one");
        CoolingActivity cooling = detect();
        ListView list = (ListView) cooling.findViewById(R.id.mainlist);
        // Unticking the only row leaves nothing checked.
        list.performItemClick(row(list, 0), 0, 0);
        cooling.findViewById(R.id.coolbtn).performClick();
        assertEquals("Select Item First", ShadowToast.getTextOfLatestToast());
        idle(1);
        // After the warning toast nothing is killed or started and the screen stays open.
        assertFalse(cooling.isFinishing());
        assertNull(shadowOf(cooling).getNextStartedActivity());
        assertEquals(1, MainActivity.runningAppList.size());
    }

    @Test
    @Config(qualifiers = "de")
    public void detectCountsUpToTheStoredTemperatureWhereTheDecimalSeparatorIsAComma() throws Exception {
        runningApps("com.example.one");
        CoolingActivity cooling = detect();
        idle(1);
        waitUntil(() -> text(cooling, R.id.TempTxt).equals("40.0"));
        assertEquals("40.0", text(cooling, R.id.TempTxt));
    }
}
