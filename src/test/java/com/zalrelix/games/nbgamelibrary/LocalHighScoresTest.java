/*
 * Robolectric test that adding scores to pack 0 keeps only the ten highest, sorted high to low,
 * and that they are read back after a fresh initialise.
 */
package com.zalrelix.games.nbgamelibrary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pack's saved high scores keep the ten best, highest first, across a restart. */
@RunWith(RobolectricTestRunner.class)
public class LocalHighScoresTest {
	@Test
	public void theTenBestAreKeptHighestFirstAndSurviveARestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		GameConfiguration.initialise(ctx.getResources(), ctx); // the pack starts with Player1's 0
		// Eleven scores plus the pack's starting 0 make twelve. Only the ten best survive, so 10
		// and 0 drop out.
		for (int score : new int[] {50, 110, 10, 70, 30, 100, 20, 90, 60, 40, 80})
			HighScoreManager.addHighScore(new HighScore("Unknown", score), 0, ctx);
		// Initialising again reloads the packs from the saved files, which proves the scores were
		// written to storage and not only held in memory.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		StringBuilder kept = new StringBuilder();
		for (HighScore s : GameConfiguration.getLevelPacks().get(0).highScores) kept.append(s.getScore()).append(' ');
		assertEquals("110 100 90 80 70 60 50 40 30 20 ", kept.toString());
	}
}
