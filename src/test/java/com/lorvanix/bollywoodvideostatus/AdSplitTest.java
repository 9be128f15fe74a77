/*
 * Tests the a/b split that PFPE_GetImageBanner reads from AdServicesStandIn's ads entry and that
 * PFPE_ParamCounter.counterCal steps through, one call per video pick. Results are read back from
 * PFPE_PreferenceManager and, for picks, from the Variant log lines that PFPE_MainActivity writes.
 */
package com.lorvanix.bollywoodvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.lorvanix.callcounterdemo.PFPE_GetImageBanner;
import com.lorvanix.callcounterdemo.PFPE_ParamCounter;
import com.lorvanix.callcounterdemo.PFPE_PreferenceManager;
import com.lorvanix.standin.AdServicesStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSplitTest {

    @Before
    public void setUp() throws Exception {
        AdServicesStandIn.start();
        // Runs each AsyncTask's background step right on the calling thread, so no sync is left
        // running on a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void videoListSyncsTheSplitAndEachPickTakesTheNextVariant() {
        PFPE_MainActivity list = VideoTest.openVideoList();
        assertEquals(2, PFPE_PreferenceManager.getFixParam1());
        assertEquals(1, PFPE_PreferenceManager.getFixParam2());
        assertEquals(0, PFPE_PreferenceManager.getFixVariant());

        GridView grid = list.findViewById(R.id.gridView);
        List<String> variants = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, 0, 0);
            // Each click logs exactly one Variant line, so the i-th line belongs to the i-th
            // click.
            variants.add(ShadowLog.getLogsForTag("Variant").get(i).msg);
        }
        // With targets 2 and 1 the first round gives a, a, b. Its end shifts the targets by step 1
        // to 1 and 2, so the next round gives a, b, b.
        assertEquals(List.of("a", "a", "b", "a", "b", "b"), variants);
    }

    @Test
    public void syncLeavesTheCountersAloneWhenTheNumbersAreUnchanged() {
        PFPE_MainActivity list = VideoTest.openVideoList();
        PFPE_PreferenceManager.setVarV1(1);
        new PFPE_GetImageBanner(list).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // The sync found the same numbers, so it left the hand-set counter alone.
        assertEquals(1, PFPE_PreferenceManager.getVarV1());
    }

    @Test
    public void syncKeepsTheStoredSplitWhenTheReplyIsShortOrNotNumeric() {
        // data is static and shared by every test in the JVM, so the entry is changed only inside
        // try and restored in finally.
        String ads = "ads." + StartScreenTest.APP;
        String stored = AdServicesStandIn.data.getProperty(ads);
        try {
            AdServicesStandIn.data.setProperty(ads, "2,1");
            PFPE_MainActivity list = VideoTest.openVideoList();
            // A reply of only two values stores no split, so FixParam1 stays 0.
            assertEquals(0, PFPE_PreferenceManager.getFixParam1());
            AdServicesStandIn.data.setProperty(ads, "2,one,0");
            new PFPE_GetImageBanner(list).execute();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, PFPE_PreferenceManager.getFixParam1());
        } finally {
            AdServicesStandIn.data.setProperty(ads, stored);
        }
    }

    @Test
    public void counterCalFillsTheTargetsInTurnSwapsAndShiftsTheSplit() {
        // counterCal's arguments are V1, V2, Param1, Param2, the fixed variant, the step and
        // VReset, in the order PFPE_MainActivity passes them.
        VideoTest.openVideoList();
        // a up to the first target, then b up to the second; the full round shifts the split by step
        assertEquals("a", PFPE_ParamCounter.counterCal(1, 0, 2, 1, 0, 1, true));
        assertEquals(2, PFPE_PreferenceManager.getVarV1());
        assertEquals("b", PFPE_ParamCounter.counterCal(2, 0, 2, 1, 0, 1, true));
        assertEquals(1, PFPE_PreferenceManager.getVarParam1());
        assertEquals(2, PFPE_PreferenceManager.getVarParam2());
        assertEquals(0, PFPE_PreferenceManager.getVarV2());

        // variant 1 swaps the letters
        assertEquals("b", PFPE_ParamCounter.counterCal(0, 0, 2, 1, 1, 1, true));
        assertEquals("a", PFPE_ParamCounter.counterCal(1, 0, 2, 1, 1, 1, true));

        // the first target would fall below 0: VReset turns false and the split stays
        PFPE_PreferenceManager.setFixParam1(0);
        assertEquals("b", PFPE_ParamCounter.counterCal(0, 0, 0, 1, 0, 1, true));
        assertFalse(PFPE_PreferenceManager.getVReset());
        // Param1 and Param2 keep the values passed in, 0 and 1.
        assertEquals(0, PFPE_PreferenceManager.getVarParam1());
        assertEquals(1, PFPE_PreferenceManager.getVarParam2());
    }
}
