/*
 * Robolectric tests of HighScoreManager.getGlobalHighScores against a local ScoreServer whose URL
 * replaces GlobalHighScoreURL. The scores come back as the server's rows for this game, followed
 * by this install's own row. When GlobalHighScoreActive is off, no request is made; when the
 * server is unreachable, the call fails with an IOException.
 */
package com.zalrelix.games.nbgamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.Installation;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scoreserver.ScoreServer;

/** The global high scores come from the score server named in game.properties. */
@RunWith(RobolectricTestRunner.class)
public class GlobalHighScoresTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ScoreServer server = new ScoreServer(0);

	@Before
	public void start() throws Exception {
		// The configuration must be initialised before its properties are changed. The server must
		// be started before its URL is read.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		server.start();
		GameConfiguration.GameProperties.setProperty("GlobalHighScoreURL", server.getUrl());
	}

	@After
	public void stop() {
		server.stop();
		// Initialising again reloads the configuration. This drops the URL and
		// GlobalHighScoreActive values set by these tests, so the next test starts from the
		// packaged game.properties.
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	@Test
	public void theServersTopRowsComeFirstThenThisInstallsOwnRow() throws Exception {
		String me = Installation.id(ctx);
		// The id must be the same on each call, because the server rows are matched to this
		// install by it.
		assertEquals(me, Installation.id(ctx));
		server.addScore("someone", 900, 5, 1);
		server.addScore(me, 300, 2, 1);
		// This row belongs to game id 2, so it must not appear in the list fetched for this game.
		server.addScore("other game", 5000, 9, 2);

		Vector<GlobalHighScore> scores = HighScoreManager.getGlobalHighScores(ctx);

		// Three entries result: "someone" and this install from game 1's top rows, then this
		// install's row again at the end. The 5000 row from game 2 is left out.
		assertEquals(3, scores.size());
		GlobalHighScore first = scores.get(0), second = scores.get(1), mine = scores.get(2);
		assertEquals("someone", first.getInstallId());
		assertEquals(1, first.getRanking());
		assertEquals(900, first.getScore());
		assertEquals(5, first.getLevelReached());
		assertEquals(1, first.getGameId());
		assertFalse(first.isMyHighScore());
		// The top rows carry no last-updated date and are never flagged as the player's own, even
		// when, as with the second, the install id matches.
		assertNull(first.getLastUpdated());
		assertEquals(me, second.getInstallId());
		assertFalse(second.isMyHighScore());
		// Ranking 2 is this install's place among game 1's rows: 900 first, then 300.
		assertEquals(2, mine.getRanking());
		assertEquals(2, mine.getScoreRowId());
		assertEquals(me, mine.getInstallId());
		assertEquals(300, mine.getScore());
		assertEquals(2, mine.getLevelReached());
		assertEquals(1, mine.getGameId());
		assertTrue(mine.isMyHighScore());
		assertNotNull(mine.getLastUpdated());
		// The date is compared by year only, so the check still passes if the test runs across
		// midnight.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), mine.getLastUpdated().get(Calendar.YEAR));
	}

	@Test
	public void theFeatureOffGivesAnEmptyListAndAnUnreachableServerAnIOException() throws Exception {
		server.addScore("someone", 900, 5, 1);
		GameConfiguration.GameProperties.setProperty("GlobalHighScoreActive", "False");
		assertTrue(HighScoreManager.getGlobalHighScores(ctx).isEmpty());
		// A request count of zero shows that the inactive setting stops the call before any
		// network access.
		assertEquals(0, server.getRequestCount());

		GameConfiguration.GameProperties.setProperty("GlobalHighScoreActive", "True");
		server.stop();
		try {
			HighScoreManager.getGlobalHighScores(ctx);
			// AssertionError is not an IOException, so the catch below lets it through and the
			// test fails.
			throw new AssertionError("an unreachable server gave a list");
		} catch (IOException expected) {
		}
	}
}
