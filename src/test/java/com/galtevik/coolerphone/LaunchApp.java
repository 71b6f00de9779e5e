/*
 * Finds the launcher activity through the package's launch intent, creates it under Robolectric,
 * feeds it a battery reading and lets three seconds of main-thread time pass. It then walks the
 * launched screen's view tree and prints each visible, non-empty text, giving a text-only picture
 * of the first screen.
 */
package com.galtevik.coolerphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, under Robolectric (the stand-in for Android), and prints
 * what its first screen shows. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the package declares no launcher activity, which would make the next statement
        // throw.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs the activity through creation to a resumed, visible state before get returns
        // it.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // The battery state that a phone broadcasts: 352 tenths of a degree, 35.2 °C.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 352));
        // Runs every main-thread task due within three seconds, such as delayed hand-overs and the
        // broadcast's delivery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The name is that of the activity built above, even if it has since started another
        // screen.
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped with all its children, so only what a user could see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
