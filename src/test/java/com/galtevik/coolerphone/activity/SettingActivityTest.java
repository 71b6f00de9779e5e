/*
 * Follows a unit change through three screens: the tips screen's settings menu opens
 * SettingActivity, picking Fahrenheit and pressing back brings a new tips screen with the
 * converted reading, and Detect carries the unit to the cooling screen.
 */
package com.galtevik.coolerphone.activity;

import android.widget.PopupMenu;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import huawei.shirleyteam.coolerphone.R;

import static com.galtevik.coolerphone.activity.Screens.idle;
import static com.galtevik.coolerphone.activity.Screens.next;
import static com.galtevik.coolerphone.activity.Screens.text;
import static com.galtevik.coolerphone.activity.Screens.tipsWithBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void fahrenheitPickedInSettingsShowsOnTipsAndCooling() {
        CoolingTipsActivity tips = tipsWithBattery(352);
        tips.findViewById(R.id.settingLay).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item R.id.one, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.one));
        SettingActivity settings = next(tips, SettingActivity.class);
        assertTrue(tips.isFinishing());
        // With no unit stored yet, Celsius is preselected.
        assertTrue(((RadioButton) settings.findViewById(R.id.celsiusRadio)).isChecked());

        // performClick checks the button, which fires the group's listener and stores the unit.
        settings.findViewById(R.id.fahrenheitRadio).performClick();
        settings.onBackPressed();
        tips = next(settings, CoolingTipsActivity.class);
        idle(3);
        // 35.2 °C × 9 / 5 + 32 = 95.36, shown to one decimal as "95.4".
        assertEquals("95.4", text(tips, R.id.TemTxt));
        assertEquals("°F", text(tips, R.id.unitTxt));

        tips.findViewById(R.id.detectBtn).performClick();
        CoolingActivity cooling = next(next(tips, MainActivity.class), CoolingActivity.class);
        assertEquals("°F", text(cooling, R.id.textView2));
    }
}
