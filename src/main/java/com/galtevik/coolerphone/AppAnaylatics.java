/*
 * Builds five platform typefaces once when the process starts and keeps them in static fields that
 * screens read directly, as the settings title does. Application.onCreate runs before any activity
 * is created, so every screen finds them set; before that each field is null.
 */
package com.galtevik.coolerphone;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: sets up the typefaces that every screen reads. No font file ships with the
 * app, so each one is a platform family.
 */
public class AppAnaylatics extends Application {
    public static Typeface primaryTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface headingTypeface;
    public static Typeface accentTypeface;
    public static Typeface bodyTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        primaryTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        secondaryTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        headingTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        accentTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        bodyTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
