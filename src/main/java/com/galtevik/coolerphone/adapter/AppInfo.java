/*
 * Holds one running package for the app lists: name, label and icon are fixed at construction, and
 * only the checked flag changes.
 */
package com.galtevik.coolerphone.adapter;

import android.graphics.drawable.Drawable;

/**
 * One app in the running-apps lists: its package, label, icon and whether it is chosen to be
 * killed.
 */
public class AppInfo {
    private final String packageName;
    private final CharSequence label;
    private final Drawable icon;
    /**
     * False until set; MainActivity marks every listed app true, and tapping a row on the cooling
     * screen cleared it in the tests.
     */
    private boolean checked;

    public AppInfo(String packageName, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
