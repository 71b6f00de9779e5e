/*
 * Checks the finished screen's three exits: after its five-second flip the texts and button bar
 * show, Done and the back key both open the tips screen, and Exit only finishes. Each exit uses a
 * fresh activity, so one screen's finishing cannot affect the next check.
 */
package com.galtevik.coolerphone.activity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huawei.shirleyteam.coolerphone.R;

import static com.galtevik.coolerphone.activity.Screens.idle;
import static com.galtevik.coolerphone.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlreadyOptimizeActivityTest {

    @Test
    public void flipsTheTickShowsItsTextsAndButtonsThenLeaves() {
        AlreadyOptimizeActivity done = Robolectric.buildActivity(AlreadyOptimizeActivity.class).setup().get();
        // The button bar starts hidden but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, done.findViewById(R.id.BottomLay).getVisibility());
        idle(5);
        // reversed, a field of the activity, must be false again once five seconds have run.
        assertFalse("one whole flip", done.reversed);
        for (int shown : new int[]{R.id.optimizeTxt, R.id.phonetempOkTxt, R.id.BottomLay}) {
            assertTrue(done.findViewById(shown).isShown());
        }
        done.findViewById(R.id.doneBtn).performClick();
        next(done, CoolingTipsActivity.class);
        assertTrue(done.isFinishing());

        AlreadyOptimizeActivity back = Robolectric.buildActivity(AlreadyOptimizeActivity.class).setup().get();
        back.onBackPressed();
        next(back, CoolingTipsActivity.class);

        AlreadyOptimizeActivity exit = Robolectric.buildActivity(AlreadyOptimizeActivity.class).setup().get();
        exit.findViewById(R.id.exitBtn).performClick();
        assertTrue(exit.isFinishing());
        // Exit starts nothing, so the shadow has no started intent to return.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
