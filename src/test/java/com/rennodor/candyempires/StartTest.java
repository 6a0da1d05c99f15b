/*
 * Starts the app as the launcher does: it asks the package manager for the launch Intent and
 * builds the activity class that Intent names. The test then checks it is Home, showing the main
 * menu with music and sound icons on and level 1 stored as unlocked.
 */
package com.rennodor.candyempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the launcher activity that the manifest names, created and resumed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {
	@Test
	public void launcherShowsTheMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving through the package manager tests the manifest's launcher entry, not only Home
		// itself.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity start = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertSame(Home.class, start.getClass());
		Home home = (Home) start;
		assertEquals(View.VISIBLE, home.logo.getVisibility());
		assertEquals(List.of("Single Player", "MultiPlayer", "Help", "Rate App"), texts(home.findViewById(R.id.Relative1)));
		assertEquals(R.drawable.musica, drawn(home.music));
		assertEquals(R.drawable.sound, drawn(home.sound));
		// A fresh start stores 1 as the highest unlocked level.
		assertEquals(1, home.getSharedPreferences("levels", 0).getInt("levelss", 0));
	}
}
