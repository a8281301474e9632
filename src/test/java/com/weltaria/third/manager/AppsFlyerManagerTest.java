/*
 * Robolectric tests of the AppsFlyer wiring. App start must hand the SDK the key from the
 * appsflyer_key resource and start tracking. onEventDurationByAppsflyer must send only play-time
 * events that are not switched off. The checks read the SDK's own debug log under its tag. Because
 * the application is created lazily, a test can change SDK state before its first use.
 */
package com.weltaria.third.manager;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.cyvozo.classic.gobang.R;
import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

// The application starts on its first use in a test, so a test can prepare the SDK before it.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class AppsFlyerManagerTest {
    private static final String SDK_TAG = "AppsFlyer_4.8.13";

    @Before
    public void setUp() {
        // Debug logging is turned on so that the SDK writes the lines these tests search for.
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    @Test
    public void appStartInitialisesSdkWithKeyAndStartsTracking() {
        // The key is removed before getApplication starts the app, so the key read back can only
        // have been set during start-up.
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.AF_KEY);
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(app.getString(R.string.appsflyer_key),
                AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertTrue(sdkLogs().contains("Starting AppsFlyer Tracking"));
    }

    @Test
    public void onlyPlayTimeEventsAreTrackedWithTheirDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // While CloseAFEvent is "1" the first event must not be sent. Setting it to null removes
        // the key, so the later calls are judged on their names alone.
        UserApp.curApp().setSharePrefParamValue("CloseAFEvent", "1");
        AppsFlyerManager.onEventDurationByAppsflyer(app, "PlayTime_closed", "easy", 125500);
        UserApp.curApp().setSharePrefParamValue("CloseAFEvent", null);
        AppsFlyerManager.onEventDurationByAppsflyer(app, "playtime_version_2", "easy", 125500);
        AppsFlyerManager.onEventDurationByAppsflyer(app, "Level_1", "easy", 125500);
        AppsFlyerManager.onEventDurationByAppsflyer(app, "", "empty", 125500);
        // Only this call should be sent, as "PlayTime_lv1&&easy". The lowercase "playtime" name,
        // "Level_1" and the empty name are expected to be dropped.
        AppsFlyerManager.onEventDurationByAppsflyer(app, "PlayTime_lv1", "easy", 125500);

        // The SDK logs each event it tracks from its own thread.
        String sent = null;
        // Polls every 100 ms, for up to about 10 s, because the SDK logs from its own thread. The
        // last matching "data: " line is kept.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(100);
            for (String msg : sdkLogs().split("\n")) {
                if (msg.startsWith("data: ") && msg.contains("\"eventName\":\"PlayTime_lv1&&easy\"")) {
                    sent = msg;
                }
            }
        }
        assertNotNull(sent);
        // The event values sit in a JSON string nested in the payload, so their quotes appear
        // escaped. The duration 125500 must come through as revenue 1.25 in USD, with quantity 1.
        assertTrue(sent.contains("\\\"af_revenue\\\":1.25"));
        assertTrue(sent.contains("\\\"af_currency\\\":\\\"USD\\\""));
        assertTrue(sent.contains("\\\"af_quantity\\\":1"));
        // The log is read again after the wait, so any of the rejected calls would have had the
        // same time to show up.
        String logs = sdkLogs();
        assertFalse(logs.contains("PlayTime_closed"));
        assertFalse(logs.contains("playtime_version_2"));
        assertFalse(logs.contains("Level_1"));
        assertFalse(logs.contains("&&empty"));
    }

    private static String sdkLogs() {
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SDK_TAG)) {
            logs.append(item.msg).append('\n');
        }
        return logs.toString();
    }
}
