/*
 * Robolectric tests of the daily request counters. Counts are kept in memory and saved as JSON
 * under key_num, both by PutData and by clear. A saved key_day from an earlier day makes a new
 * util drop the counts. canReqMaxNum blocks a slot once its count reaches that slot's entry in
 * timesLimit, and an entry of 0 means no limit. Each test first builds a new singleton through
 * freshUtil, so it starts from whatever storage then holds.
 */
package com.lorlatra.adsjh.utils;

import com.google.gson.Gson;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NumUtilTest {

    @Test
    public void countsAreSavedAndSurviveARestart() throws Exception {
        NumUtil util = freshUtil();
        for (int i = 0; i < 3; i++) {
            util.setNumCount("1_5_1");
        }
        util.setNumCount("2_7_0");
        util.PutData();
        // The two sides are compared as parsed maps, so key order in the stored JSON does not
        // matter.
        assertEquals(json("{\"1_5_1\":3,\"2_7_0\":1}"), saved());

        util.setNumCount("2_7_0");
        // clear also saves: the second count of "2_7_0" reaches storage without another PutData.
        util.clear();
        assertEquals(json("{\"1_5_1\":3,\"2_7_0\":2}"), saved());

        // A restart loads the saved counts: three of "1_5_1" reach the limit of 3.
        assertFalse(freshUtil().canReqMaxNum(config("0,3,0,0", 5), 1));
    }

    @Test
    public void aNewDayClearsTheCounts() throws Exception {
        // A stored day from the past, paired with a count that would otherwise block slot 1, must
        // be replaced by today's date, and key_num must be removed, when the util starts.
        UserApp.curApp().setSharePrefParamValue("key_day", "2000-01-01");
        UserApp.curApp().setSharePrefParamValue("key_num", "{\"1_5_1\":3}");

        NumUtil util = freshUtil();

        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                UserApp.curApp().getSharePrefParamValue("key_day", null));
        assertNull(UserApp.curApp().getSharePrefParamValue("key_num", null));
        assertTrue(util.canReqMaxNum(config("0,3,0,0", 5), 1));
    }

    @Test
    public void limitsBlockASlotOnceItsCountIsReached() throws Exception {
        NumUtil util = freshUtil();
        DAUAdPlatDistribConfig noLimit = config("0,0,0,0", 5);
        DAUAdPlatDistribConfig limit = config("0,3,0,0", 5);
        util.setNumCount("1_5_1");
        util.setNumCount("1_5_1");
        // After two counts, the limit of 3, the second entry of "0,3,0,0", is not yet reached; the
        // third count blocks slot 1, while slot 2 (limit 0) and the all-zero config stay open.
        assertTrue(util.canReqMaxNum(limit, 1));

        util.setNumCount("1_5_1");
        assertFalse(util.canReqMaxNum(limit, 1));
        assertTrue(util.canReqMaxNum(limit, 2));
        assertTrue(util.canReqMaxNum(noLimit, 1));
    }

    @Test
    public void countsFromSeveralThreadsWhileTheTimerSavesAreAllKept() throws Exception {
        NumUtil util = freshUtil();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread spreads its 5000 counts over four keys with i % 4, giving 1250 counts
            // per key per thread; four threads make 5000 per key. PutData runs after every count,
            // alongside the timer's saves.
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    util.setNumCount("1_5_" + (i % 4));
                    util.PutData();
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        util.PutData();
        assertEquals(json("{\"1_5_0\":5000,\"1_5_1\":5000,\"1_5_2\":5000,\"1_5_3\":5000}"), saved());
    }

    /**
     * A new singleton, started, once its timer's first save has run.
     */
    private static NumUtil freshUtil() throws InterruptedException {
        // Old log lines are cleared so that an earlier util's save line cannot end the wait below
        // early.
        ShadowLog.clear();
        // Dropping the static instance makes getInstance build a new util, which reads what
        // key_day and key_num hold at that moment.
        NumUtil.instance = null;
        NumUtil.getInstance().initUtil(UserApp.curApp());
        // Polls every 10 ms, up to 500 times (about 5 s), for the first "NumUtil putNumData" line;
        // if that line never appears, the loop simply ends and the util is returned anyway.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("DAU-AllAds").stream()
                .noneMatch(item -> item.msg.startsWith("NumUtil putNumData")); i++) {
            Thread.sleep(10);
        }
        return NumUtil.getInstance();
    }

    private static DAUAdPlatDistribConfig config(String timesLimit, int platId) {
        DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
        config.timesLimit = timesLimit;
        config.platId = platId;
        return config;
    }

    private static Map<?, ?> saved() {
        return json(UserApp.curApp().getSharePrefParamValue("key_num", null));
    }

    private static Map<?, ?> json(String json) {
        return new Gson().fromJson(json, HashMap.class);
    }
}
