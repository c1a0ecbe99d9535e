/*
 * Launches the launcher through GameHost and records each activity that comes to the front. It
 * checks that the two splashes lead to the main menu and its six labels.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelix.games.nbgamelibrary.MainMenuScrollActivity;
import com.zalrelix.games.nbgamelibrary.SpaceballStartSplash2Activity;
import com.zalrelix.games.nbgamelibrary.SpaceballStartSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash, the second splash, then the main menu with its six labelled items. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesTheMainMenuThroughBothSplashes() {
		GameHost host = new GameHost();
		StringBuilder screens = new StringBuilder();
		host.onScreen = a -> screens.append(a.getClass().getSimpleName()).append(' ');
		assertTrue(host.launchLauncher() instanceof SpaceballStartSplashActivity);
		host.step(1000);
		// One second in, the first splash's scene holds a single child.
		assertEquals(1, host.engine().getScene().getChildCount());
		// Polls for up to 12 s, in 100 ms steps, for the main menu.
		for (int i = 0; i < 120 && !(host.current() instanceof MainMenuScrollActivity); i++) host.step(100);
		assertEquals(SpaceballStartSplashActivity.class.getSimpleName() + " " + SpaceballStartSplash2Activity.class.getSimpleName()
				+ " " + MainMenuScrollActivity.class.getSimpleName() + " ", screens.toString());
		// Another half second lets the menu's labels be built before they are read.
		host.step(500);
		assertEquals("Play|More apps|Buy|Rate|Social|Share|", host.texts());
		host.finishAll();
	}
}
