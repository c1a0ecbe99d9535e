package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalrelix.games.nbgamelibrary.DisplaySocialMenuActivity;
import com.zalrelix.games.nbgamelibrary.HighScoreManager;
import com.zalrelix.games.nbgamelibrary.LevelPackCompleteSplashActivity;
import com.zalrelix.games.nbgamelibrary.LevelSelectMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J9: how a running level ends. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GameHost host = new GameHost();

	@Before
	public void configure() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	/** Level select, tap the level's button, wait until its map is up. */
	private MainActivity play(int level) {
		host.launch(new Intent(ctx, LevelSelectMenuActivity.class));
		host.step(1000);
		host.tap(280 + 102 * level, 100);
		for (int i = 0; i < 100 && !(host.engine().getScene().getChild(0) instanceof TMXLayer); i++) host.step(100);
		host.step(1500);
		return (MainActivity) host.current();
	}

	@Test
	public void reachingTheExitUnlocksAndBuildsTheNextLevelInPlace() {
		MainActivity game = play(0);
		AnimatedSprite ball = game.playerInfoProvider.getPlayerAnimatedSprite();
		while (ball.getX() < 1160) { host.tilt(3, 0); host.step(200); }
		host.tilt(0, 0);
		host.step(4000);
		assertSame(game, host.current());
		assertEquals("2", GameConfiguration.getCurrentLevelNumber());
		assertTrue(host.texts().contains("LEVEL 2"));
		ball = game.playerInfoProvider.getPlayerAnimatedSprite();
		float x = ball.getX();
		host.tilt(5, 0);
		host.step(500);
		assertTrue(ball.getX() > x + 50);
		host.finishAll();
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertFalse(GameConfiguration.isLevelLocked(0, 1));
	}

	@Test
	public void finishingTheLastLevelSavesTheScoreAndOpensThePackCompleteScreen() {
		GameConfiguration.getLevelPacks().get(0).LockedLevels[2] = false;
		MainActivity game = play(2);
		game.currentScoreAccumulator.addScore(500);
		// Drive the objective: the ball is put on the exit.
		game.playerInfoProvider.getPlayerBody().setTransform(1532 / 32f, 3080 / 32f, 0);
		for (int i = 0; i < 60 && host.current() == game; i++) host.step(100);
		assertTrue(host.current() instanceof LevelPackCompleteSplashActivity);
		assertEquals("Well Done!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		assertTrue(HighScoreManager.getHighScores(0).get(0).getScore() >= 500);
		Activity splash = host.current();
		host.step(500);
		host.tap(400, 240);
		assertTrue(splash.isFinishing());
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		host.finishAll();
	}

	@Test
	public void aFailedLevelSavesTheScoreAndEndsTheGameAfterFourSeconds() {
		GameConfiguration.getLevelPacks().get(0).LockedLevels[1] = false;
		MainActivity game = play(1);
		game.currentScoreAccumulator.addScore(300);
		// Drive the objective: health gone.
		game.playerInfoProvider.decreaseCurrentHealthLevel(100);
		host.step(2000);
		assertSame(game, host.current());
		host.step(2500);
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		assertTrue(game.isFinishing());
		assertEquals(300, HighScoreManager.getHighScores(0).get(0).getScore());
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		host.finishAll();
	}

	@Test
	public void backDuringALevelSavesTheScore() {
		MainActivity game = play(0);
		game.currentScoreAccumulator.addScore(40);
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(500);
		assertTrue(host.current() instanceof LevelSelectMenuActivity);
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertEquals(40, HighScoreManager.getHighScores(0).get(0).getScore());
		host.finishAll();
	}
}
