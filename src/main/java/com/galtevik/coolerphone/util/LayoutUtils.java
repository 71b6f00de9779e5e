/*
 * Holds one static helper that switches a LinearLayout between shown and gone; GONE also frees the
 * space it took in its parent.
 */
package com.galtevik.coolerphone.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutUtils {
    /**
     * Shows a screen's root layout when show is true, and hides it (GONE) when false.
     */
    public static void setupLayout(Context context, boolean show, LinearLayout layout) {
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
