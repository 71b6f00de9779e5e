/*
 * Adapts the static MainActivity.runningAppList to a ListView, reading the list anew on every
 * call, so the count and rows follow whatever the list holds when the view asks.
 */
package com.galtevik.coolerphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevik.coolerphone.activity.MainActivity;

import huawei.shirleyteam.coolerphone.R;

/**
 * Rows of MainActivity.runningAppList: icon, label and checked state. The check box takes no
 * taps, so a tap on the row reaches the list's item click listener.
 */
public class AppListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return MainActivity.runningAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.runningAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different app once the list shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a null convertView inflates a new row, otherwise the old one is
        // reused, which is why all three views are set below on every call, so nothing from a
        // previous app survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);
        }
        // The position must be below the list's size, or get throws IndexOutOfBoundsException.
        AppInfo app = MainActivity.runningAppList.get(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.appName)).setText(app.getLabel());
        ((CheckBox) convertView.findViewById(R.id.appCheck)).setChecked(app.isChecked());
        return convertView;
    }
}
