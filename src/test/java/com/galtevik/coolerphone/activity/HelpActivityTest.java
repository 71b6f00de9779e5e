/*
 * Checks the way into the help screen from the tips screen's see-more area and both ways back: the
 * back area and the back key each open a new tips screen and finish help.
 */
package com.galtevik.coolerphone.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huawei.shirleyteam.coolerphone.R;

import static com.galtevik.coolerphone.activity.Screens.next;
import static com.galtevik.coolerphone.activity.Screens.tipsWithBattery;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void seeMoreOpensHelpAndItsBackAreaAndBackKeyReturnToTips() {
        CoolingTipsActivity tips = tipsWithBattery(352);
        tips.findViewById(R.id.causeOverHeatSeeMoreLay).performClick();
        HelpActivity help = next(tips, HelpActivity.class);
        // Tips finishes when help opens, so help must start it again rather than fall back to it.
        assertTrue(tips.isFinishing());

        help.findViewById(R.id.Helpbacklay).performClick();
        next(help, CoolingTipsActivity.class);
        assertTrue(help.isFinishing());

        // A fresh help screen, since the first one has already finished.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.onBackPressed();
        next(help, CoolingTipsActivity.class);
        assertTrue(help.isFinishing());
    }
}
