/*
 * Robolectric tests of the launch path. StartAct must open GameAct and finish, leaving a stored
 * key_day and restored set to false, and GameAct must log an ad request and a payment set-up. A
 * second case stores an unreadable key_num and expects the failure to be logged under
 * WelcomeGameAct's tag while the game still opens. A third case starts GameAct alone in a
 * still-restored process and expects the counters to load before ads are requested.
 */
package com.cyvozo.classic.gobang;

import android.content.Intent;

import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static final String NUM_UTIL_LOADED = "DAU-AllAds: NumUtil getHashMapData json : null";
	private static final String ADS_REQUESTED = "AdsManager: startRquestAds GameAct";
	private static final String PAY_SET_UP = "PayManager: init GameAct: no store here, unpaid";

	@Test
	public void launcherRunsWelcomeInitAndOpensGame() {
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertNotNull(UserApp.curApp().getSharePrefParamValue("key_day", null));
		assertFalse(UserApp.curApp().isRestored());

		// The game screen requests ads without setting them up again.
		Robolectric.buildActivity(GameAct.class, next).setup();
		List<String> logs = logs();
		// Exactly one load line is expected, because the game screen, opened after the welcome
		// init, must not start the counters a second time.
		assertEquals(1, logs.stream().filter(NUM_UTIL_LOADED::equals).count());
		assertTrue(logs.contains(ADS_REQUESTED));
		assertTrue(logs.contains(PAY_SET_UP));
	}

	@Test
	public void failedWelcomeInitStillOpensGame() {
		// This saved count is stored before StartAct runs and is not JSON; the test expects the
		// welcome init to fail on it and the game to open anyway.
		UserApp.curApp().setSharePrefParamValue("key_num", "not json");

		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();

		assertTrue(logs().stream().anyMatch(line -> line.startsWith("WelcomeGameAct: welcome init failed")));
		assertEquals(GameAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void gameInRestoredProcessSetsUpAdsBeforeRequestingThem() {
		// Robolectric gives each test a new Application, so restored still holds its start value,
		// true.
		assertTrue(UserApp.curApp().isRestored());

		Robolectric.buildActivity(GameAct.class).setup();

		List<String> logs = logs();
		assertNotNull(UserApp.curApp().getSharePrefParamValue("key_day", null));
		assertTrue(logs.indexOf(NUM_UTIL_LOADED) >= 0);
		// indexOf returns -1 for a missing line, so this check also fails when the request line is
		// absent, not only when it comes before the load line.
		assertTrue(logs.indexOf(NUM_UTIL_LOADED) < logs.indexOf(ADS_REQUESTED));
		assertTrue(logs.contains(PAY_SET_UP));
	}

	/**
	 * Each captured item becomes "tag: message", the form that the constants above and the prefix
	 * check in the failure test compare against.
	 */
	private static List<String> logs() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			lines.add(item.tag + ": " + item.msg);
		}
		return lines;
	}
}
