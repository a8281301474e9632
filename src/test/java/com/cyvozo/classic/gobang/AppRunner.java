package com.cyvozo.classic.gobang;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

/**
 * Starts the app as a launcher would, from its manifest's launcher activity, follows each screen
 * that it opens and prints the log. Run by name: mvn -q test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class AppRunner {
	@Test
	public void run() throws Exception {
		// Set before the Application starts, so its own start-up is printed too.
		ShadowLog.stream = System.out;
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		while (intent != null) {
			String name = intent.getComponent().getClassName();
			System.out.println("== screen opened: " + name);
			Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== screen " + name + (act.isFinishing() ? " finished" : " shown"));
			intent = shadowOf(act).getNextStartedActivity();
		}
		// Lets the SDKs' background threads print what they do next.
		Thread.sleep(1000);
	}
}
