/*
 * Robolectric test that completing the last level of pack 0 reports the pack as done, moves the
 * current level back to the first, and leaves the lock array as it was.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Completing the last level of a pack wraps back to the first level and unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {
	@Test
	public void theLastLevelWrapsToTheFirst() {
		Context ctx = RuntimeEnvironment.getApplication();
		GameConfiguration.initialise(ctx.getResources(), ctx);
		// Index 2 is the third and last level of pack 0, which has three levels.
		GameConfiguration.SetCurrentLevel(2);
		// SetLevelComplete returns true only here, on the last level. LevelPackProgressTest sees
		// false for level 0.
		assertTrue(GameConfiguration.SetLevelComplete(ctx));
		// The level number is one-based text, so "1" means index 0.
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		assertArrayEquals(new boolean[] {false, true, true}, GameConfiguration.getLevelPacks().get(0).LockedLevels);
	}
}
