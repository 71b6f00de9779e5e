/*
 * Static helpers the screen tests share. The battery reading goes out as a sticky broadcast, so a
 * screen that registers after it still receives the latest value, and idle moves Robolectric's
 * main-looper clock so delayed posts run without real waiting.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the screen tests share: the battery broadcast, the clock and screen changes. */
final class Screens {
    private Screens() {
    }

    /** Opens the tips screen and lets it show a battery broadcast of the given tenths of a degree. */
    static CoolingTipsActivity tipsWithBattery(int tenths) {
        // setup brings the screen to resumed before the reading is sent; the three seconds after
        // it let the screen process it.
        CoolingTipsActivity tips = Robolectric.buildActivity(CoolingTipsActivity.class).setup().get();
        battery(tenths);
        idle(3);
        return tips;
    }

    /** Sends the battery broadcast that a phone sends, in tenths of a degree. */
    static void battery(int tenths) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
    }

    /** Checks that the screen started the expected one, and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Throws NullPointerException below if the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The expected screen is built with the very intent that was sent, so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void idle(int seconds) {
        // Runs every main-looper task due within the given time, advancing the clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Activity screen, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
