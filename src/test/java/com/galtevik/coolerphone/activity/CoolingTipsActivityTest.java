/*
 * Checks the tips screen: how a battery broadcast becomes the shown temperature, unit and hot or
 * cool status, when a stored cooling overrides the reading, the double back press, and the shaking
 * runnable, which must be queued once while the screen is visible and never after it stops.
 */
package com.galtevik.coolerphone.activity;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import huawei.shirleyteam.coolerphone.R;

import static com.galtevik.coolerphone.activity.Screens.battery;
import static com.galtevik.coolerphone.activity.Screens.idle;
import static com.galtevik.coolerphone.activity.Screens.preferences;
import static com.galtevik.coolerphone.activity.Screens.text;
import static com.galtevik.coolerphone.activity.Screens.tipsWithBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoolingTipsActivityTest {

    @Test
    public void showsTheBatteryTemperatureAsHotWithTheFourCards() {
        CoolingTipsActivity tips = tipsWithBattery(352);
        // 352 tenths shows as "35.2" in °C when no unit is stored.
        assertEquals("35.2", text(tips, R.id.TemTxt));
        assertEquals("°C", text(tips, R.id.unitTxt));
        assertEquals(tips.getString(R.string.cpuishot), text(tips, R.id.cpuhotTxt));
        for (int card : new int[]{R.id.cardsLay1, R.id.cardsLay2, R.id.cardsLay3, R.id.cardsLay4}) {
            assertTrue(tips.findViewById(card).isShown());
        }
    }

    @Test
    public void showsTheStoredTemperatureCoolOnlyWithinTwoMinutesOfACooling() {
        long now = System.currentTimeMillis();
        // A cooling recorded now: timeChk holds its time and temperature the reading then.
        preferences().edit().putLong("timeChk", now).putInt("tempVal", 1).putFloat("temperature", 35.2f).commit();
        CoolingTipsActivity tips = tipsWithBattery(400);
        // The stored 35.2 leads to "34.3", not the broadcast 40.0, and the cool text.
        assertEquals("34.3", text(tips, R.id.TemTxt));
        assertEquals(tips.getString(R.string.cpuiscool), text(tips, R.id.cpuhotTxt));

        // Three minutes old is outside the two-minute window, so the reading of 400 tenths shows,
        // as "40", and the status is hot again.
        preferences().edit().putLong("timeChk", now - TimeUnit.MINUTES.toMillis(3)).commit();
        tips = tipsWithBattery(400);
        assertEquals("40", text(tips, R.id.TemTxt));
        assertEquals(tips.getString(R.string.cpuishot), text(tips, R.id.cpuhotTxt));
    }

    @Test
    public void aDoubleBackPressExits() {
        CoolingTipsActivity tips = tipsWithBattery(352);
        tips.onBackPressed();
        // The first press only warns and keeps the screen.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(tips.isFinishing());
        tips.onBackPressed();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void aHotReadingShakesTheStatusInOneLoopWhileTheScreenIsShown() {
        ActivityController<CoolingTipsActivity> controller = Robolectric.buildActivity(CoolingTipsActivity.class).setup();
        CoolingTipsActivity tips = controller.get();
        // Two hot readings in a row; the count below proves they leave one pending post, not two.
        battery(352);
        battery(353);
        idle(4);
        assertEquals(1, pending(tips.blinkRunnable));
        // Pausing and stopping removes the pending post.
        controller.pause().stop();
        assertEquals(0, pending(tips.blinkRunnable));
        // Back in view, the shake resumes with exactly one post.
        controller.start().resume();
        idle(4);
        assertEquals(1, pending(tips.blinkRunnable));

        // A hot reading just before Detect leaves no shake behind the finished screen.
        battery(354);
        tips.findViewById(R.id.detectBtn).performClick();
        controller.pause().stop().destroy();
        idle(4);
        assertEquals(0, pending(tips.blinkRunnable));
    }

    /** How many posts of the runnable wait in the main thread's queue. */
    private static int pending(Runnable runnable) {
        // Looper.dump writes each queued message on its own line, naming its callback's class.
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        // Splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
        // counts; two matches give three pieces, so 2. Every runnable of the same class counts,
        // not only this instance.
        return queue.toString().split(Pattern.quote(" callback=" + runnable.getClass().getName() + " "), -1).length - 1;
    }
}
