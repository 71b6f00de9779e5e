/*
 * Lets the user pick Celsius or Fahrenheit and writes the choice at once to the default shared
 * preferences, where other screens read it. The radio group is set from the stored value before
 * the listener is attached, and every later change writes the new value.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;

import huawei.shirleyteam.coolerphone.R;

/**
 * Chooses the temperature unit: "tempunit" is 1 for Celsius and 2 for Fahrenheit.
 */
public class SettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept for the life of the screen and reused by every change.
        editor = preferences.edit();
        setContentView(R.layout.activity_setting);
        TextView titleText = (TextView) findViewById(R.id.settingTitleTxt);
        titleText.setTypeface(AppAnaylatics.headingTypeface);
        RadioGroup unitGroup = (RadioGroup) findViewById(R.id.unitGroup);
        // Celsius unless Fahrenheit is stored. The listener is set afterwards, so this stores
        // nothing.
        unitGroup.check(preferences.getInt("tempunit", 0) == 2 ? R.id.fahrenheitRadio : R.id.celsiusRadio);
        unitGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the Fahrenheit button stores 1. commit writes synchronously, so the
        // tips screen started on back already reads the new value.
        editor.putInt("tempunit", checkedId == R.id.fahrenheitRadio ? 2 : 1);
        editor.commit();
    }

    /**
     * The tips screen finished when this one opened, so back starts it anew.
     */
    @Override
    public void onBackPressed() {
        // Finishing here as well keeps only the new tips screen on the stack.
        startActivity(new Intent(context, CoolingTipsActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
